/*
 * Lets a signed-in user send feedback. It loads feedback categories of type 6 into a grid, then
 * submits the typed text with the chosen category. onCreate runs initView and then
 * loadDescriptions. Only a successful category load fills in the phone and attaches listeners
 * through setupListeners, so the counter and submit button do nothing before that. The adapter is
 * given the handler; message 1000 carries a category as JSON under "selectDescription", parsed
 * into selectedDescription. Submitting checks the input, shows a LoadingDialog, posts the proposal
 * and finishes on success; finish closes the dialog.
 */
package com.vallarex.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.AppDescriptionAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AppDescriptionBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.UserProposalBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.extendview.ScrollEditText;
import com.vallarex.app.widget.gridview.LineGridView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppFeedbackActivity extends BaseLeftActivity{

    private LoadingLayout loadingLayout;
    /**
     * Shown when the text is too short on submit, and hidden again on any text change.
     */
    private TextView errorView;
    private ScrollEditText feedbackInput;
    //反馈类别适配器
    private AppDescriptionAdapter adapter;
    //选择的反馈类别
    private AppDescriptionBean selectedDescription;
    /**
     * A new dialog is created on each submission; finish closes the latest one.
     */
    private LoadingDialog loadingDialog;

    /**
     * 回传参数
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A missing or empty JSON string is ignored, keeping any previous selection.
            if(msg.what==1000){
                String json = msg.getData().getString("selectDescription");
                if(json !=null && !"".equals(json)) {
                    selectedDescription = JSON.parseObject(json, AppDescriptionBean.class);
                }
            }
        }
    };

    /**
     * 初始化界面
     */
    private void initView() {
        //返回按钮
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppFeedbackActivity.this.finish();
            }
        });

        //标题
        TextView mTitle = (TextView) findViewById(R.id.tv_navbar_title);
        errorView = findViewById(R.id.tvError);
        mTitle.setText("意见反馈");

        //加载中视图
        loadingLayout = findViewById(R.id.loadding_widget);

        feedbackInput = findViewById(R.id.et_content);

        loadingLayout.showLoading();
    }

    /**
     * 设置监听事件
     */
    private void setupListeners() {
        // Shows the characters left out of 1000.
        final TextView countView = (TextView) findViewById(R.id.editNum);

        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = feedbackInput.getText().toString();
                // Any edit hides the short-text error until the next failed submit.
                errorView.setVisibility(View.GONE);
                if(text!=null && text.length() >= 1){
                    // Example: 37 characters gives 1000 - 37 = 963; an empty box shows 1000.
                    int count = 1000 - text.length();
                    countView.setText("" + count);
                } else {
                    countView.setText("1000");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        findViewById(R.id.btnFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quick repeated taps are ignored, so one tap sends at most one request.
                if(!ClickThrottle.isFastClick()) {
                    UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                    if(userInfoBean != null) {
                        //意见反馈
                        UserProposalBean proposalBean = new UserProposalBean();
                        String inputText = feedbackInput.getText().toString();

                        // At least 10 characters are required, e.g. 9 characters shows the error
                        // and sends nothing. This check runs before the category check, so short
                        // text is reported first.
                        if (inputText.length() < 10) {
                            //表示输入文字不全
                            errorView.setVisibility(View.VISIBLE);
                            return;
                        }

                        if (selectedDescription == null) {
                            ToastHelper.getInstance(AppFeedbackActivity.this).showToast("请选择问题分类");
                            return;
                        }
                        // Type 6 is the same type used to load the categories.
                        proposalBean.setType(6);
                        proposalBean.setMemo(inputText);
                        proposalBean.setPhone(userInfoBean.getPhoneNum());
                        proposalBean.setUserId(userInfoBean.getUserId());
                        proposalBean.setTypeName(selectedDescription.getName());
                        //等待进度框
                        loadingDialog = new LoadingDialog(AppFeedbackActivity.this);
                        loadingDialog.setLoadingText("信息提交中..");
                        loadingDialog.setSuccessText("信息提交成功");
                        loadingDialog.setFailedText("信息提交失败,请重试");
                        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                        // Both animations are turned off and the repeat count is 0.
                        loadingDialog.closeSuccessAnim();
                        loadingDialog.closeFailedAnim();
                        loadingDialog.setRepeatCount(0);
                        loadingDialog.show();


                        //发送Api 请求
                        Map<String, String> params = new HashMap<String, String>();
                        // The whole proposal goes as one JSON string in the "json" parameter.
                        params.put("json", JSON.toJSONString(proposalBean));
                        ApiClient.request(AppFeedbackActivity.this, ApiClient.dataUri, params, ApiUrls.proposalReport, new HttpCallback() {
                            @Override
                            public void onFailure(HttpEntity httpEntity) throws IOException {
                                // On a network failure the dialog shows the failed text and the
                                // screen stays open; tapping again builds a new dialog and
                                // resends.
                                if(loadingDialog!=null){
                                    loadingDialog.loadFailed();
                                }
                            }

                            @Override
                            public void onSuccess(HttpEntity httpEntity) throws IOException {
                                HttpResultModel retModel = httpEntity.parseResult(httpEntity.getRetDetail());
                                if (retModel != null && retModel.getRespcode() == 200) {
                                    if(loadingDialog!=null){
                                        loadingDialog.loadSuccess();
                                    }
                                    ToastHelper.getInstance(AppFeedbackActivity.this).showToast("感谢您的宝贵建议,稍后会有客服联系您");
                                    // The finish override closes the dialog before the activity
                                    // ends.
                                    AppFeedbackActivity.this.finish();
                                } else {
                                    if (loadingDialog != null) {
                                        loadingDialog.loadFailed();
                                    }
                                }
                            }
                        });
                    } else {
                        // Without a current user nothing is validated or sent.
                        ToastHelper.getInstance(AppFeedbackActivity.this).showToast("用户异常,请重新登录");
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // Closes any submission dialog so it is not left showing after the activity finishes.
        if(loadingDialog!=null) {
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appfeedback);
        // 沉浸式状态栏
        StatusBarUtil.setStatusBarDrawable(this,getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        //动态替换状态高度
        View statusLayout = findViewById(R.id.status_layout);
        ViewGroup.LayoutParams statusParams = statusLayout.getLayoutParams();
        statusParams.height = ScreenUtil.getStatusBarHeight(this);
        initView();
        // Runs after initView, which the callbacks need for loadingLayout.
        loadDescriptions();
    }

    /**
     * 加载问题分类
     */
    public void loadDescriptions() {
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        // Without a signed-in user, the error state is shown and the listeners are never attached.
        if(userInfoBean != null) {
            Map<String, String> params = new HashMap<String, String>();
            //用户反馈分类
            params.put("type", "6");


            ApiClient.request(this, ApiClient.dataUri, params, ApiUrls.dataDescrptionList, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    loadingLayout.showState();
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel retModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if (retModel != null && retModel.getRespcode() == 200) {
                        List<AppDescriptionBean> descriptionBeans = JSON.parseObject(retModel.getJson(), new TypeReference<List<AppDescriptionBean>>() {
                        });
                        if (descriptionBeans != null && descriptionBeans.size() > 0) {


                            LineGridView gridView = (LineGridView) findViewById(R.id.grid_view);
                            // Passes the current selection, null on first load, and the handler
                            // that receives the selection messages.
                            adapter = new AppDescriptionAdapter(descriptionBeans, selectedDescription, AppFeedbackActivity.this, handler);
                            gridView.setAdapter(adapter);

                            // The phone view keeps its layout text when the user has no number.
                            if (userInfoBean.getPhoneNum() != null) {
                                ((TextView) findViewById(R.id.txtPhoneNum)).setText(userInfoBean.getPhoneNum());
                            }

                            // Listeners are attached only after a successful load, so submit
                            // cannot run without loaded categories.
                            setupListeners();
                            loadingLayout.showContent();
                        } else {
                            loadingLayout.showState();
                        }
                    } else {
                        loadingLayout.showState();
                    }
                }
            });

        } else {
            loadingLayout.showState();
        }
    }

    @Override
    public void requestResult(List<String> requestSucceedPermission, List<String> requestFailPermission, int requestCode) {

    }
}
