/*
 * Runs the screen where the signed-in merchant user adds a staff member or delivery person with a
 * name, phone and one picture. onCreate reads the caller's actionCode, looks up the views and
 * wires the click handlers. The picture comes back through onActivityResult into selectedMedia and
 * is previewed. Submitting validates the input, uploads the picture, then posts the employee JSON
 * with the first returned URL. A 200 reply posts a refresh event keyed by actionCode and closes
 * the screen. The fields selectedMedia, isAdmin, merchantInfo and loadingDialog carry state
 * between these steps, and loadingDialog is replaced at each stage.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.user.EmployeeBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增员工/配送员
 */
public class MerchantAddPersonActivity extends BaseLeftActivity {

    /**
     * Set to the activity itself in onCreate; uploadImages uses it to build its dialog and start
     * the upload.
     */
    private Context context;

    private EditText nameEdit;

    private EditText phoneEdit;

    private RelativeLayout picSelectLayout;

    private ImageView picPreview;

    private ImageView adminToggle;

    /**
     * Starts false and is flipped only by adminToggle; saveEmployee turns it into isAdmin 1 or 0.
     */
    private boolean isAdmin = false;

    /**
     * Holds the picker result from onActivityResult. It is cleared each time the picker opens, so
     * a cancelled pick leaves it empty and validation then refuses to submit.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    private PicSelectDialog picSelectDialog;

    /**
     * Shared by submit, uploadImages, both network callbacks and finish; each stage may replace
     * it, and every use checks it for null first.
     */
    private LoadingDialog loadingDialog;

    /**
     * Captured in submit just before the upload starts, and read again in saveEmployee for the
     * merchant id.
     */
    private MerchantInfoBean merchantInfo;

    /**
     * Read from the launching intent; it is passed back unchanged in the refresh event after a
     * successful save.
     */
    private String actionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_delivery_man);
        this.context = this;
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.color_background),0);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        //状态栏高度
        View statusBar = findViewById(R.id.title_bar_status);
        // Sizes the status-bar spacer view to ScreenUtil's estimated height, so the title bar sits
        // below the system bar.
        statusBar.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // readActionCode comes before initView, and bindListeners comes after it, because the
        // listeners attach to views that initView looks up; binding first would fail on null
        // fields.
        readActionCode();
        initView();

        bindListeners();
    }

    private void initView(){
        TextView titleText = (TextView) findViewById(R.id.title_text);
        TextView titleRightText = (TextView) findViewById(R.id.title_right_text);
        titleRightText.setVisibility(View.GONE);
        nameEdit = (EditText) findViewById(R.id.deliver_name_edit);
        phoneEdit = (EditText) findViewById(R.id.deliver_phone_edit);

        picSelectLayout = (RelativeLayout) findViewById(R.id.upload_cert_pic_layout);
        picPreview = (ImageView) findViewById(R.id.cert_pic_preview);
        adminToggle = (ImageView) findViewById(R.id.deliver_admin_toggle);
        // Built once here and reused; each tap on the preview resets its list and limit before
        // showing it.
        picSelectDialog = PicSelectDialog.newInstance(this, this, 1);
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        // The role is checked for null before it is compared. A user with role 9 gets the "新增配送员"
        // title and a hidden admin selector; any other role, including null, shows the selector.
        if(userInfoBean.getUserRole()!=null&&userInfoBean.getUserRole()==9){
            titleText.setText("新增配送员");
            findViewById(R.id.deliver_admin_select_layout).setVisibility(View.GONE);
        }else{
            titleText.setText("新增员工");
            findViewById(R.id.deliver_admin_select_layout).setVisibility(View.VISIBLE);
        }
    }

    private void readActionCode(){
        // This is null if the caller sent no "actionCode" extra; the null is passed on to the
        // refresh event as it is.
        this.actionCode = this.getIntent().getStringExtra("actionCode");
    }

    private void bindListeners(){
        //返回
        findViewById(R.id.title_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        //设置管理员
        adminToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isAdmin and swaps the icon so the two stay in step; an even
                // number of taps leaves it at false.
                if(!isAdmin){
                    adminToggle.setImageDrawable(getResources().getDrawable(R.mipmap.icon_select_on));
                    isAdmin = true;
                }else{
                    adminToggle.setImageDrawable(getResources().getDrawable(R.mipmap.icon_select_default));
                    isAdmin = false;
                }
            }
        });
        //提交
        picSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping this layout runs the whole submit flow, starting with validation.
                submit();
            }
        });
        //选取证件照
        picPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The earlier selection is dropped before the picker opens, and the limit is set
                // to one picture.
                selectedMedia.clear();
                picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showUserSelectPic();
            }
        });
    }

    /**
     * Checks only length: a name needs at least 2 characters and a phone at least 11. For example,
     * "张三" passes, "张" fails, and a 10-digit phone fails. The first failing check shows its toast
     * and returns false.
     */
    private boolean validateInput(){
        String realName = nameEdit.getText().toString();
        if(realName==null||realName.length()<2){
            ToastHelper.getInstance(this).showToast("请输入员工姓名");
            return false;
        }
        String phone = phoneEdit.getText().toString();
        if(phone==null||phone.length()<11){
            ToastHelper.getInstance(this).showToast("请输入手机号");
            return false;
        }

        // A cancelled or not-yet-made pick leaves the list empty, so the submit stops here.
        if(selectedMedia==null||selectedMedia.size()<1){
            ToastHelper.getInstance(this).showToast("请添加图片");
            return false;
        }

        return true;
    }

    /**
     * Nothing is sent unless validation passes and a current merchant exists; without a merchant
     * the user is only told to log in again, and no dialog appears.
     */
    private void submit(){
        if(validateInput()) {
            merchantInfo = VallarexApp.getCurrentMerchant();
            if(merchantInfo!=null){
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setLoadingText("信息保存中..");
                loadingDialog.setSuccessText("信息提交成功");
                loadingDialog.setFailedText("信息提交失败,请重试");
                loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                loadingDialog.closeSuccessAnim();
                loadingDialog.closeFailedAnim();
                loadingDialog.setRepeatCount(0);
                loadingDialog.show();
                uploadImages(selectedMedia);
            }else{
                ToastHelper.getInstance(this).showToast("用户异常，请重新登录");
            }
        }
    }

    /**
     * Left empty, so permission results cause no action on this screen.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }

    /**
     * The dialog built in submit() gets close() and is replaced here, so from this point loadingDialog
     * always refers to the upload dialog.
     */
    private void uploadImages(List<LocalMedia> lstSelectedMedia){
        // The upload is tagged with the USER type index, sent as its decimal string form.
        Map argsMap = new HashMap();
        argsMap.put("type", EpicType.USER.getIndex()+"");
        try {
            if (loadingDialog != null) {
                loadingDialog.close();
            }
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setLoadingText("图片上传中..");
            loadingDialog.setSuccessText("上传成功");
            loadingDialog.setFailedText("上传失败");
            loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
            loadingDialog.closeSuccessAnim();
            loadingDialog.closeFailedAnim();
            loadingDialog.setRepeatCount(0);
            // With setShowTime of 3000 ms, the dialog's final state stays up for three seconds
            // unless finish closes it sooner.
            loadingDialog.setShowTime(3000L);
            loadingDialog.show();

            // Only when a URL comes back does the flow go on to saveEmployee, so the employee
            // record always refers to an uploaded picture.
            ApiClient.uploadImages(context,
                    argsMap, lstSelectedMedia,  new ProgressCallback(){
                        @Override
                        public void onResponseMain(String content, HttpInfo info){
                            // An employee is saved only when the HTTP call succeeds, respcode is
                            // 200 and the parsed URL list is non-empty. Every other path,
                            // including an exception thrown while starting the upload, ends with
                            // loadFailed() on the dialog and saves nothing.
                            if(info!=null&&info.isSuccessful()) {
                                HttpResultModel resultModel = info.getDecodeRetDetail(info.getRetDetail());
                                String retJson =  resultModel.getJson();
                                if(resultModel.getRespcode() == 200&&!StringUtils.isEmpty(retJson)){
                                    List<String> lstPicUrl = JSON.parseObject(retJson,
                                            new TypeReference<List<String>>() {});
                                    if(lstPicUrl!=null&&lstPicUrl.size()>0){
                                        // Only the first URL is used; the picker limit of one
                                        // means one is expected.
                                        saveEmployee(lstPicUrl.get(0));
                                    }else{
                                        if(loadingDialog!=null){
                                            loadingDialog.loadFailed();
                                        }
                                    }
                                }else{
                                    if(loadingDialog!=null){
                                        loadingDialog.loadFailed();
                                    }
                                }
                            }else{
                                if(loadingDialog!=null){
                                    loadingDialog.loadFailed();
                                }
                            }
                        }
                    });
        }catch (Exception e){
            // Any exception while setting up or starting the upload marks the current dialog as
            // failed.
            if(loadingDialog!=null){
                loadingDialog.loadFailed();
            }
        }
    }

    /**
     * The name and phone are read again here, not during validation, so any edits made during the
     * upload are what get saved.
     */
    private void saveEmployee(String picPath){
        EmployeeBean employeeBean = new EmployeeBean();
        employeeBean.setRealPic(picPath);
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        employeeBean.setRealName(name);
        employeeBean.setPhone(phone);
        if(isAdmin){
            employeeBean.setIsAdmin(1);//管理员
        }else{
            employeeBean.setIsAdmin(0);//非管理员
        }
        UserInfoBean userInfo = VallarexApp.getCurrentUser();
        // merchantInfo was checked for null in submit, and merchantRole copies the current user's
        // own role.
        employeeBean.setMerchantId(merchantInfo.getMerchantId());
        employeeBean.setMerchantRole(userInfo.getUserRole());
        HashMap<String, String> argsMap = new HashMap<String, String>();
        // The whole bean is sent as one JSON string under the "json" key to the user service's
        // person-add endpoint.
        argsMap.put("json", JSON.toJSONString(employeeBean));
        ApiClient.request(MerchantAddPersonActivity.this, ApiClient.userUri, argsMap,
                ApiUrls.lifeMerchantPersonAdd,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        if(loadingDialog!=null){
                            loadingDialog.loadFailed();
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        // Success needs a parsed result with respcode 200; a null result or any
                        // other code goes to the failure branch.
                        if (resultModel!=null&&resultModel.getRespcode() == 200) {
                            if(loadingDialog!=null){
                                loadingDialog.loadSuccess();
                            }
                            // The refresh event is posted before finish, so the screen that opened
                            // this one can reload, matched by actionCode.
                            LiveEventPoster.postRefreshItem(actionCode);
                            ToastHelper.getInstance(MerchantAddPersonActivity.this).showToast("新增成功");
                            finish();
                        }else{
                            if(loadingDialog!=null){
                                loadingDialog.loadFailed();
                            }
                            // The server's message is shown only when one exists; otherwise the
                            // failed dialog is the only feedback.
                            if(resultModel!=null&&resultModel.getMessage()!=null){
                                ToastHelper.getInstance(MerchantAddPersonActivity.this).showToast(
                                        resultModel.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Every way of closing the screen, including back and the success path, calls close() on whichever
     * dialog is current.
     */
    @Override
    public void finish() {
        if(loadingDialog!=null){
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; a cancel leaves selectedMedia as the cleared
        // empty list.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // The previous list is replaced by the picker's result; only its first item is
            // previewed.
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            if(selectedMedia!=null&&selectedMedia.size()>0){
                LocalMedia media = selectedMedia.get(0);
                String path;
                // The cut path is used only for a crop without compression. Any compressed image
                // uses the compressed path. For example, isCut true with isCompressed true gives
                // getCompressPath, and neither flag gives the original path.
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
                // Glide shows the picked image centre-cropped, with the cert background colour as
                // a placeholder and full disk caching.
                RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.color.cert_pic_bg).diskCacheStrategy(DiskCacheStrategy.ALL);
                com.bumptech.glide.Glide.with(this)
                        .load(path)
                        .apply(requestOptions)
                        .into(picPreview);
            }
        }
    }
}
