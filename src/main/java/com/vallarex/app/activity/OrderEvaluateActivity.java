/*
 * Lets the user rate a finished order and submit the review. Four star bars, a text box with a
 * character counter, an anonymous toggle and up to three pictures feed one OrderCommentBean. On
 * submit, the delivery and merchant scores and a logged-in user are required. A loading dialog is
 * then shown, and any pictures are uploaded first so their returned strings can go into the bean.
 * After that the bean is posted as JSON; on success a refresh event is sent and the screen closes.
 * onCreate must call readOrderFromIntent before initView, because initView and the submit handler
 * read orderBean and merchantInfo.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.adapter.GridImageAdapter;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.KeyboardResizeHelper;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.order.OrderCommentBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.citypicker.FullyGridLayoutManager;
import com.vallarex.app.widget.extendview.ScrollEditText;
import com.vallarex.app.widget.ratingview.StarLinearLayout;
import com.vallarex.app.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderEvaluateActivity extends BaseLeftActivity {

    private StarLinearLayout serviceStar;
    private StarLinearLayout deliveryStar;
    private StarLinearLayout merchantStar;
    private StarLinearLayout environmentStar;
    private LoadingLayout loadingLayout;

    private TextView remainCountView;
    private TextView commentCountView;
    private ScrollEditText commentEdit;
    private ImageView anonymousIcon;
    /**
     * Flag sent as ifAnonymous. The button only ever flips it between 1 and 0 and swaps the icon
     * drawable to match, so the two stay in step.
     */
    private int anonymous = 1;

    private OrderBean orderBean;
    private MerchantInfoBean merchantInfo;

    //图片信息
    private RecyclerView recyclerView;
    private PicSelectDialog picSelectDialog;
    private GridImageAdapter picAdapter;
    /**
     * One limit handed to both the grid adapter and the picker dialog, so the grid and the picker
     * agree on a maximum of three pictures.
     */
    private Integer maxPicCount = 3;
    /**
     * The current picture selection, shared by the adapter, the picker dialog and the submit path.
     * onActivityResult replaces the reference, so each consumer is given the new list again rather
     * than relying on the old one.
     */
    private List<LocalMedia> selectedPics = new ArrayList<>();

    /**
     * One dialog per submit attempt. It is created after validation passes and closed either in
     * finish() or when a new attempt replaces it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Must run after initView has found recyclerView. picAddListener is a field initializer, so it
     * already exists when the adapter is built here.
     */
    private void initPicList(){

        picSelectDialog = PicSelectDialog.newInstance(OrderEvaluateActivity.this, this, 1);


        // Three columns, matching the three-picture limit, so a full selection fills one row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(OrderEvaluateActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        picAdapter = new GridImageAdapter(OrderEvaluateActivity.this, picAddListener);
        picAdapter.setMedias(selectedPics);
        picAdapter.setMaxSelectNum(maxPicCount);
        recyclerView.setAdapter(picAdapter);
    }

    /**
     * Listeners read the star fields only when tapped, so initStarRatings must have assigned them
     * before any tap can arrive; initView calls it first.
     */
    private void bindClickListeners() {

        findViewById(R.id.btn_anonymous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anonymous == 1) {
                    anonymous = 0;
                    anonymousIcon.setBackground(getResources().getDrawable(R.drawable.button_select_no));
                } else {
                    anonymous = 1;
                    anonymousIcon.setBackground(getResources().getDrawable(R.drawable.button_select_yes));
                }
            }
        });

        findViewById(R.id.tv_goods_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // orderBean stays null when the intent carried no "orderBean" extra or an empty
                // one, so nothing can be submitted.
                if(orderBean==null){
                    ToastHelper.getInstance(OrderEvaluateActivity.this).showToast("订单信息异常");
                    return;
                }
                OrderCommentBean orderComment = new OrderCommentBean();
                // The merchant id is optional; without merchantInfo the bean is sent without it.
                if(merchantInfo!=null){
                    orderComment.setMerchantId(merchantInfo.getMerchantId());
                }
                orderComment.setOrderCode(orderBean.getOrderCode());
                orderComment.setIfAnonymous(anonymous);


                // Delivery is checked before merchant, so with neither rated only the delivery
                // toast shows. A score of 0 means unrated. Math.round turns the float score into a
                // whole number, for example 3.5f becomes 4 and 4.0f stays 4.
                if(deliveryStar.getScore()==0){
                    ToastHelper.getInstance(OrderEvaluateActivity.this).showToast("请对配送进行评价");
                    return;
                }else{
                    orderComment.setCommentScore4(Math.round(deliveryStar.getScore()));
                }
                if(merchantStar.getScore()==0){
                    ToastHelper.getInstance(OrderEvaluateActivity.this).showToast("请对商家进行评价");
                    return;
                }else{
                    orderComment.setCommentScore1(Math.round(merchantStar.getScore()));
                }
                // Service and environment are optional; a score of 0 leaves their fields unset in
                // the bean.
                if(serviceStar.getScore()>0){
                    orderComment.setCommentScore2(Math.round(serviceStar.getScore()));
                }
                if(environmentStar.getScore()>0){
                    orderComment.setCommentScore3(Math.round(environmentStar.getScore()));
                }

                // Trimming means text made only of spaces counts as empty, and no content is set.
                String content = commentEdit.getText().toString().trim();
                if(content!=null&&!"".equals(content)){
                    orderComment.setContent(content);
                }

                // The dialog is created only after every check above has passed, so a rejected tap
                // shows a toast without a spinner.
                UserInfoBean currentUser = VallarexApp.getCurrentUser();
                if(currentUser!=null){
                    orderComment.setUserid(currentUser.getUserId());

                    // A dialog left from an earlier tap is passed to close() before the field is
                    // replaced.
                    if(loadingDialog!=null){
                        loadingDialog.close();
                    }
                    loadingDialog = new LoadingDialog(OrderEvaluateActivity.this);
                    loadingDialog.setLoadingText("提交中..")
                            .setSuccessText("提交完成")
                            .setFailedText("提交失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();
                    // With pictures, upload runs first and itself calls submitComment; without
                    // them the comment is posted at once.
                    if(selectedPics!=null&&selectedPics.size()>0){
                        submitWithPics(orderComment);
                    }else{
                        submitComment(orderComment);
                    }
                }else{
                    ToastHelper.getInstance(OrderEvaluateActivity.this).showToast("用户登陆异常,请重新登陆");
                    return;
                }


            }
        });
    }

    /**
     * Besides the stars, this wires the text counter. serviceStar and environmentStar are looked
     * up before merchantStar because the merchant listener writes to them.
     */
    private void initStarRatings() {
        commentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
                // The field is read again here instead of using s. Counter example: 12 characters
                // shows 38 remaining and 12 used; the subtraction is not clamped at zero.
                String commentText = commentEdit.getText().toString();
                if (commentText == null||commentText.length()<1) {
                    remainCountView.setText("50");
                    commentCountView.setText("0");
                } else {
                    int lefNumber = 50 - commentText.length();
                    remainCountView.setText(lefNumber + "");
                    commentCountView.setText(commentText.length() + "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        deliveryStar = findViewById(R.id.delivery_score_layout);
        final TextView deliveryScoreText = findViewById(R.id.delivery_score_text);
        deliveryStar.setChangeListener(new StarLinearLayout.ChangeListener(){

            @Override
            public void Change(int position) {
                // Positions 1 to 5 map to labels from very poor to very satisfied; any other value
                // leaves the label as it was.
                if (position == 1) {
                    deliveryScoreText.setText("非常差");
                } else if (position == 2) {
                    deliveryScoreText.setText("差");
                } else if (position == 3) {
                    deliveryScoreText.setText("一般");
                } else if (position == 4) {
                    deliveryScoreText.setText("满意");
                } else if (position == 5) {
                    deliveryScoreText.setText("非常满意");
                }

            }
        });


        serviceStar = findViewById(R.id.service_score_layout);
        final TextView serviceScoreText = findViewById(R.id.service_score_text);
        serviceStar.setChangeListener(new StarLinearLayout.ChangeListener(){

            @Override
            public void Change(int position) {
                if (position == 1) {
                    serviceScoreText.setText("非常差");
                } else if (position == 2) {
                    serviceScoreText.setText("差");
                } else if (position == 3) {
                    serviceScoreText.setText("一般");
                } else if (position == 4) {
                    serviceScoreText.setText("满意");
                } else if (position == 5) {
                    serviceScoreText.setText("非常满意");
                }

            }
        });


        environmentStar = findViewById(R.id.environment_score_layout);
        final TextView environmentScoreText = findViewById(R.id.environment_score_text);
        environmentStar.setChangeListener(new StarLinearLayout.ChangeListener(){

            @Override
            public void Change(int position) {
                if (position == 1) {
                    environmentScoreText.setText("非常差");
                } else if (position == 2) {
                    environmentScoreText.setText("差");
                } else if (position == 3) {
                    environmentScoreText.setText("一般");
                } else if (position == 4) {
                    environmentScoreText.setText("满意");
                } else if (position == 5) {
                    environmentScoreText.setText("非常满意");
                }

            }
        });

        merchantStar = findViewById(R.id.merchant_score_layout);
        final TextView merchantScoreText = findViewById(R.id.merchant_score_text);
        merchantStar.setChangeListener(new StarLinearLayout.ChangeListener(){

            @Override
            public void Change(int position) {
                // Positions 1 to 3 only set the merchant label. Positions 4 and 5 also give the
                // same score to any of service and environment that is still unrated. For example,
                // merchant 5 with service at 2 and environment unrated keeps service at 2 and sets
                // environment to 5.
                if (position == 1) {
                    merchantScoreText.setText("非常差");
                } else if (position == 2) {
                    merchantScoreText.setText("差");
                } else if (position == 3) {
                    merchantScoreText.setText("一般");
                } else if (position == 4) {
                    merchantScoreText.setText("满意");
                    if(serviceStar.getScore()==0){
                        serviceStar.setScore(4.0f);
                        serviceScoreText.setText("满意");
                    }
                    if(environmentStar.getScore()==0){
                        environmentStar.setScore(4.0f);
                        environmentScoreText.setText("满意");
                    }
                } else if (position == 5) {
                    merchantScoreText.setText("非常满意");
                    if(serviceStar.getScore()==0){
                        serviceStar.setScore(5.0f);
                        serviceScoreText.setText("非常满意");
                    }
                    if(environmentStar.getScore()==0){
                        environmentStar.setScore(5.0f);
                        environmentScoreText.setText("非常满意");
                    }
                }

            }
        });
    }


    /**
     * The whole bean is serialized by fastjson into a single "json" parameter. This runs directly,
     * or after the picture upload has filled lstPic.
     */
    private void submitComment(OrderCommentBean orderComment){
        Map<String,String> params = new HashMap<>();
        String json = JSON.toJSONString(orderComment);
        params.put("json", json);
        ApiClient.request(OrderEvaluateActivity.this,
                ApiClient.orderCommentUri,
                params, ApiUrls.ordercommentAdd, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {

                        if(loadingDialog!=null){
                            loadingDialog.loadFailed();
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        // Only response code 200 counts as success. Anything else marks the dialog
                        // failed and keeps the screen open, so the user can tap submit again.
                        HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if (resultModel != null && resultModel.getRespcode() == 200) {
                            if(loadingDialog!=null){
                                loadingDialog.loadSuccess();
                            }
                            ToastHelper.getInstance(OrderEvaluateActivity.this).showToast("提交成功");
                            // 刷新商品详情页面
                            LiveEventPoster.postRefreshItem("goodsInfoAcitivity.refresh");
                            // finish() is overridden below to close the dialog before the activity
                            // goes.
                            finish();
                        }else {
                            if(loadingDialog!=null){
                                loadingDialog.loadFailed();
                            }
                        }
                    }
                });
    }

    //有图片提交
    private void submitWithPics(OrderCommentBean orderComment){
        Map<String, String> param = new HashMap<>();

        // The upload type is the USER entry's index, sent as text.
        param.put("type","" + EpicType.USER.getIndex());
        try {
            // Sends every picture in selectedPics in one request; the callback decides whether the
            // comment is posted at all.
            ApiClient.uploadImages(this,param, selectedPics, new ProgressCallback(){
                @Override
                public void onResponseMain(String url, HttpInfo info) {

                    // A failed upload, a non-200 code or empty JSON all end at loadFailed(), and the
                    // comment is not sent. On success the JSON is read as a list of strings and
                    // stored as lstPic.
                    if(info == null || !info.isSuccessful()){

                        loadingDialog.loadFailed();
                    }else{
                        // The body is decoded through info before the code and json field are
                        // read.
                        HttpResultModel resultModel = info.getDecodeRetDetail(info.getRetDetail());
                        String json = resultModel.getJson();
                        if(resultModel.getRespcode()==200 && !StringUtils.isEmpty(json)){
                            // Each string in the returned list is stored as-is in lstPic, in the
                            // order the server gave them.
                            List<String> lstPic = JSON.parseObject(json,new TypeReference<List<String>>() {
                            });
                            orderComment.setLstPic(lstPic);
                            submitComment(orderComment);
                        }else{
                            loadingDialog.loadFailed();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while starting the upload; failures reported later arrive
            // through onResponseMain instead.
            loadingDialog.loadFailed();
        }

    }

    /**
     * Header fields are filled only when merchantInfo and the specific value are present, so a
     * missing merchant leaves the layout defaults.
     */
    private void initView() {

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText("评价");

        loadingLayout = (LoadingLayout) findViewById(R.id.loadView);
        loadingLayout.showContent();

        if(merchantInfo!=null&&merchantInfo.getHeadPic()!=null){
            ImageView imageView = (ImageView) findViewById(R.id.merchant_pic);
            // Rounds all corners of the merchant picture through the Glide transform.
            RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(this, GlideRoundTransform.CornerType.ALL));

            Glide.with(this)
                    .load(merchantInfo.getHeadPic())
                    .apply(options)
                    .into(imageView);
        }

        if(merchantInfo!=null&&merchantInfo.getMerchantName()!=null){
            TextView textView = findViewById(R.id.tv_merchant_name);
            textView.setText(merchantInfo.getMerchantName());
        }
        recyclerView = findViewById(R.id.recyclerview);

        commentEdit = findViewById(R.id.commentContent);

        commentCountView = findViewById(R.id.currentWords);

        remainCountView = findViewById(R.id.warningWords);

        anonymousIcon = findViewById(R.id.anonymousIcon);

        // Order matters. The star and picture setup need the views found above, and the click
        // listeners rely on the star fields.
        initStarRatings();
        initPicList();
        bindClickListeners();
    }

    /**
     * The order arrives as a JSON string extra and is parsed here. merchantInfo is taken from the
     * parsed order, so both stay null when the extra is missing or empty.
     */
    private void readOrderFromIntent() {
        String orderBeanStr = getIntent().getStringExtra("orderBean");
        if(orderBeanStr!=null&&!"".equals(orderBeanStr)){
            orderBean = JSON.parseObject(orderBeanStr, OrderBean.class);
            merchantInfo = orderBean.getMerchantInfo();
        }
    }


    /**
     * Each tap hands the dialog the latest list and limit, since onActivityResult may have
     * replaced selectedPics.
     */
    private GridImageAdapter.OnAddPicClickListener picAddListener = new GridImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            picSelectDialog.setLstAdSelectPic(selectedPics);
            picSelectDialog.setMaxPicCount(maxPicCount);
            picSelectDialog.showSelectPic();
        }
    };

    /**
     * Closing here covers the submit success path and back navigation alike, so no dialog outlives
     * the activity.
     */
    @Override
    public void finish() {
        // The success path in submitComment reaches this through finish(), so the dialog is passed
        // to close() here as well.
        if(loadingDialog!=null){
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a picker result with RESULT_OK is handled. A cancel keeps the previous selection,
        // and a result replaces the list as a whole rather than adding to it.
        if(requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {

            // 图片选择结果回调
            List<LocalMedia> selectEdList = PictureSelector.obtainMultipleResult(data);

            selectedPics = selectEdList;
            picAdapter.setMedias(selectedPics);
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_order);
        // White status bar with dark icons so the icons stay visible on it.
        StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);

        KeyboardResizeHelper.assist(this);

        View statusBarFillview = findViewById(R.id.statusBarFillView);
        // Sizes the spacer view to the status bar height so content starts below the bar.
        statusBarFillview.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);

        // Must precede initView, which reads merchantInfo to fill the header.
        readOrderFromIntent();

        initView();
    }

    @Override
    public void requestResult(List<String> permission, List<String> noNeedRequestPermissions, int requestCode) {

    }
}
