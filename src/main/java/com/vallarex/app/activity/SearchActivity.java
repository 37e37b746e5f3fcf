/*
 * Runs in-app search in one activity by stacking fragments in body_layout: a history page, a live
 * suggestion list while typing, and a results page. backStack records which of them is on top as
 * 0, 1 or 2. The header back button and the system back key read it the same way, either removing
 * the top fragment or finishing. Typing drives textWatcher, which adds or updates the suggestion
 * fragment. Submitting through the search button or the keyboard's search action goes through
 * performSearch into onTagSelected, which replaces the results fragment. suppressTextWatch and
 * lastKeyword are shared across these paths to skip the programmatic text change and repeated
 * searches.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;
import com.vallarex.app.fragment.ArticleListFragment;
import com.vallarex.app.fragment.SearchFragment;
import com.vallarex.app.fragment.SearchResultFragment;
import com.vallarex.app.framework.date.DeviceInfo;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 文件描述：站内搜索
 */
public class SearchActivity extends BaseLeftActivity implements SearchFragment.TagSelectListener {

    private SearchFragment searchHistoryFragment;
    private EditText searchInput;
    private ImageView clearButton;
    private SearchResultFragment searchResultFragment;
    private ArticleListFragment suggestFragment;
    /**
     * Values in use: 0 when the history fragment is shown, 1 when a results fragment is added, 2
     * when a suggestion fragment is added. Pushes happen only onto a non-empty stack and never
     * repeat the top value, so an empty stack stays empty, and back then finishes.
     */
    private Stack<Integer> backStack = new Stack<>();
    /**
     * Trimmed keyword of the current results page. performSearch refuses a search equal to it, and
     * leaving the results page resets it to null.
     */
    private String lastKeyword;

    /**
     * Set by onTagSelected just before it writes the keyword into the input, so that change does
     * not open suggestions; textWatcher clears it at the end of every call.
     */
    private boolean suppressTextWatch = false;

    /**
     * Taken from the intent and passed to every history reload and every results fragment.
     */
    private String areaId = "";

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String keyword = searchInput.getText().toString();
            if(keyword !=null && keyword.length() > 0 && !suppressTextWatch){
                // With suggestions already on top, only the fragment's key is updated, so
                // continued typing reuses one fragment instead of stacking new ones.
                if (backStack.size() > 0 && backStack.peek() != null && backStack.peek() == 2) {
                    if(suggestFragment!=null) {
                        suggestFragment.setArgKey(keyword);
                    }
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("key", keyword);
                    if (suggestFragment != null) {
                        // The previous suggestion fragment is removed first so it does not stay
                        // beneath the new one.
                        FragmentTransaction oldTransaction = getSupportFragmentManager().beginTransaction();
                        oldTransaction.remove(suggestFragment);
                        oldTransaction.commit();
                    }
                    suggestFragment = new ArticleListFragment();
                    suggestFragment.setArguments(bundle);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack( null );
                    transaction.add(R.id.body_layout, suggestFragment);
                    transaction.commit();
                    // Example: on the results page the stack is [0, 1]; typing pushes 2 to make
                    // [0, 1, 2], so one back press removes the suggestions and 1 is on top again.
                    if (backStack.size() > 0 && backStack.peek() != null && backStack.peek() != 2) {
                        backStack.push(2);
                    }
                }
            }else {
                // Clearing the input while suggestions are on top removes them and pops; an empty
                // input under any other top value changes nothing.
                if (backStack.size() > 0 && backStack.peek() != null && backStack.peek() == 2) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(suggestFragment);
                    transaction.commit();
                    backStack.pop();
                }
            }
            suppressTextWatch = false;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initView() {
        this.findViewById(R.id.navigationBarView).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        this.findViewById(R.id.headerBackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Top 0 finishes, 1 removes the results and reloads history, 2 removes the
                // suggestions and reloads history; an empty stack just finishes.
                if (backStack.size() > 0 && backStack.peek() != null && backStack.peek() == 0) {
                    backStack.pop();
                    finish();
                } else if (backStack.size() > 0 && backStack.peek() != null && backStack.peek() == 1) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(searchResultFragment);
                    transaction.commit();
                    searchHistoryFragment.loadHistory(areaId);
                    // Resetting lastKeyword lets the same keyword be searched again after leaving
                    // the results.
                    lastKeyword = null;
                    backStack.pop();
                }else if (backStack.size() > 0 && backStack.peek() != null && backStack.peek() == 2) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(suggestFragment);
                    transaction.commit();
                    searchHistoryFragment.loadHistory(areaId);
                    backStack.pop();
                } else {
                    finish();
                }
            }
        });
    }

    private void initArguments() {
        Intent intent = getIntent();
        String keyword = (String) intent.getSerializableExtra("key");
        String type = (String) intent.getSerializableExtra("type");
        areaId = (String) intent.getSerializableExtra("areaId");
        // With a keyword, results open directly, and no history fragment is created and no 0 is
        // pushed. The stack stays empty, because onTagSelected pushes only onto a non-empty stack,
        // so back finishes the activity.
        if (keyword != null && !"".equals(keyword)) {
            onTagSelected(keyword, type,areaId);
        } else {
            searchHistoryFragment = new SearchFragment();
            Map<String, Object> extras = new HashMap<>();
            extras.put("type", type);
            extras.put("areaId", areaId);
            searchHistoryFragment.setExtras(extras);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.body_layout, searchHistoryFragment);
            transaction.commit();
            // Bottom entry for the history page; every later push sits above it.
            backStack.push(0);
        }
    }

    private void performSearch() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Example: with lastKeyword "tea", the input " tea " trims to "tea", so a toast reports
        // the repeat and no search runs; "teas" replaces lastKeyword and searches.
        if (this.searchInput != null && this.searchInput.getText() != null && this.searchInput.getText().length() > 0) {
            if(this.lastKeyword==null) {
                this.lastKeyword = this.searchInput.getText().toString().trim();
            }else {
                if(this.lastKeyword.equals(this.searchInput.getText().toString().trim())){
                    ToastHelper.getInstance(this).showToast("搜索关键词重复");
                    return;
                }else {
                    this.lastKeyword = this.searchInput.getText().toString().trim();
                }
            }
            // The untrimmed text is passed on with type "search"; onTagSelected stores the trimmed
            // form again.
            this.onTagSelected(this.searchInput.getText().toString(),"search",areaId);
        } else {
            ToastHelper.getInstance(this).showToast("请输入关键字");
        }
    }

    @Override
    public void requestResult(List<String> permissions, List<String> grants, int requestCode) {

    }

    @Override
    public void onTagSelected(String keyword, String type, String areaId) {
        // A fresh nonce for each search goes into the results fragment's arguments as "aaid".
        String aaid = DeviceInfo.generateNonce();
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Must come before setText so textWatcher ignores the change it causes.
        this.suppressTextWatch = true;
        this.lastKeyword = keyword.trim();
        searchInput.setText(keyword);
        searchInput.setSelection(keyword.length());
        Bundle bundle = new Bundle();
        bundle.putString("key", keyword);
        bundle.putString("type", type);
        bundle.putString("aaid", aaid);
        bundle.putString("areaId", areaId);

        // The previous results fragment is removed before the new one is added, so a second search
        // replaces the first instead of stacking on it.
        if (searchResultFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(searchResultFragment);
            transaction.commit();
        }
        searchResultFragment = new SearchResultFragment();
        searchResultFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack( null );
        transaction.add(R.id.body_layout, searchResultFragment);
        transaction.commit();
        // Example: searching from suggestions turns [0, 2] into [0, 2, 1]; a repeat search on the
        // results page pushes nothing.
        if (backStack.size() > 0 && backStack.peek() != null && backStack.peek() != 1) {
            backStack.push(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Same stack handling as the header back button in initView, so both back paths stay in
        // step.
        if (backStack.size() > 0 && backStack.peek() != null && backStack.peek() == 0) {
            backStack.pop();
            finish();
        } else if (backStack.size() > 0 && backStack.peek() != null && backStack.peek() == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(searchResultFragment);
            transaction.commit();
            searchHistoryFragment.loadHistory(areaId);
            lastKeyword = null;
            backStack.pop();
        } else if (backStack.size() > 0 && backStack.peek() != null && backStack.peek() == 2) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(suggestFragment);
            transaction.commit();
            searchHistoryFragment.loadHistory(areaId);
            backStack.pop();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_search);
        StatusBarUtil.setStatusBarDrawable(this,getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        this.initView();
        this.searchInput = this.findViewById(R.id.headerSearchInputText);
        // Example: on a 1080 px wide screen the input becomes 1080 × 0.7 = 756 px wide.
        this.searchInput.getLayoutParams().width = Math.round(ScreenUtil.screenWidth * 0.7f);
        // The cursor stays hidden until the field first gains focus.
        this.searchInput.setCursorVisible(false);
        this.clearButton = (ImageView) this.findViewById(R.id.search_clear);
        this.searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //获得焦点，显示光标
                    searchInput.setCursorVisible(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                    //如果用户有输入值，则显示清除按钮
                    if (searchInput.length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.GONE);
                    }
                } else {
                    //失去焦点，隐藏清除按钮
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        this.findViewById(R.id.headerSearchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        //软键盘搜索键触发搜索
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });

        //点击输入框右侧图标时清空输入
        this.searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable. A touch clears the
                    // input only when its x lies between the total right padding and the plain
                    // right padding, where that drawable sits. Example: width 600, total right
                    // padding 80 and right padding 20 give a band from 520 to 580.
                    if (searchInput.getCompoundDrawables()[2] != null) {
                        if (event.getX() > searchInput.getWidth() - searchInput.getTotalPaddingRight() &&
                                (event.getX() < searchInput.getWidth() - searchInput.getPaddingRight())) {
                            searchInput.setText("");
                        }
                    }
                }
                // False keeps the touch unconsumed, so focus and cursor placement still work.
                return false;
            }
        });
        // Registered before initArguments, so an initial keyword written by onTagSelected passes
        // through it and is ignored through suppressTextWatch.
        this.searchInput.addTextChangedListener(this.textWatcher);

        // The clear-button watcher is added only after this call, so writing an initial keyword
        // does not itself show the clear button.
        this.initArguments();
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the focus listener, this shows the button whenever text exists, focused
                // or not.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
