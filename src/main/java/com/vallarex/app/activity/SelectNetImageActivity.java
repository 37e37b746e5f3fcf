/*
 * Lets the user search internet images by keyword, pick some from a two-column grid, and send them
 * back together with an earlier selection through an event bus. onCreate reads the intent
 * (keyword, prior selection as JSON, action code), builds the views, wires the listeners and runs
 * the first search. searchImages asks the image search API for results and fills or refreshes the
 * adapter, and submitSearch re-runs it for a new keyword. The adapter reports the chosen paths
 * into selectedPaths, which the select button merges with the incoming media before posting the
 * event and closing.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.ImagePickerAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.img.CrawlerImgBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.StringListListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ImageSaveEventBus;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.gridview.LineGridView;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择互联网图片
 */
public class SelectNetImageActivity extends BaseLeftActivity {
    private LineGridView gridView;
    private ImagePickerAdapter adapter;
    private LoadingLayout loadingLayout;
    private EditText searchInput;
    private ImageView clearButton;
    /**
     * Selection handed in through the "selectData" extra; parseIntent replaces it with the parsed
     * list, and it is given to the adapter on every successful search.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Result list of the latest successful search, replaced on each one.
     */
    private List<CrawlerImgBean> crawlerImages = new ArrayList<>();
    /**
     * Paths picked on this screen, replaced wholesale by whatever list the adapter reports.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private TextView selectButton;
    private String searchKey;
    /**
     * Tag sent with the save event; when it is null no event is posted at all.
     */
    private String actionCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_net_image);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        View topView = findViewById(R.id.top_view);
        ViewGroup.LayoutParams topViewLayoutParams = topView.getLayoutParams();
        // Sizes the top spacer to the estimated navigation height so the content starts below it.
        topViewLayoutParams.height = ScreenUtil.getEstimatedNavigationHeight();
        // The order matters: initView reads searchKey, so parseIntent must run first, and
        // searchImages needs loadingLayout and gridView from initView.
        parseIntent();
        initView();
        bindListeners();
        searchImages();
    }

    private void initView(){
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // Loading stays visible until searchImages switches to content or to the empty state.
        loadingLayout.showLoading();
        gridView = (LineGridView) findViewById(R.id.gridView);
        gridView.setNumColumns(2);
        searchInput = (EditText) findViewById(R.id.search_input);
        clearButton = (ImageView) findViewById(R.id.clear_img);
        selectButton = (TextView) findViewById(R.id.select_text);
        if(searchKey!=null&&!"".equals(searchKey)){
            searchInput.setText(searchKey);
            clearButton.setVisibility(View.VISIBLE);
        }

    }


    private void parseIntent(){
        Intent intent = getIntent();
        searchKey = intent.getStringExtra("key");
        String selectData = intent.getStringExtra("selectData");
        actionCode = intent.getStringExtra("actionCode");
        if(selectData!=null&&!"".equals(selectData)){
            // TypeReference keeps the generic element type so fastjson builds LocalMedia objects;
            // a null or empty extra leaves the empty list in place.
            selectedMedia = JSON.parseObject(selectData,new TypeReference<List<LocalMedia>>(){});
        }
    }

    private void bindListeners(){
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchInput.setCursorVisible(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                    // The clear button shows only while the input has focus and holds text, and it
                    // hides whenever focus leaves.
                    if (searchInput.length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.GONE);
                    }
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSearch();
            }
        });
        //确定提交
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no new picks nothing is posted, not even the incoming selection, and the
                // screen simply closes.
                if(selectedPaths!=null&&selectedPaths.size()>0){
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    if(selectedMedia!=null&&selectedMedia.size()>0){
                        for(int i = 0;i<selectedMedia.size();i++){
                            LocalMedia media = selectedMedia.get(i);
                            // Entries with mime type "-1" are the internet-image kind built below;
                            // they are kept only when both original path and file name are set,
                            // while every other entry is kept as is. Example: two local photos,
                            // one "-1" entry without a file name and three new paths post 2 + 3 =
                            // 5 items.
                            if(media.getMimeType()!=null&&media.getMimeType().equals("-1")){
                                String path = media.getFileName();
                                if(media.getOriginalPath()!=null&&path!=null){
                                    localMediaList.add(media);
                                }
                            }else{
                                localMediaList.add(media);
                            }
                        }
                    }
                    if(selectedPaths!=null&&selectedPaths.size()>0){
                        for(int i = 0;i<selectedPaths.size();i++){
                            // Each picked path becomes a new LocalMedia tagged "-1" that carries
                            // the path as its original path.
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setMimeType("-1");
                            localMedia.setOriginalPath(selectedPaths.get(i));
                            localMediaList.add(localMedia);
                        }
                    }
                    if(localMediaList.size()>0&&actionCode!=null){
                        ImageSaveEventBus.postImageSaveEvent(localMediaList,actionCode);
                    }
                }
                // Runs in every case, so the screen closes whether or not an event was posted.
                finish();
            }
        });
    }

    private void searchImages(){
        // A null or empty keyword skips the request and goes straight to the empty state.
        if(searchKey!=null&&!"".equals(searchKey)){
            HashMap<String,String> params = new HashMap<>();
            params.put("key",searchKey);
            ApiClient.request(this, ApiClient.dataUri,params, ApiUrls.imgSearchList, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    loadingLayout.showEmpty();
                }
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    // Only a response code of 200 counts as success; a null result or any other
                    // code shows the empty state.
                    if(resultModel!=null&&resultModel.getRespcode()==200){
                        loadingLayout.showContent();
                        crawlerImages = JSON.parseObject(resultModel.getJson(),new TypeReference<List<CrawlerImgBean>>(){});
                        if(adapter==null){
                            // The adapter is created once, on the first successful search, with
                            // the fixed value 6 and this screen's label; its listener mirrors the
                            // count on the button, so three picked paths read "已经选择(3)" and none
                            // reads "请选择".
                            adapter = new ImagePickerAdapter(SelectNetImageActivity.this,crawlerImages,selectedMedia,"SelectNetImageActivity",6, new StringListListener() {
                                @Override
                                public void onStringListLoaded(List<String> paths) {
                                    selectedPaths = paths;
                                    if(paths!=null&&paths.size()>0){
                                        selectButton.setText("已经选择("+paths.size()+")");

                                    }else{
                                        selectButton.setText("请选择");
                                    }
                                }
                            });
                            gridView.setAdapter(adapter);
                        }else{
                            // Later searches reuse the adapter: the incoming selection is added
                            // again, the images are swapped and the grid is redrawn.
                            adapter.addSelectedMedia(selectedMedia);
                            adapter.setImages(crawlerImages);
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        loadingLayout.showEmpty();
                    }
                }
            });
        }else{
            loadingLayout.showEmpty();
        }
    }

    private void submitSearch(){
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Blank input only shows a prompt toast and sends no request.
        if (searchInput != null && searchInput.getText() != null && searchInput.getText().length() > 0) {
            if(searchKey==null){
                searchKey = searchInput.getText().toString().trim();
            }else{
                // A trimmed keyword equal to the current one shows a duplicate toast and returns
                // without searching; a keyword from the intent counts as the current one.
                if(searchKey.equals(searchInput.getText().toString().trim())){
                    ToastHelper.getInstance(SelectNetImageActivity.this).showToast("搜索关键词重复");
                    return;
                }else{
                    searchKey = searchInput.getText().toString().trim();
                }
            }
            // Loading is shown again so the old grid is hidden until the new response arrives.
            loadingLayout.showLoading();
            searchImages();
        } else {
            ToastHelper.getInstance(this).showToast("请输入关键字");
        }
    }

    /**
     * Permission results are ignored here.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }



}
