/*
 * Lets the user edit an order memo, starting from any memo passed in the intent, with a live
 * counter of characters left out of maxLength. When the intent carries a non-zero cateId,
 * suggested phrases for that category are fetched and shown as tags, and tapping a tag appends it
 * to the memo. Confirming posts the memo text through LiveEventPoster tagged with the caller's
 * fromAction and closes the screen. Back closes the screen without posting.
 */
package com.vallarex.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.KeywordTagAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.TextResultListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.extendview.ScrollEditText;
import com.vallarex.app.widget.extendview.tag.TagFlowLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 订单备注页
 */
public class OrderMemoActivity extends BaseLeftActivity{
    //备注
    private ScrollEditText memoEditText;
    //字数提示
    private TextView countText;
    /**
     * Initial memo from the intent; when it is null the editor starts empty and the counter keeps
     * its layout text.
     */
    private String memo;
    //最大字数
    private int maxLength = 60;
    //返回页标识
    private String fromAction;
    /**
     * Category used to fetch quick tags; getIntExtra yields 0 when the extra is absent, and 0
     * means no tags are fetched.
     */
    private Integer cateId;
    //获取快捷标签
    private void loadQuickTags(){
        // Null or 0 skips the request, leaving the quick-tag view at its layout visibility.
        if(cateId == null || cateId == 0){
            return;
        }
        HashMap<String,String> requestParam = new HashMap<String,String>();
        requestParam.put("cateId", ""+cateId);
        // A failed request is ignored, and the tag area stays as laid out.
        ApiClient.request(this, ApiClient.dataUri, requestParam, ApiUrls.orderMemoRecommendList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity he) throws IOException {

            }

            @Override
            public void onSuccess(HttpEntity he) throws IOException {
                HttpResultModel httpResultModel = he.parseResult(he.getRetDetail());
                if(httpResultModel!=null && httpResultModel.getRespcode() == 200){
                    String json = httpResultModel.getJson();
                    if(json!=null && !"".equals(json)){
                        List<String> keywords = JSON.parseObject(json,
                                new TypeReference<List<String>>() {});
                        // The tag area is shown only for a non-empty list.
                        if(keywords!=null && keywords.size()>0){
                            findViewById(R.id.quickMemoView).setVisibility(View.VISIBLE);
                            ((TagFlowLayout)findViewById(R.id.id_flowlayout)).setAdapter(new KeywordTagAdapter(OrderMemoActivity.this, keywords, new TextResultListener() {
                                @Override
                                public void onTextResult(String text) {
                                    //点选了标签则追加在留言后
                                    String memoText = memoEditText.getText().toString();
                                    // A non-empty memo gets a full-width comma plus the tag
                                    // appended, so "abc" with tag "xyz" becomes "abc，xyz"; an
                                    // empty memo is replaced by the tag alone.
                                    if(memoText!=null && memoText.length()>=1){
                                        memoText += "，"+text;
                                        memoEditText.setText(memoText);
                                        // A result longer than maxLength puts the cursor at
                                        // maxLength instead of at the end. For example, 58 chars
                                        // plus the comma plus a 4-char tag is 63, so the cursor
                                        // goes to 60.
                                        if(memoText.length() > maxLength){
                                            memoEditText.setSelection(maxLength);
                                        }else{
                                            memoEditText.setSelection(memoText.length());
                                        }
                                    }else{
                                        memoEditText.setText(text);
                                        memoEditText.setSelection(text.length());
                                    }
                                }
                            }));
                        }
                    }
                }
            }
        });
    }
    /**
     * 初始化内容
     */
    private void initView(){
        memoEditText = (ScrollEditText) findViewById(R.id.content);
        countText = (TextView) findViewById(R.id.countText);
        // A null memo skips the prefill, so the counter keeps its layout text until the first
        // edit.
        if(memo!=null){
            memoEditText.setText(memo);
            memoEditText.setSelection(memo.length());
            // This is the remaining count. A 15-char memo shows 45, and a memo at or over the
            // limit shows 0.
            int length = Math.max(maxLength - memo.length(), 0);
            if(length >= 0){
                countText.setText(""+length);
            }
        }
        memoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the whole editor text rather than the callback's arguments, so every
                // change recomputes the count from scratch.
                String text = memoEditText.getText().toString();
                if(text == null || text.length() < 1){
                    // Empty text shows the full limit, 60.
                    countText.setText(""+maxLength);
                }else{
                    // The counter updates while the memo is within the limit, down to zero.
                    int length = maxLength - text.length();
                    if(length >= 0){
                        countText.setText(""+length);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 点击事件绑定
     */
    private void bindClickListeners(){
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //确定
        findViewById(R.id.sureBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the editor's current text, even when it is empty, tagged with fromAction
                // so the receiving screen can recognise its own result; the post happens before
                // finish.
                LiveEventPoster.postSaveDataObject(memoEditText.getText().toString(),fromAction);
                finish();
            }
        });
    }

    /**
     * 读入传递参数
     */
    private void readIntent(){
        //来源页标识
        fromAction = this.getIntent().getStringExtra("fromAction");
        memo = this.getIntent().getStringExtra("memo");
        // A missing cateId arrives as 0, which loadQuickTags treats as having no category.
        cateId = this.getIntent().getIntExtra("cateId",0);
    }

    @Override
    public void requestResult(List<String> fileNames, List<String> fileUrls, int resultCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_memo);
        StatusBarUtil.setStatusBarColor2(this,  getResources().getColor(R.color.white),0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        findViewById(R.id.bottomView).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // The intent is read first because initView prefills from memo and loadQuickTags needs
        // cateId. The tag request comes last so memoEditText exists before any tag tap appends to
        // it.
        readIntent();
        initView();
        bindClickListeners();
        loadQuickTags();
    }
}
