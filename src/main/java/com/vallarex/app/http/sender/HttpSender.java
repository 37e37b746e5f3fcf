/*
 * Sends an HttpEntity as an asynchronous POST through the default OkHttpUtil client and reports
 * back through an HttpCallback. The entity is converted to an HttpInfo. When the request
 * completes, the status codes and body are copied back onto the same entity, which is what the
 * callback receives. Before the success callback, responses to requests whose method is not
 * ignored are checked for a forced logout or a user-update flag.
 */
package com.vallarex.app.http.sender;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.OkHttpUtil;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.Callback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.MerchantEvents;

import java.io.IOException;

public class HttpSender {

    /**
     * Changes and returns the caller's own entity, so the callback sees the same object that was
     * sent.
     */
    private HttpEntity fillResult(HttpInfo httpInfo, HttpEntity entity) {
        entity.setRetCode(httpInfo.getRetCode());
        entity.setRetDetail(httpInfo.getRetDetail());
        entity.setNetCode(httpInfo.getNetCode());
        return entity;
    }

    /**
     * Both certificate forms are passed on; the two setHttpsCertificate calls take the string and
     * the stream respectively.
     */
    private HttpInfo toHttpInfo(HttpEntity entity){
        return HttpInfo.Builder()
                .setUrl(entity.getUrl())
                .addParams(entity.getParams())
                .addParamBytes(entity.getParamBytes())
                .addParamForm(entity.getParamForm())
                .addParamFile(entity.getParamFile())
                .setHttpsCertificate(entity.getHttpsCertificate())
                .setHttpsCertificate(entity.getHttpsCertificateStream())
                .build();
    }

    public void send(HttpEntity entity, HttpCallback callback) {
        OkHttpUtil.getDefault().doPostAsync(toHttpInfo(entity), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The "method" entry is read from the entity's params here; an entity without
                // params skips this step. Session handling runs only for non-ignored methods and
                // successful responses.
                if(entity.getParams()!=null && VallarexApp.isNotIgnored(entity.getParams().get("method")) && info.isSuccessful()) {
                    HttpResultModel resultModel = info.getDecodeRetDetail(info.getRetDetail());
                    // A logout flag clears the stored user and merchant and posts a logout event,
                    // but only while a user is logged in.
                    if(resultModel.getIsOutLogin()==1){
                        //退出登录
                        if(VallarexApp.getCurrentUser()!=null) {
                            UserInfoService userInfoService = VallarexApp.getUserInfoService();
                            if(userInfoService!=null) {
                                userInfoService.deleteUserInfo();
                            }
                            MerchantService merchantService = VallarexApp.getMerchantService();
                            if(merchantService!=null) {
                                merchantService.deleteMerchant();
                            }
                            LiveEventPoster.postUserLoginOut(0);
                        }
                    }else if(resultModel.getUpdateUser()!=null && resultModel.getUpdateUser()==1){
                        // An update flag only asks the settings screen to refresh the user info;
                        // no local data changes here.
                        MerchantEvents.postUserInfoRefresh("SettingFragment");
                    }
                }
                // The caller's callback runs after any session handling, whatever the response
                // contains.
                callback.onSuccess(fillResult(info, entity));
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onFailure(fillResult(info, entity));
            }
        });
    }

}
