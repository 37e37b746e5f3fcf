/*
 * A bottom-sheet dialog that lets the current merchant bind, change or unbind a wx and an ali
 * payout account. Tapping a row opens a loading dialog and starts a phone check tagged with one of
 * four action codes. The "user_check_phone" bus event returns that tag, and the observer then
 * starts social authorization or sends an unbind request. Authorization results come back through
 * onAuthListener, which uploads the account. Each successful server answer updates the shared
 * merchant bean, saves it through MerchantService, redraws both rows and ends the loading dialog.
 */
package com.vallarex.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.date.KeyboardResizeHelper;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AppConfigBean;
import com.vallarex.app.framework.model.MerchantExtendBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.KeyboardUtil;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.social.SocialAuthHelper;
import com.vallarex.social.model.ShareContent2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.vallarex.app.R;

import java.io.IOException;
import java.util.HashMap;

/**
 * One instance holds the merchant, user and loading-dialog state that the row clicks, bus
 * observers and network callbacks all read and change.
 */
public class MerchantCashDialog extends DialogFragment {

    private View rootView;
    private AppCompatActivity mActivity;
    private Context mContext;
    private MerchantService mMerchantService;
    /**
     * The current merchant read in initView. Bind and unbind callbacks change its wx and ali auth
     * entries in place and then save the same object, so the screen and the stored copy stay
     * alike.
     */
    private MerchantInfoBean mMerchantInfoBean;
    /**
     * Stays null until getAliAuthKey fetches it. Once it is set, later ali binds in the same
     * dialog reuse its key without another request.
     */
    private AppConfigBean mAppConfigBean;
    /**
     * Its phone number is both the one sent to the phone check and the one the check result must
     * match before any bind or unbind goes ahead.
     */
    private UserInfoBean userInfoBean;

    /**
     * The wx row's views. updatePageData switches their texts, image and unbind visibility.
     */
    private TextView wxTextView;
    private ImageView wxImage;
    private TextView wxButton;
    /**
     * Shown only while both accounts are bound, so this dialog never unbinds the last remaining
     * account.
     */
    private RelativeLayout wxUnBindLayout;
    private RelativeLayout wxBindLayout;

    /**
     * The ali row's views, filled the same way as the wx row.
     */
    private RelativeLayout aliLayout;
    private LinearLayout aliButtonLayout;
    private TextView aliTextView;
    private ImageView aliImage;
    private TextView aliButton;
    private RelativeLayout aliBindLayout;
    private RelativeLayout aliUnBindLayout;

    /**
     * Replaced by a new dialog on every row click and shared by every callback that follows. While
     * it is non-null, callbacks report through loadSuccess or loadFailed instead of toasts.
     */
    private LoadingDialog loadDialog;

    /**
     * Tags passed to the phone check and returned as the event's fromAction. The observer picks
     * the operation by them, so each code must stay unique and must match between the click
     * listener and the observer branch.
     */
    private final String wxBindActionCode = "MerchantCashDialog.wx.bind";
    private final String wxUnBindActionCode = "MerchantCashDialog.wx.unbind";
    private final String aliBindActionCode = "MerchantCashDialog.ali.bind";
    private final String aliUnBindActionCode = "MerchantCashDialog.ali.unbind";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A dialog the system recreates (e.g. after a rotation) has no service or activity from
        // newInstance: it takes them here.
        if (mMerchantService == null) mMerchantService = new MerchantService();
        // Casts the host activity. Authorization and some toasts use this activity, so the dialog
        // expects an AppCompatActivity host.
        if (mActivity == null) mActivity = (AppCompatActivity) getActivity();
        // Inflated with no parent. Size and position come from the window attributes set later in
        // onStart.
        this.rootView = inflater.inflate(R.layout.dialog_merchant_cash,null);
        KeyboardResizeHelper.assist(getActivity());
        // Replaces any context given to newInstance with the inflated view's context. All later
        // toasts, requests and image loads use it.
        this.mContext = rootView.getContext();
        // Observers are registered before initView. They are bound to this fragment's lifecycle,
        // so they stop delivering once the fragment is destroyed.
        getLiveDataBus();
        initView();
        return rootView;
    }

    /**
     * Registers the two bus observers that carry results back from the phone check and the
     * page-close signal.
     */
    private void getLiveDataBus(){
        //手机号验证结果监听
        LiveEventBus.get("user_check_phone", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent userCheckJson) {
                // The bus object is cast to String: the phone number that passed the check.
                String phoneNum = (String) userCheckJson.getBusObject();
                // Routes on fromAction. A result with an action code from elsewhere, or with a
                // phone that differs from the current user's, matches no branch and is ignored.
                if (phoneNum != null && userCheckJson.getFromAction() != null
                        && wxBindActionCode.equals(userCheckJson.getFromAction())){
                    if (phoneNum != null && phoneNum.equals(userInfoBean.getPhoneNum())){
                        // Type 1 starts wx authorization with an empty key. The outcome arrives in
                        // onAuthListener.onComplete with socialCode 1.
                        SocialAuthHelper.authorize(getmActivity(), 1, onAuthListener,"");
                    }
                } else if (phoneNum != null && userCheckJson.getFromAction() != null
                        && wxUnBindActionCode.equals(userCheckJson.getFromAction())){
                    if (phoneNum != null && phoneNum.equals(userInfoBean.getPhoneNum())){
                        // Type 1 is also the payType sent to the unbind request for wx.
                        unBindAuth(1);
                    }
                }else if (phoneNum != null && userCheckJson.getFromAction() != null
                        && aliBindActionCode.equals(userCheckJson.getFromAction())){
                    if (phoneNum != null && phoneNum.equals(userInfoBean.getPhoneNum())){
                        // Ali authorization needs a key. A cached config supplies it directly;
                        // otherwise getAliAuthKey fetches it and then starts the same
                        // authorization.
                        if (mAppConfigBean != null){
                            SocialAuthHelper.authorize(getmActivity(), 2, onAuthListener,mAppConfigBean.getKey());
                        } else {
                            getAliAuthKey();
                        }
                    }
                } else if (phoneNum != null && userCheckJson.getFromAction() != null
                        && aliUnBindActionCode.equals(userCheckJson.getFromAction())){
                    if (phoneNum != null && phoneNum.equals(userInfoBean.getPhoneNum())){
                        // Type 2 is the ali payType for the unbind request.
                        unBindAuth(2);
                    }
                }
            }
        });
        // A page-close event only closes a pending loading dialog. Its payload is not read.
        LiveEventBus.get("user_close_page", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent messageCount) {
                if (loadDialog != null){
                    loadDialog.close();
                }
            }
        });
    }

    /**
     * Reads the current merchant and user, wires the views and renders the first state. When there
     * is no current merchant, only the close and submit buttons get listeners and the account rows
     * keep their layout defaults.
     */
    private void initView(){
        this.mMerchantInfoBean = VallarexApp.getCurrentMerchant();
        this.userInfoBean = VallarexApp.getCurrentUser();
        if (mMerchantInfoBean != null){
            this.wxTextView = rootView.findViewById(R.id.wx_textView);
            this.wxImage = rootView.findViewById(R.id.wx_image);
            this.wxButton = rootView.findViewById(R.id.wx_button);
            this.wxBindLayout = rootView.findViewById(R.id.wx_bind_ll);
            this.wxUnBindLayout = rootView.findViewById(R.id.wx_unbind_ll);

            this.aliLayout = rootView.findViewById(R.id.ali_layout);
            this.aliButtonLayout = rootView.findViewById(R.id.ali_bind_button);
            this.aliTextView = rootView.findViewById(R.id.ali_textView);
            this.aliImage = rootView.findViewById(R.id.ali_image);
            this.aliButton = rootView.findViewById(R.id.ali_button);
            this.aliBindLayout = rootView.findViewById(R.id.ali_bind_ll);
            this.aliUnBindLayout = rootView.findViewById(R.id.ali_unbind_ll);
            // Tapping the content area hides the soft keyboard.
            rootView.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideSoftInput(rootView.findViewById(R.id.orderRemarkEdit), getmActivity());
                }
            });
            // The first render comes from the stored auth entries. The click listeners are
            // attached afterwards, and the row fields must be found before either step.
            updatePageData(mMerchantInfoBean.getWxAuth(),mMerchantInfoBean.getAlAuth());
            updatePageButton();
        }
        rootView.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Warns when neither account is bound, but the dialog is dismissed either way.
                // Without a current merchant there is nothing to check, and it only closes.
                if (mMerchantInfoBean != null) checkDataToUploadData();
                dismiss();
            }
        });

    }

    /**
     * Context, service and activity are set through setters, not fragment arguments. A dialog the
     * system recreates takes the service and the activity again in onCreateView.
     */
    public static MerchantCashDialog newInstance(Context context, AppCompatActivity activity){
        // Each dialog gets its own MerchantService.
        MerchantService merchantService = new MerchantService();
        MerchantCashDialog dialog = new MerchantCashDialog();
        dialog.setContext(context);
        dialog.setMerchantService(merchantService);
        dialog.setmActivity(activity);
        return dialog;
    }

    /**
     * Queues removal of this fragment before showing it, so calling show on an instance that is
     * already added does not try to add it twice. An exception from either step is printed, and
     * the dialog is then not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Window attributes are applied on every start, because the dialog and its window exist by
     * then. This also covers a dialog that is restarted.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshDialogPosition();
    }

    /**
     * Makes the dialog a full-width sheet of content height, anchored to the bottom. The
     * transparent background and zero decor padding let the layout reach the screen edges and the
     * bottom.
     */
    private void refreshDialogPosition(){
        // A translucent status bar is requested for the dialog window before the other attributes
        // are set.
        this.getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = this.getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomInOutAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The animation style is set both through setWindowAnimations and in the params passed to
        // setAttributes, so both end with the same style.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomInOutAnim;
        window.setAttributes(lp);
        //重点
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }


    /**
     * Only warns when both auth entries are null. It sends nothing, and the submit button
     * dismisses the dialog right after.
     */
    private void checkDataToUploadData(){
        MerchantExtendBean wxAuthInfo = mMerchantInfoBean.getWxAuth();
        MerchantExtendBean aliAuthInfo = mMerchantInfoBean.getAlAuth();
        if (wxAuthInfo == null && aliAuthInfo == null){
            //请绑定收款账户
            ToastHelper.getInstance(mContext).showToast("请绑定收款账户");
        }
    }

    /**
     * Receives the outcome of SocialAuthHelper.authorize. socialCode 1 is wx and 2 is ali, the
     * same codes used in the authorize calls.
     */
    private SocialAuthHelper.SocialAuthListener onAuthListener = new SocialAuthHelper.SocialAuthListener() {
        @Override
        public void onComplete(int socialCode, ShareContent2 shareData) {
            if (socialCode == 1){
                // The upload ends the loading dialog with the server's answer.
                uploadWxData(shareData);
            } else if (socialCode == 2){
                // The authorization's openId is sent as the auth code, and its userId as the ali
                // user id.
                uploadAliData(shareData.openId,shareData.userId);

            }

        }

        @Override
        public void onCancel(int socialCode) {
            // Cancel and error both mark the loading dialog failed. getContext falls back to the
            // fragment's own context for the toast.
            if (loadDialog != null){
                loadDialog.loadFailed();
            } else {
                ToastHelper.getInstance(getContext()).showToast("取消绑定");
            }
        }

        @Override
        public void onError(int socialCode, String message) {
            if (loadDialog != null){
                loadDialog.loadFailed();
            } else {
                ToastHelper.getInstance(getContext()).showToast("绑定失败");
            }
        }
    };

    //解绑
    private void unBindAuth(final int authType){
        // The payType is 1 for wx or 2 for ali, and the merchant id is turned into a string by
        // concatenation.
        HashMap<String,String> args = new HashMap<String,String>();
        args.put("merchantId",""+mMerchantInfoBean.getMerchantId());
        args.put("payType",""+authType);
        // The unbind request goes to the order service.
        ApiClient.request(mContext,ApiClient.orderUri,args, ApiUrls.payAuthUnbind, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if (loadDialog != null){
                    loadDialog.loadFailed();
                } else {
                    ToastHelper.getInstance(getmActivity()).showToast("解绑失败.请稍后重试");
                }
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                // Only a parsed result with respcode 200 counts as success. A null parse or any
                // other code takes the failure branch.
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200){
                    //更新当前列表数据
                    if (authType == 1){
                        // The local entry is cleared before saving, and the save happens before
                        // the redraw, so the stored merchant and the screen both show the account
                        // as unbound.
                        mMerchantInfoBean.setWxAuth(null);
                    } else if (authType == 2){
                        mMerchantInfoBean.setAlAuth(null);
                    }
                    mMerchantService.saveMerchant(mMerchantInfoBean);
                    // Redrawing here also hides the other row's unbind option, since only one
                    // account is left.
                    updatePageData(mMerchantInfoBean.getWxAuth(),mMerchantInfoBean.getAlAuth());
                    if (loadDialog != null){
                        loadDialog.loadSuccess();
                    } else {
                        ToastHelper.getInstance(getmActivity()).showToast("解绑成功");
                    }
                } else {
                    if (loadDialog != null){
                        loadDialog.loadFailed();
                    } else {
                        ToastHelper.getInstance(getmActivity()).showToast("解绑失败.请稍后重试");
                    }
                }

            }
        });

    }

    /**
     * The four rows follow one pattern. A throttled click creates a fresh loading dialog, then
     * starts the phone check tagged with that row's action code. The real work waits for the
     * matching "user_check_phone" event.
     */
    private void updatePageButton(){
        this.wxBindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle drops rapid repeat taps, so a double tap neither opens two loading
                // dialogs nor starts two phone checks.
                if (!ClickThrottle.isFastClick()) {
                    // Of the four loading dialogs, only the wx bind one sets a show time of 3000.
                    loadDialog = new LoadingDialog(mContext);
                    loadDialog.setLoadingText("绑定中..")
                            .setSuccessText("绑定成功")
                            .setFailedText("绑定失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .setShowTime(3000)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();
                    // The phone check needs the user's phone number. Without it the user is told
                    // to log in again.
                    if (userInfoBean != null && userInfoBean.getPhoneNum() != null){
                        LoginNavigator.startLoginPhoneCheck(mContext,getmActivity(),userInfoBean.getPhoneNum(),wxBindActionCode);
                    } else {
                        ToastHelper.getInstance(mContext).showToast("用户异常，请重新登录");
                    }
                }
            }
        });
        // The ali bind row uses aliBindActionCode, so the observer can fetch the key before
        // authorizing.
        this.aliBindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    loadDialog = new LoadingDialog(mContext);
                    loadDialog.setLoadingText("绑定中..")
                            .setSuccessText("绑定成功")
                            .setFailedText("绑定失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();
                    if (userInfoBean != null && userInfoBean.getPhoneNum() != null){
                        LoginNavigator.startLoginPhoneCheck(mContext,getmActivity(),userInfoBean.getPhoneNum(),aliBindActionCode);
                    } else {
                        ToastHelper.getInstance(mContext).showToast("用户异常，请重新登录");
                    }
                }
            }
        });
        // The wx unbind row can only be tapped while both accounts are bound, because
        // updatePageData hides it otherwise.
        this.wxUnBindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    loadDialog = new LoadingDialog(mContext);
                    loadDialog.setLoadingText("解绑中..")
                            .setSuccessText("解绑成功")
                            .setFailedText("解绑失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();
                    if (userInfoBean != null && userInfoBean.getPhoneNum() != null){
                        LoginNavigator.startLoginPhoneCheck(mContext,getmActivity(),userInfoBean.getPhoneNum(),wxUnBindActionCode);
                    } else {
                        ToastHelper.getInstance(mContext).showToast("用户异常，请重新登录");
                    }
                }
            }
        });
        this.aliUnBindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    loadDialog = new LoadingDialog(mContext);
                    loadDialog.setLoadingText("解绑中..")
                            .setSuccessText("解绑成功")
                            .setFailedText("解绑失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();
                    if (userInfoBean != null && userInfoBean.getPhoneNum() != null){
                        LoginNavigator.startLoginPhoneCheck(mContext,getmActivity(),userInfoBean.getPhoneNum(),aliUnBindActionCode);
                    } else {
                        ToastHelper.getInstance(mContext).showToast("用户异常，请重新登录");
                    }
                }
            }
        });
    }

    /**
     * Redraws both rows from the given entries. A row's unbind option appears only when both
     * entries are non-null. For example, wx bound and ali null shows the wx name, the change label
     * and no wx unbind option, while the ali row shows the bind label and the default ali icon.
     */
    private void updatePageData(MerchantExtendBean wxAuth,MerchantExtendBean aliAuth){
        if (wxAuth != null){
            // A bound account without a name gets a generic "bound" text instead of the prefixed
            // account name.
            if (wxAuth.getName() != null){
                wxTextView.setText("微信账号:"+wxAuth.getName());
            } else {
                wxTextView.setText("已经绑定微信账号");
            }
            if (wxAuth.getHead() != null){
                new RequestOptions();
                // Avatars are cropped to a circle, and the default head image is shown while
                // loading and when loading fails.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.merchant_cash_head).placeholder(R.mipmap.merchant_cash_head);
                Glide.with(mContext)
                        .load(wxAuth.getHead())
                        .apply(requestOptions)
                        .into(wxImage);
            }
            wxButton.setText("变更");
            if (aliAuth != null){
                wxUnBindLayout.setVisibility(View.VISIBLE);
            } else {
                wxUnBindLayout.setVisibility(View.GONE);
            }
        } else {
            wxUnBindLayout.setVisibility(View.GONE);
            wxTextView.setText("绑定收款微信");
            wxButton.setText("绑定");
            // An unbound row goes back to the default wx icon. This also replaces an avatar loaded
            // earlier.
            wxImage.setImageDrawable(getResources().getDrawable(R.mipmap.merchant_cash_wx));
        }
        if (aliAuth != null){
            if (aliAuth.getName() != null){
                aliTextView.setText("支付宝账号:"+aliAuth.getName());
            } else {
                aliTextView.setText("已经绑定支付宝账号");
            }
            if (aliAuth.getHead() != null){
                new RequestOptions();
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.merchant_cash_head).placeholder(R.mipmap.merchant_cash_head);
                Glide.with(mContext)
                        .load(aliAuth.getHead())
                        .apply(requestOptions)
                        .into(aliImage);
            }
            aliButton.setText("变更");
            // The same both-bound rule as for the wx row decides whether ali can be unbound.
            if (wxAuth != null){
                aliUnBindLayout.setVisibility(View.VISIBLE);
            } else {
                aliUnBindLayout.setVisibility(View.GONE);
            }
        } else {
            this.aliButton.setText("绑定");
            this.aliUnBindLayout.setVisibility(View.GONE);
            this.aliTextView.setText("绑定收款支付宝");
            this.aliImage.setImageDrawable(getResources().getDrawable(R.mipmap.merchant_cash_ali));
        }
    }


    /**
     * Toasts in the authorization cancel and error callbacks go through this override.
     */
    @Nullable
    @Override
    public Context getContext() {
        // Before onCreateView a recreated dialog has no context set: the fragment's own is used.
        return mContext != null ? mContext : super.getContext();
    }

    /**
     * Set by newInstance. onCreateView then replaces it with the inflated view's context.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public MerchantService getMerchantService() {
        return mMerchantService;
    }
    public void setMerchantService(MerchantService mMerchantService) {
        this.mMerchantService = mMerchantService;
    }

    /**
     * Returns the activity given to newInstance or taken in onCreateView. It is passed to
     * authorization and to the phone check.
     */
    @Nullable
    public AppCompatActivity getmActivity() {
        return mActivity;
    }

    public void setmActivity(AppCompatActivity mActivity) {
        this.mActivity = mActivity;
    }


    /**
     * Binds or changes the ali account. If the stored ali entry's openId already equals the
     * returned user id, it reports success without any request. For example, stored "u1" and
     * returned "u1" sends nothing, while returned "u2" sends the bind request.
     */
    private void uploadAliData(String authCode,String alUserId){
        if (mMerchantInfoBean != null && mMerchantInfoBean.getAlAuth() != null){
            String aliUserId = mMerchantInfoBean.getAlAuth().getOpenId();
            if (aliUserId != null && aliUserId.equals(alUserId)){
                ToastHelper.getInstance(mContext).showToast("绑定成功");
                if (loadDialog != null){
                    loadDialog.loadSuccess();
                }
                return;
            }
        }
        HashMap<String,String> args = new HashMap<String,String>();
        // The request carries the merchant id, the auth code and the ali user id.
        args.put("merchantId",""+mMerchantInfoBean.getMerchantId());
        args.put("authCode",authCode);
        args.put("aLiUserId",alUserId);
        ApiClient.request(mContext,ApiClient.orderUri,args, ApiUrls.alipayAuthAuthorize, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if (loadDialog != null){
                    loadDialog.loadFailed();
                } else {
                    ToastHelper.getInstance(getmActivity()).showToast("绑定失败");
                }
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200){
                    // The server's JSON becomes the new ali entry and fully replaces the previous
                    // one.
                    MerchantExtendBean merchantExtendBean = JSON.parseObject(resultModel.getJson(),MerchantExtendBean.class);
                    //更新当前列表数据
                    mMerchantInfoBean.setAlAuth(merchantExtendBean);
                    mMerchantService.saveMerchant(mMerchantInfoBean);
                    // Saved first and then redrawn, so the wx row's unbind option now appears when
                    // wx is also bound.
                    updatePageData(mMerchantInfoBean.getWxAuth(),mMerchantInfoBean.getAlAuth());
                    // This toast is shown whether or not a loading dialog exists.
                    ToastHelper.getInstance(mContext).showToast("绑定成功");
                    if (loadDialog != null){
                        loadDialog.loadSuccess();
                    } else {
                        ToastHelper.getInstance(getmActivity()).showToast("绑定成功");
                    }
                } else {
                    if (loadDialog != null){
                        loadDialog.loadFailed();
                    } else {
                        ToastHelper.getInstance(getmActivity()).showToast("绑定失败");
                    }
                }

            }
        });
    }


    /**
     * Binds or changes the wx account. An openId equal to the stored one is reported as success
     * with no request. A different openId replaces the bound account.
     */
    private void uploadWxData(ShareContent2 shareData){
        if (mMerchantInfoBean != null && mMerchantInfoBean.getWxAuth() != null){
            String openId = mMerchantInfoBean.getWxAuth().getOpenId();
            if (openId != null && openId.equals(shareData.openId)){
                ToastHelper.getInstance(mContext).showToast("绑定成功");
                if (loadDialog != null){
                    loadDialog.loadSuccess();
                }
                return;
            }
        }
        HashMap<String,String> args = new HashMap<String,String>();
        // The name and head picture go with the openId, so the server can return an entry the rows
        // can show.
        args.put("merchantId",""+mMerchantInfoBean.getMerchantId());
        args.put("openId",shareData.openId);
        args.put("nickName",shareData.nickName);
        args.put("headPic",shareData.headPic);
        ApiClient.request(mContext,ApiClient.orderUri,args, ApiUrls.wxpayAuthAuthorize, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if (loadDialog != null){
                    loadDialog.loadFailed();
                } else {
                    ToastHelper.getInstance(mContext).showToast("绑定失败");
                }
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200){
                    // The parsed entry replaces the stored wx entry, then the merchant is saved
                    // and both rows are redrawn.
                    MerchantExtendBean merchantExtendBean = JSON.parseObject(resultModel.getJson(),MerchantExtendBean.class);
                    //更新当前列表数据
                    mMerchantInfoBean.setWxAuth(merchantExtendBean);
                    mMerchantService.saveMerchant(mMerchantInfoBean);
                    updatePageData(mMerchantInfoBean.getWxAuth(),mMerchantInfoBean.getAlAuth());
                    ToastHelper.getInstance(mContext).showToast("绑定成功");
                    if (loadDialog != null){
                        loadDialog.loadSuccess();
                    }
                } else {
                    if (loadDialog != null){
                        loadDialog.loadFailed();
                    } else {
                        ToastHelper.getInstance(mContext).showToast("绑定失败");
                    }
                }

            }
        });
    }

    /**
     * Fetches the ali config with no request parameters. On success it caches the config in
     * mAppConfigBean and goes straight on to ali authorization with its key, so later ali binds
     * skip this request.
     */
    private void getAliAuthKey(){ //获取支付宝key
        HashMap<String,String> args = new HashMap<String,String>();
        ApiClient.request(mContext,ApiClient.orderUri,args, ApiUrls.orderAliAppidKey, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if (loadDialog != null){
                    loadDialog.loadFailed();
                } else {
                    ToastHelper.getInstance(getmActivity()).showToast("绑定失败");
                }
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200){
                    // The cached config is what the observer's ali bind branch checks before
                    // deciding whether to fetch again.
                    mAppConfigBean = JSON.parseObject(resultModel.getJson(),AppConfigBean.class);
                    SocialAuthHelper.authorize(getmActivity(), 2, onAuthListener,mAppConfigBean.getKey());
                } else {
                    if (loadDialog != null){
                        loadDialog.loadFailed();
                    } else {
                        ToastHelper.getInstance(getmActivity()).showToast("绑定失败");
                    }
                }
            }
        });
    }




}
