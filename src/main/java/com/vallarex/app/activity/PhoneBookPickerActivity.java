/*
 * Activity that loads phone entries for an area, and optionally a category, from the server, then
 * shows them in a list with section headers, a letter side bar and live search. Tapping an entry
 * opens a call dialog, and dialing needs the CALL_PHONE permission. onCreate runs readIntent, then
 * initLists (which sends the request), then initView. The response callback fills allBooks and
 * builds the layout manager, decorations and adapter. Later, search text changes swap shownBooks
 * between allBooks and a filtered copy, and side-bar touches scroll within shownBooks.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.InfoYpBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.citypicker.adapter.PhoneBookListAdapter;
import com.vallarex.app.widget.citypicker.adapter.decoration.SectionItemDecoration;
import com.vallarex.app.widget.citypicker.listener.PhoneBookInnerListener;
import com.vallarex.app.widget.citypicker.listener.PhoneBookOnPickListener;
import com.vallarex.app.widget.citypicker.view.PhoneBookSideIndexBar;
import com.just.agentweb.R;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own text watcher, click listener, side-bar listener and adapter listener, so all
 * user input comes back to methods in this class.
 */
public class PhoneBookPickerActivity extends BaseLeftActivity implements TextWatcher, View.OnClickListener,
        PhoneBookSideIndexBar.OnIndexTouchedChangedListener, PhoneBookInnerListener{

    private RecyclerView recyclerView;
    private View emptyView;
    private PhoneBookSideIndexBar sideIndexBar;
    private TextView overlayTextView;
    private TextView cancelView;
    private ImageView clearView;

    private PhoneBookListAdapter adapter;
    private List<InfoYpBean> allBooks;//全部电话

    private List<InfoYpBean> shownBooks;//展示的电话（搜索结果）
    /**
     * Created empty in initLists and passed to the adapter together with pickMode; nothing in this
     * class adds to it.
     */
    private List<InfoYpBean> selectedBooks;
    private int pickMode;
    /**
     * Never assigned in this class, so every use of it sits behind a null check.
     */
    private PhoneBookOnPickListener pickListener;
    private DorritroLinearlayoutManager layoutManager;
    private SectionItemDecoration sectionDecoration;
    private EditText searchEdit;

    private String areaId;
    private CategoryBean category;

    private LoadingLayout loadingLayout;

    private Context context;

    private PhoneBookPickerActivity activity;

    /**
     * Holds the most recent number shown in the dialog, so the dialog callback and requestResult
     * dial that number.
     */
    private String phoneNum;

    /**
     * Created on the first call and reused; its title and message are reset before each show.
     */
    private AlterDialog callDialog;

    /**
     * 过滤
     */
    private List<InfoYpBean> filterBooks(String filterStr) {
        List<InfoYpBean> filterList = new ArrayList<>();
        InfoYpBean phoneBook;
        // The keyword and the title are lowercased. Pinyin, first-letter pinyin and title are each matched
        // by substring in that order. The else-if chain adds each book at most once. Returns an
        // empty list when allBooks is null or empty.
        filterStr = filterStr.toLowerCase();
        if (allBooks != null && allBooks.size() > 0) {
            for (int i = 0; i < allBooks.size(); i++) {
                phoneBook = allBooks.get(i);
                // Only the title is lowercased here; pinyin and first-letter pinyin are compared
                // as stored, so they match only if they are already lowercase.
                if (phoneBook.getPinyin() != null && phoneBook.getPinyin().contains(filterStr)) {
                    filterList.add(phoneBook);
                } else if (phoneBook.getFirstPinyin() != null && phoneBook.getFirstPinyin().contains(filterStr)) {
                    filterList.add(phoneBook);
                }else if (phoneBook.getTitle() != null && phoneBook.getTitle().toLowerCase().contains(filterStr)) {
                    filterList.add(phoneBook);
                }
            }
        }

        return filterList;
    }

    private void initView() {
        loadingLayout=(LoadingLayout) findViewById(R.id.loadingLayout);
        // The loading view stays up until loadData's callback switches it to content, empty or an
        // error state.
        loadingLayout.showLoading();
        recyclerView = (RecyclerView) findViewById(R.id.rv_city);
        emptyView = findViewById(R.id.tv_empty);
        overlayTextView = (TextView) findViewById(R.id.tv_letter_overlay);
        sideIndexBar = (PhoneBookSideIndexBar) findViewById(R.id.side_index_bar);
        // The side bar writes the touched letter into the overlay TextView and reports the touch
        // to onIndexChanged.
        sideIndexBar.setOverlayTextView(overlayTextView).setOnIndexChangedListener(this);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(this);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        cancelView.setOnClickListener(this);
        clearView.setOnClickListener(this);

        TextView titleTextView=(TextView)findViewById(R.id.title_txt);
        // category is set by readIntent, which runs before this method, so the title is the
        // category name when the extra was present and the fixed default otherwise.
        if(category!=null){
            titleTextView.setText(category.getCategoryName());
        }else{
            titleTextView.setText("常用电话");
        }

        findViewById(R.id.back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void showCallDialog(String phoneNum) {
        this.phoneNum=phoneNum;
        if (callDialog == null) {
            // Only onNegative does anything; onCancel is empty.
            callDialog = AlterDialog.newInstance("拨打电话 ", phoneNum, "确定", "取消", new AlterDialog.CallBack() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onNegative() {
                    String[] readWrite = new String[]{Manifest.permission.CALL_PHONE};
                    // Request code 100 is the case handled in requestResult, which dials once the
                    // permission result arrives.
                    if (checkReadPermission(readWrite, "需要拨打电话权限", 100)) {
                        // Reads the field rather than the parameter. The callback is created on
                        // the first show only, so its captured parameter would always be that
                        // first number.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PhoneBookPickerActivity.this.phoneNum));
                        startActivity(intent);
                    }
                }
            });
        }
        callDialog.setTitle("拨打电话");
        callDialog.setMessage(phoneNum);
        callDialog.show(getSupportFragmentManager(), "AlterDialog");
    }

    /*
    获取从其他页面跳入的参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        category=(CategoryBean) intent.getSerializableExtra("adInfoCategory");
        // Both values are read before initLists, because loadData sends them as request
        // parameters.
        areaId = intent.getStringExtra("areaId");
    }

    private void loadData() {
        final Map<String, String> params = new HashMap<>();
        // category comes only from the "adInfoCategory" extra; without it no category is sent.
        if(category!=null){
            params.put("adCateId",category.getCategoryId() + "");
        }
        // queryAreaId is put even when the extra was missing and areaId is null.
        params.put("queryAreaId",areaId);
        ApiClient.request(context,ApiClient.adUri, params, ApiUrls.adYpPhoneList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // A network failure shows the error state, and the list stays unset.
                loadingLayout.showState();
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel httpResultModel = entity.parseResult(entity.getRetDetail());
                // Only respcode 200 counts as success; any other code, or an unparsable result,
                // shows the error state.
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    // The JSON payload is parsed as a list of InfoYpBean.
                    List<InfoYpBean> phoneBooks=JSON.parseObject(httpResultModel.getJson(),new TypeReference<List<InfoYpBean>>() {});
                    if (phoneBooks!=null&&phoneBooks.size()>0){
                        allBooks = phoneBooks;
                        // shownBooks refers to the same list object as allBooks, so clearing the
                        // search restores the full list without copying.
                        shownBooks=allBooks;

                        // The layout manager is created only here, so onIndexChanged cannot scroll
                        // until a non-empty response has arrived.
                        layoutManager=new DorritroLinearlayoutManager(context, OrientationHelper.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);
                        //处理悬浮置顶
                        sectionDecoration = new SectionItemDecoration(context, allBooks);
                        // The section decoration is added at index 0 and the divider at index 1,
                        // so the sticky header is applied before the divider.
                        recyclerView.addItemDecoration(sectionDecoration,0);
                        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL),1);
                        adapter = new PhoneBookListAdapter(context, allBooks, selectedBooks, pickMode);
                        adapter.setInnerListener(activity);
                        recyclerView.setAdapter(adapter);
                        loadingLayout.showContent();
                    }else{
                        // A successful response with a null or empty list shows the empty view
                        // instead of the list.
                        loadingLayout.showEmpty();
                    }
                } else {
                    loadingLayout.showState();
                }
            }
        });
    }

    /**
     * 初始化数据列表
     */
    private void initLists() {
        // The null checks keep the lists non-null while the request is pending; a successful load
        // replaces allBooks and shownBooks.
        if (allBooks == null) {
            allBooks = new ArrayList<>();
        }

        if (shownBooks == null) {
            shownBooks = new ArrayList<>();
        }

        if (selectedBooks == null) {
            selectedBooks = new ArrayList<>();
        }

        loadData();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        // Before the first successful load the adapter is null, and both branches are skipped;
        // only the scroll below runs.
        if (TextUtils.isEmpty(keyword) && adapter != null) {
            clearView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            // An empty keyword restores the full list and hides the clear button and the empty
            // view.
            shownBooks = allBooks;
            sectionDecoration.setData(shownBooks);
            adapter.updateData(shownBooks);
        } else if (adapter != null) {
            clearView.setVisibility(View.VISIBLE);
            // A non-empty keyword filters allBooks. The section decoration receives the same list
            // as the adapter so that headers stay aligned with rows.
            shownBooks = filterBooks(keyword);
            sectionDecoration.setData(shownBooks);
            if (shownBooks == null || shownBooks.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.updateData(shownBooks);
        }
        // Runs after every text change, so each new result set starts at its first row.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onIndexChanged(String s, int sectionPosition) {
        // Returns with no scroll when nothing is shown, when the touched index is empty, or when
        // no row matches.
        if(shownBooks==null||shownBooks.isEmpty()) return;

        if (TextUtils.isEmpty(s)) return;

        for (int i = 0; i < shownBooks.size(); i++) {
            // Compares only the first character of the touched index with the first character of
            // each row's section and stops at the first match. For example, touching "B" over
            // sections "A", "A", "B" scrolls to position 2. Offset 0 puts that row at the top.
            if (TextUtils.equals(s.substring(0,1),shownBooks.get(i).getSection().substring(0,1))) {
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_city);
        // The status bar is drawn white with dark icons, to match the white header.
        StatusBarUtil.setStatusBarDrawable(PhoneBookPickerActivity.this,getResources().getDrawable( R.color.white ));
        StatusBarUtil.setDarkStatusBarIcons(this);
        View statusBar=findViewById(R.id.status_bar);
        ViewGroup.LayoutParams layoutLayoutParams = statusBar.getLayoutParams();
        // The placeholder view takes the real status bar height, which pushes the content below
        // the status bar.
        layoutLayoutParams.height = ScreenUtil.getStatusBarHeight(this);

        // Kept as fields for use inside the HTTP callback, where this refers to the anonymous
        // callback object.
        context=this;
        activity=this;
        // readIntent must run first, since loadData and initView both read category, and loadData
        // also reads areaId.
        readIntent();
        initLists();
        initView();
    }

    @Override
    public void locate() {
        // Forwards to pickListener only when one is set.
        if (pickListener != null) {
            pickListener.onLocate();
        }
    }

    @Override
    public void finish(){
        super.finish();
    }

    @Override
    public void dismiss(final int position, final InfoYpBean data) {
        // A non-null entry only opens the call dialog and leaves the activity open.
        if (data!=null){
            showCallDialog((data).getPhoneNum());
        }else{
            // A null entry comes from the cancel button. It sets result code 1 with the serialized
            // null under "selectPhone", finishes the activity, then notifies pickListener if one
            // is set.
            Intent intent=new Intent();
            intent.putExtra("selectPhone", JSON.toJSONString(data));
            setResult(1, intent);
            finish();
            if (pickListener != null) {
                pickListener.onPick(position, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // Cancel passes position -1 and null data, which takes the finishing branch of
            // dismiss.
            dismiss(-1, null);
        } else if (v.getId() == R.id.iv_clear) {
            // Setting empty text triggers afterTextChanged, which restores the full list.
            searchEdit.setText("");
        }
    }

    /**
     * 监听权限申请结果
     */
    @Override
    public void requestResult(List<String> permissionsGranted,List<String> permissionsDenied,int requestCode) {
        switch (requestCode){
            case 100:
                // Dials the stored number only when no permission was denied; otherwise shows a
                // toast saying the phone permission is needed.
                if(permissionsDenied.isEmpty()){
                    Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNum));
                    startActivity(intent);
                }else{
                    ToastHelper.getInstance(this).showToast("拨打电话需要电话权限");
                }

                break;
        }

    }

}
