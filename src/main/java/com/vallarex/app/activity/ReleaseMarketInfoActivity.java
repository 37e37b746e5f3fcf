/*
 * Screen for adding or editing one market product: name, price, unit and one picture. onCreate
 * builds the views and wires the listeners. If the launching Intent carries a product as JSON and
 * a non-negative position, it then fills the form from that product. A picked picture comes back
 * through onActivityResult into showMedia, which stores it on the shared marketInfo and shows a
 * preview. On save, validateAndFill copies the form into marketInfo, and if every check passes the
 * product is returned as JSON with the same position under result code 1002.
 */
package com.vallarex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.adapter.SelectableTextAdapter;
import com.vallarex.app.listener.TextResultListener;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.service.model.MarketInfoBean;
import com.vallarex.app.util.KeyboardUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.gridview.LineGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 添加/修改集市商品页面
 */

public class ReleaseMarketInfoActivity extends BaseLeftActivity {

    private RelativeLayout rootLayout;
    private EditText priceEdit;//商品价格输入框
    private EditText unitEdit;//商品单位输入框
    private LineGridView unitGrid;//商品单位选择列表

    private EditText nameEdit;//商品名称输入框

    private TextView titleText;

    /**
     * Preset units shown in unitGrid; tapping one writes it into unitEdit, which still accepts
     * typed text.
     */
    private String[] unitNames = new String[]{
            "盒","袋","500g","桶","瓶","箱","只","提","个"
    };

    /**
     * Request code that onActivityResult matches before reading the picture picker's result.
     */
    public static final int SELECT_AD_PIC = 188;
    private PicSelectDialog picSelectDialog;
    /**
     * Picture picker result; showMedia uses only the first entry, and validateAndFill falls back
     * to it when the product has no picture yet.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private ImageView picImage;
    private RelativeLayout addPicLayout;
    private RelativeLayout picLayout;

    /**
     * Product being edited. It is filled from the Intent or created lazily by validateAndFill or
     * showMedia, and is the object serialized on save.
     */
    private MarketInfoBean marketInfo;

    /**
     * Index from the Intent, -1 when absent, meaning a new product; it is passed back unchanged in
     * the result.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_market_info);
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        View titleLayout = findViewById(R.id.title_layout);
        // Sizes the title bar from ScreenUtil's estimated navigation height rather than the
        // layout's own value.
        titleLayout.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // The order matters: initView must assign the views before bindListeners attaches to
        // priceEdit, and before loadMarketInfo fills them and replaces the "添加商品" title.
        initView();
        bindListeners();
        loadMarketInfo();
    }

    /**
     * 页面初始化
     */
    private void initView(){
        titleText = (TextView) findViewById(R.id.head_title);
        titleText.setText("添加商品");
        unitGrid = findViewById(R.id.unit_grid);
        unitEdit = findViewById(R.id.commodity_unit_edit);
        SelectableTextAdapter adapter = new SelectableTextAdapter(new ArrayList<String>(Arrays.asList(unitNames)),this, new TextResultListener() {
            @Override
            public void onTextResult(String text) {
                unitEdit.setText(text);
            }
        });
        unitGrid.setAdapter(adapter);
        picSelectDialog = PicSelectDialog.newInstanceNoClear(this,this,1);
        picImage = findViewById(R.id.pic);
        addPicLayout = findViewById(R.id.add_pic_layout);
        picLayout = findViewById(R.id.pic_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        priceEdit = (EditText) findViewById(R.id.commodity_price_edit);
        nameEdit = (EditText) findViewById(R.id.shop_name_edit);
        // Digits plus a decimal point only; the two-decimal limit is enforced separately by the
        // price TextWatcher.
        priceEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        setupRootFocus();
    }

    /**
     * 根布局获取焦点，键盘默认不显示
     */
    private void setupRootFocus(){
        // Giving the root view focus keeps any EditText from taking focus at start, so the
        // keyboard stays hidden.
        KeyboardUtil.hideSoftInput(rootLayout,this);
        //点击空白处时将输入框焦点去除
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
        rootLayout.requestFocusFromTouch();
    }

    /**
     * 保存商品信息前的验证
     * @return 是否通过验证
     */
    private boolean validateAndFill(){
        // Fields set before a failing check stay on marketInfo; a later successful save overwrites
        // them.
        if(this.marketInfo == null){
            this.marketInfo = new MarketInfoBean();
        }
        String name = nameEdit.getText().toString();
        if(name == null || StringUtils.isEmpty(name)){
            ToastHelper.getInstance(this).showToast("商品名称不能为空");
            return  false;
        }
        marketInfo.setName(name);
        String showPrice = priceEdit.getText().toString();
        if(showPrice == null || StringUtils.isEmpty(showPrice)){
            ToastHelper.getInstance(this).showToast("商品价格不能为空");
            return false;
        }
        marketInfo.setShowPrice(showPrice);

        if(!StringUtils.isEmpty(showPrice)){
            int price;
            // Converts the shown yuan text to an integer count of fen, e.g. "12.5" gives 12.5f*100
            // = 1250, and "0.07" rounds to 7.
            float priceDouble = Float.valueOf(showPrice);
            price = Math.round(priceDouble*100);
            marketInfo.setPrice(price);
        }

        String unit = unitEdit.getText().toString();
        if(unit == null || StringUtils.isEmpty(unit)){
            ToastHelper.getInstance(this).showToast("商品单位不能为空");
            return false;
        }
        marketInfo.setUnit(unit);

        // A picture is required only when the product has neither a remote pic URL nor stored
        // local media; otherwise the existing image is kept.
        if(StringUtils.isEmpty(marketInfo.getPic()) && marketInfo.getLocalMedia() == null){
            if(selectedMedia == null || selectedMedia.size() < 1){
                ToastHelper.getInstance(this).showToast("请选择商品图片");
                return false;
            }else{
                marketInfo.setLocalMedia(selectedMedia.get(0));
            }
        }

        return true;
    }

    /**
     * 加载待修改的集市商品
     */
    private void loadMarketInfo(){
        Intent intent = getIntent();
        position = intent.getIntExtra("position",-1);
        String data = intent.getStringExtra("marketInfoBean");
        // A product is parsed whenever JSON is present, but the form is filled only when position
        // is at least 0. Otherwise the parsed object is still what save updates.
        if(!StringUtils.isEmpty(data)){
            this.marketInfo = JSON.parseObject(data, MarketInfoBean.class);
            if(this.marketInfo != null){
                if(position > -1 ){
                    unitEdit.setText(this.marketInfo.getUnit());
                    nameEdit.setText(this.marketInfo.getName());
                    priceEdit.setText(this.marketInfo.getShowPrice());
                    titleText.setText("修改商品");
                    // The remote URL takes priority over any stored local media when choosing
                    // which image to preview.
                    if(this.marketInfo.getPic() != null && !"".equals(this.marketInfo.getPic())){
                        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.transparent).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(this).load(this.marketInfo.getPic()).apply(options).into(picImage);
                        addPicLayout.setVisibility(View.GONE);
                        picLayout.setVisibility(View.VISIBLE);
                    }else if(this.marketInfo.getLocalMedia() != null) {
                        LocalMedia media = this.marketInfo.getLocalMedia();
                        String path;
                        // 图片
                        if (media.isCut() && !media.isCompressed()) {
                            // 裁剪过
                            path = media.getCutPath();
                        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            path = media.getCompressPath();
                        } else {
                            // 原图
                            path = media.getPath();
                        }

                        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.transparent).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(this).load(path).apply(options).into(picImage);
                        addPicLayout.setVisibility(View.GONE);
                        picLayout.setVisibility(View.VISIBLE);
                    }
                }

            }

        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners(){

        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateAndFill()){
                    Intent intent = new Intent();
                    intent.putExtra("position",position);
                    // The result key "mMarketInfoBean" differs from the input key
                    // "marketInfoBean"; the caller has to read this key.
                    intent.putExtra("mMarketInfoBean",JSON.toJSONString(marketInfo));
                    // Setting the result before finish() is required, otherwise the caller
                    // receives no data.
                    setResult(1002,intent);
                    finish();
                }
            }
        });

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.head_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts each selection with an empty preselected list and a limit of one picture,
                // since only one product image is kept.
                picSelectDialog.setLstAdSelectPic(new ArrayList<LocalMedia>());
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showMarketInfoSelectPic();
            }
        });

        priceEdit.addTextChangedListener(new TextWatcher() {
            private int editStart ;
            private int editEnd ;
            @Override
            public void afterTextChanged(Editable s) {
                // The cursor positions are captured before the check so that the character just
                // typed can be removed.
                editStart = priceEdit.getSelectionStart();
                editEnd = priceEdit.getSelectionEnd();

                if (!isValidPrice(priceEdit.getText().toString())) {
                    //删除多余输入的字（不会显示出来）
                    if (s.length() > 0) {
                        // Removes from the character before the cursor up to the selection end.
                        // For example, typing "5" after "12.34" gives "12.345" with the cursor at
                        // 6, so delete(5,6) restores "12.34". The edit triggers this watcher
                        // again, which then finds a valid string and stops.
                        s.delete(editStart - 1, editEnd);
                        priceEdit.setText(s);
                        priceEdit.setSelection(s.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

    }

    public static boolean isValidPrice(String price) {
        // Accepts one or more digits, an optional point, and up to two decimals: "12", "12." and
        // "12.34" pass, while "12.345", ".5" and "" fail.
        String pricePattern = "^\\d+\\.?\\d{0,2}$"; // 匹配非负数且只保留两位小数的正则表达式
        Pattern pattern = Pattern.compile(pricePattern);
        Matcher matcher = pattern.matcher(price);
        return matcher.matches();
    }

    /**
     * Reads the first selected media, stores it on marketInfo, and returns its display path,
     * chosen by the same cut/compressed rule as loadMarketInfo. When onlyGetPath is false it also
     * shows the preview and swaps the add placeholder for the picture layout. The caller must
     * ensure selectedMedia is not empty.
     */
    private String showMedia(boolean onlyGetPath){
        if(this.marketInfo == null){
            this.marketInfo = new MarketInfoBean();
        }
        LocalMedia media = selectedMedia.get(0);
        this.marketInfo.setLocalMedia(media);
        String path;
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
        } else {
            // 原图
            path = media.getPath();
        }
        //显示更换照片
        if(!onlyGetPath){
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.transparent).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(path).apply(options).into(picImage);
            addPicLayout.setVisibility(View.GONE);
            picLayout.setVisibility(View.VISIBLE);
        }
        return path;
    }

    @Override
    public void requestResult(List<String> permissions, List<String> grantResults, int requestCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to SELECT_AD_PIC is handled; cancelled or other results leave the
        // current picture unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case SELECT_AD_PIC:
                        // Replaces the earlier selection, so a new pick overrides both the old
                        // local media and, through setLocalMedia, the image that validateAndFill
                        // checks.
                        selectedMedia = PictureSelector.obtainMultipleResult(data);
                        if(selectedMedia!= null && selectedMedia.size()>0){
                            showMedia(false);
                        }
                        break;
                }
                break;
        }
    }
}
