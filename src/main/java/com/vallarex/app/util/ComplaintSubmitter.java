/*
 * Builds a UserComplaintBean from the caller's fields, turns it into one JSON string and sends it
 * through ApiClient to the complaint report endpoint on the data URI. The callbacks ignore the
 * reply, so the caller learns nothing about the outcome.
 */
package com.vallarex.app.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.UserComplaintBean;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;

import java.io.IOException;
import java.util.HashMap;

/**
 * 投诉提交工具
 */
public class ComplaintSubmitter {
    /**
     * 提交投诉
     */
    public static void submitComplaint(Context context, 
                                      Integer dataId, 
                                      String memo, 
                                      String phone, 
                                      int type, 
                                      String typeName) {
        // 创建投诉对象
        UserComplaintBean complaintBean = new UserComplaintBean();
        complaintBean.setDataId(dataId);
        complaintBean.setMemo(memo);
        complaintBean.setPhone(phone);
        complaintBean.setType(type);
        complaintBean.setTypeName(typeName);
        
        // 设置请求参数
        HashMap<String, String> params = new HashMap<>();
        // The whole bean travels as a single "json" form value rather than as separate fields;
        // with fastjson's default settings, null fields such as a missing dataId or phone are left
        // out of the string.
        params.put("json", JSON.toJSONString(complaintBean));
        
        // 执行请求，结果不做处理
        ApiClient.request(context, ApiClient.dataUri, params,
                ApiUrls.complaintReport, new HttpCallback() {
                    // The HttpEntity is never read here, so neither the body nor any status
                    // reaches the caller or the screen.
                    @Override
                    public void onSuccess(HttpEntity he) throws IOException {
                        // 请求成功回调
                    }

                    @Override
                    public void onFailure(HttpEntity he) throws IOException {
                        // 请求失败回调
                    }
                });
    }
}
