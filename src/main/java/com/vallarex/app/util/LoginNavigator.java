/*
 * Starts login-related screens with Intents that carry a fromAction tag, plus the phone number for
 * the code-check screen and an optional JSON-encoded AreaBean for area selection. startLogin
 * chooses between the one-click login flow and the phone login screen.
 */
package com.vallarex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.activity.BaseActivity;
import com.vallarex.app.activity.LoginPhoneActivity;
import com.vallarex.app.activity.LoginPhoneCheckActivity;
import com.vallarex.app.activity.SelectAreaActivity;
import com.vallarex.app.framework.model.AreaBean;

/**
 * 功	能：登录跳转
 */

public class LoginNavigator {

    public static String couponLoginCode = "COUPON_LOGIN_CODE";

    /**
     *  验证码登录
     * @param activity 上下指引
     * @param phone 手机号
     * @param fromAction 携带参数
     */
    public static void startLoginPhoneCheck(Context activity,Activity context,String phone,String fromAction){
        // The Context parameter builds and starts the Intent; phoneNum and fromAction are the
        // extras the check screen receives.
        Intent intent = new Intent(activity, LoginPhoneCheckActivity.class);
        intent.putExtra("phoneNum",phone);
        intent.putExtra("fromAction",fromAction);
        activity.startActivity(intent);
    }
    /**
     * 登录接口
     */
    public static void startLogin(Context context,int logintype,String fromAction){
        // Login type 0 goes to OneClickLoginManager, which needs the context cast to BaseActivity,
        // so any other context type throws ClassCastException here. Every other value opens
        // LoginPhoneActivity.
        if (logintype == 0) {
            OneClickLoginManager.getInstance(context).start((BaseActivity) context,fromAction);
        }else{
            Intent intent = new Intent(context, LoginPhoneActivity.class);
            intent.putExtra("fromAction",fromAction);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the phone login screen directly, skipping the type switch in startLogin.
     */
    public static void startLoginPhone(Context context,String fromAction){
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        intent.putExtra("fromAction",fromAction);
        context.startActivity(intent);
    }


    /**
     * 选择区域
     */
    public static void startSelectArea(Context context,Activity activity,String fromAction,AreaBean areaBean,boolean isClose){
        Intent intent = new Intent(activity, SelectAreaActivity.class);
        // The area is attached, serialized with fastjson, only when it has an area id, so the
        // receiver gets no areaBean extra for a null bean or a null id.
        if(areaBean!=null&&areaBean.getAreaId()!=null){
            intent.putExtra("areaBean", JSON.toJSONString(areaBean));
        }
        intent.putExtra("isClose",isClose);
        intent.putExtra("fromAction",fromAction);
        context.startActivity(intent);
    }
}
