/*
 * Shows the details of one order's review. The order arrives as a JSON string in the launching
 * intent, and its merchant's avatar and name are drawn in the header. The review is then fetched
 * from the order-comment endpoint using the order code. On a 200 response the review is parsed,
 * its text, date, reply, anonymity icon and three star scores are bound, and its pictures fill the
 * grid. Picture-preview events on the app-wide bus that carry this screen's fromAction open a
 * full-screen preview. Delete asks for confirmation, shows a loading dialog, calls the delete
 * endpoint and closes the screen on success.
 */
package com.vallarex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.adapter.PicGridAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.KeyboardResizeHelper;
import com.vallarex.service.store.model.PicViewInfo;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.order.OrderCommentBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.widget.ratingview.StarLinearLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单评论详情
 */
public class OrderEvaluateInfoActivity extends BaseLeftActivity{
    //订单
    private OrderBean orderBean;
    /**
     * Taken from the parsed order in loadOrderFromIntent; stays null when the intent had no order
     * JSON, in which case initView skips the avatar and the name.
     */
    private MerchantInfoBean merchantInfo;
    /**
     * Switches between the content and the state view; showState is used for a missing order and
     * for any failed or non-200 comment request.
     */
    private LoadingLayout loadingLayout;
    private LineGridView picGrid;
    /**
     * Created fresh each time a delete is confirmed and closed in finish; the delete callbacks
     * report success or failure into whichever instance is current and skip it when null.
     */
    private LoadingDialog loadingDialog;
    private AlterDialog confirmDialog;
    private ImageView anonymousIcon;
    /**
     * Tag handed to PicGridAdapter and matched against incoming pic_big_view events, so only
     * events carrying this exact string open a preview here.
     */
    private String fromAction = "OrderEvaluateInfoActivity";
    /**
     * Set only after a successful info request; bindCommentView and showCommentPics bind nothing
     * from it while it is null.
     */
    private OrderCommentBean orderComment;

    public OrderEvaluateInfoActivity(){
        new ArrayList<>();
    }

    /**
     * Wires the back button, draws the merchant header, caches the grid and anonymity icon views
     * and then starts the comment request; it must run after loadOrderFromIntent, since
     * merchantInfo and the request's order code both come from there.
     */
    private void initView(){
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //标题
        ((TextView)findViewById(R.id.title)).setText("评价详情");
        loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        // Content is shown at once so the header is visible while the comment request is pending;
        // loadComment switches to the state view if that request fails.
        loadingLayout.showContent();
        if(merchantInfo!=null && merchantInfo.getHeadPic()!=null){
            ImageView headPicImg = (ImageView) findViewById(R.id.headPicImg);
            RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(this, GlideRoundTransform.CornerType.ALL));
            Glide.with(this).load(merchantInfo.getHeadPic()).apply(options).into(headPicImg);
        }
        if(merchantInfo!=null && merchantInfo.getMerchantName()!=null){
            ((TextView)findViewById(R.id.merchantNameText)).setText(merchantInfo.getMerchantName());
        }
        picGrid = (LineGridView) findViewById(R.id.picGrid);
        anonymousIcon = (ImageView) findViewById(R.id.anonymousIcon);
        // Must come after the picGrid and anonymousIcon lookups, because the success callback
        // binds into those fields.
        loadComment();

    }
    /**
     * 删除评论
     */
    private void deleteComment(){
        // Sends only the order code, and the server's respcode decides the outcome: only 200
        // counts as deleted, which shows a toast and closes the screen. Any other code, a null
        // parse result or a transport failure marks the loading dialog failed and leaves the
        // screen open.
        HashMap<String,String> requestParam = new HashMap<String,String>();
        // orderBean is non-null here because the delete button is wired only by bindCommentView,
        // which runs only after loadComment succeeded with a non-null order.
        requestParam.put("orderNo", orderBean.getOrderCode());
        ApiClient.request(this, ApiClient.orderCommentUri, requestParam, ApiUrls.ordercommentDelete, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity he) throws IOException {
                if(loadingDialog!=null){
                    loadingDialog.loadFailed();
                }
            }
            @Override
            public void onSuccess(HttpEntity he) throws IOException {
                HttpResultModel httpResultModel = he.parseResult(he.getRetDetail());
                if(httpResultModel!=null && httpResultModel.getRespcode() == 200){
                    if(loadingDialog!=null){
                        loadingDialog.loadSuccess();
                    }
                    ToastHelper.getInstance(OrderEvaluateInfoActivity.this).showToast("删除成功");
                    // The finish override below also closes the loading dialog.
                    finish();
                }else{
                    if(loadingDialog!=null){
                        loadingDialog.loadFailed();
                    }
                }
            }
        });
    }
    /**
     * 监听大图预览
     */
    private void observePicPreview(){
        // Observes with this activity as the lifecycle owner, so the observer is tied to this
        // screen; because the bus key is shared app-wide, the fromAction match below filters out
        // previews meant for other screens.
        LiveEventBus.get("pic_big_view", AppLiveEvent.class).observe(this,
                new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEventReceive) {
                        if(liveEventReceive.getFromAction()!=null && fromAction.equals(liveEventReceive.getFromAction())){
                            // The sender (postPicBigView) posts an ArrayList of PicViewInfo as the
                            // bus object.
                            ArrayList<PicViewInfo> filePaths = (ArrayList<PicViewInfo>) liveEventReceive.getBusObject();
                            // Index of the tapped picture, passed straight to the preview as its
                            // starting page.
                            Integer position = liveEventReceive.getPosition();
                            // A null or empty list opens nothing.
                            if(filePaths!=null && filePaths.size()>0){
                                GPreviewBuilder.from(OrderEvaluateInfoActivity.this)
                                        .setData(filePaths)//数据源
                                        .setCurrentIndex(position)//预览的位置
                                        .setSingleFling(true)
                                        .setType(GPreviewBuilder.IndicatorType.Number)//指示器样式
                                        .start();//启动
                            }
                        }
                    }
                });

    }

    /**
     * 读订单
     */
    private void loadOrderFromIntent(){
        // Reads the order from the "orderBean" string extra. A missing or empty extra leaves
        // orderBean and merchantInfo null, and loadComment then shows the state view without
        // making a request.
        String orderJson = this.getIntent().getStringExtra("orderBean");
        if(orderJson!=null && !"".equals(orderJson)){
            orderBean = JSON.parseObject(orderJson,OrderBean.class);
            merchantInfo = orderBean.getMerchantInfo();
        }
    }

    /**
     * 显示图片
     */
    private void showCommentPics(){
        if(orderComment!=null){
            // A comment without a picture list leaves the grid with no adapter.
            if(orderComment.getLstPic()!=null){
                // The adapter is given fromAction so that its picture events can be matched by
                // observePicPreview.
                PicGridAdapter picGridAdapter = new PicGridAdapter(this,orderComment.getLstPic(),3,64,fromAction);
                picGrid.setAdapter(picGridAdapter);
            }
        }
    }

    /**
     * 绑定评论
     */
    private void bindCommentView(){

        // Each field is bound only when present. A null content hides the whole content row, a
        // null reply hides the reply row, and a null date or score leaves the layout's own text.
        if(orderComment!=null){
            if(orderComment.getIfAnonymous()!=null){
                // ifAnonymous 0 picks one icon and every other non-null value picks the other;
                // null leaves the icon unset.
                if(orderComment.getIfAnonymous() == 0){
                    anonymousIcon.setBackground(getResources().getDrawable(R.drawable.take_out_evaluate_anonymous));
                }else{
                    anonymousIcon.setBackground(getResources().getDrawable(R.drawable.activity_comment_ifanonymous));
                }
            }
            if(orderComment.getContent()!=null){
                ((TextView)findViewById(R.id.content)).setText(orderComment.getContent());
            }else{
                findViewById(R.id.ll_content).setVisibility(View.GONE);
            }
            if(orderComment.getCreateDt()!=null){
                ((TextView)findViewById(R.id.creatDtText)).setText(DateUtil.formatDate(orderComment.getCreateDt()));
            }
            if(orderComment.getReply()!=null){
                findViewById(R.id.tl_reply).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.replyText)).setText(orderComment.getReply());
            }else{
                findViewById(R.id.tl_reply).setVisibility(View.GONE);
            }
            if(orderComment.getCommentScore1()!=null){
                StarLinearLayout star1 = (StarLinearLayout) findViewById(R.id.star1);
                TextView star1Text = (TextView) findViewById(R.id.star1Text);
                // The score drives the stars, but only 1 to 5 set a label. For example, 4 shows
                // 满意, while 0 or 6 keeps whatever text the layout gave the label.
                star1.setScore(orderComment.getCommentScore1());
                if(orderComment.getCommentScore1()==1){
                    star1Text.setText("非常差");
                }else if(orderComment.getCommentScore1()==2){
                    star1Text.setText("差");
                }else if(orderComment.getCommentScore1()==3){
                    star1Text.setText("一般");
                }else if(orderComment.getCommentScore1()==4){
                    star1Text.setText("满意");
                }else if(orderComment.getCommentScore1()==5){
                    star1Text.setText("非常满意");
                }
            }
            // Same score-to-label mapping as the first rating.
            if(orderComment.getCommentScore2()!=null){
                StarLinearLayout star2 = (StarLinearLayout) findViewById(R.id.star2);
                TextView star2Text = (TextView) findViewById(R.id.star2Text);
                star2.setScore(orderComment.getCommentScore2());
                if(orderComment.getCommentScore2()==1){
                    star2Text.setText("非常差");
                }else if(orderComment.getCommentScore2()==2){
                    star2Text.setText("差");
                }else if(orderComment.getCommentScore2()==3){
                    star2Text.setText("一般");
                }else if(orderComment.getCommentScore2()==4){
                    star2Text.setText("满意");
                }else if(orderComment.getCommentScore2()==5){
                    star2Text.setText("非常满意");
                }
            }
            // Same score-to-label mapping as the first rating.
            if(orderComment.getCommentScore3()!=null){
                StarLinearLayout star3 = (StarLinearLayout) findViewById(R.id.star3);
                TextView star3Text = (TextView) findViewById(R.id.star3Text);
                star3.setScore(orderComment.getCommentScore3());
                if(orderComment.getCommentScore3()==1){
                    star3Text.setText("非常差");
                }else if(orderComment.getCommentScore3()==2){
                    star3Text.setText("差");
                }else if(orderComment.getCommentScore3()==3){
                    star3Text.setText("一般");
                }else if(orderComment.getCommentScore3()==4){
                    star3Text.setText("满意");
                }else if(orderComment.getCommentScore3()==5){
                    star3Text.setText("非常满意");
                }
            }
        }
        // The delete listener is bound on every successful load, even when the parsed comment is
        // null.
        findViewById(R.id.deleteOrderCommentText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle reports as too fast are ignored, so a burst of taps
                // opens a single confirmation dialog.
                if(!ClickThrottle.isFastClick()){
                    //删除评论
                    confirmDialog = AlterDialog.newInstance("删除评价", "是否确定删除该评价?", "确定","取消", new AlterDialog.CallBack() {
                        @Override
                        public void onNegative() {
                            // Any dialog left from an earlier attempt is closed before the field
                            // is replaced, so the next request's callbacks report into the new
                            // one.
                            if(loadingDialog!=null) {
                                loadingDialog.close();
                            }
                            loadingDialog = new LoadingDialog(OrderEvaluateInfoActivity.this);
                            //设置加载框文字
                            loadingDialog.setLoadingText("加载中")
                                    //设置成功文字
                                    .setSuccessText("删除成功")
                                    //设置失败文字
                                    .setFailedText("删除失败")
                                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                    .closeSuccessAnim()
                                    .closeFailedAnim()
                                    .setRepeatCount(0)
                                    .show();
                            // The request starts only after the dialog has been assigned, so its
                            // callbacks find a non-null loadingDialog.
                            deleteComment();
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                    confirmDialog.show(getSupportFragmentManager(), "OrderEvaluateInfoActivity");
                }
            }
        });
    }

    /**
     * 加载评论
     */
    private void loadComment(){
        if(orderBean!=null){
            HashMap<String,String> requestParam = new HashMap<String,String>();
            requestParam.put("orderNo",orderBean.getOrderCode());
            ApiClient.request(this, ApiClient.orderCommentUri, requestParam, ApiUrls.ordercommentInfo, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity he) throws IOException {
                    loadingLayout.showState();
                }

                @Override
                public void onSuccess(HttpEntity he) throws IOException {
                    HttpResultModel httpResultModel = he.parseResult(he.getRetDetail());
                    if(httpResultModel!=null && httpResultModel.getRespcode() == 200){
                        // Order matters here: the comment must be parsed before bindCommentView
                        // and showCommentPics read it, and content is shown last, once the views
                        // are filled.
                        orderComment = JSON.parseObject(httpResultModel.getJson(),OrderCommentBean.class);
                        bindCommentView();
                        showCommentPics();
                        loadingLayout.showContent();
                    }else{
                        loadingLayout.showState();
                    }
                }
            });

        }else{
            loadingLayout.showState();
        }
    }

    @Override
    public void requestResult(List<String> fileNames, List<String> fileUrls, int resultCode) {

    }

    @Override
    public void finish() {
        // Closes any open loading dialog so it does not outlive the activity, whether finishing
        // from the back button or from a successful delete.
        if(loadingDialog!=null){
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluate_info);
        StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        KeyboardResizeHelper.assist(this);
        // Sizes the bottom spacer to the estimated navigation bar height.
        findViewById(R.id.bottomView).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // The intent is read before initView, because initView both draws merchant data and starts
        // the request that needs the order code.
        loadOrderFromIntent();
        initView();
        observePicPreview();
    }
}
