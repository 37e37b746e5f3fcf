/*
 * Turns a tapped category into a screen launch: onCategoryClick reads the bean's type and display
 * type and picks one activity from a nested type-then-display-type table. It then starts that
 * activity through the stored Context, passing the bean and the area id as extras. Most branches
 * launch only when the area id is non-empty, but a few launch regardless. Type 7 first requires a
 * logged-in user from VallarexApp.getCurrentUser() and sends guests to phone login with the given
 * phone; its merchant-entry branch also checks the user's role. Any combination not listed,
 * including type 6, does nothing.
 */
package com.vallarex.app.callback.navigation;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.activity.AdAspActivity;
import com.vallarex.app.activity.AdInfoListActivity;
import com.vallarex.app.activity.AllYpCateActivity;
import com.vallarex.app.activity.BreakfastActivity;
import com.vallarex.app.activity.BusTimePickerActivity;
import com.vallarex.app.activity.CateEnterListActivity;
import com.vallarex.app.activity.CateMerchantFilterActivity;
import com.vallarex.app.activity.CateMerchantListActivity;
import com.vallarex.app.activity.CateTypeActivity;
import com.vallarex.app.activity.LifeCateAllActivity;
import com.vallarex.app.activity.LifeSeckillActivity;
import com.vallarex.app.activity.MarketListActivity;
import com.vallarex.app.activity.PhoneBookPickerActivity;
import com.vallarex.app.activity.ShoppingActivity;
import com.vallarex.app.activity.TypeMerchantGoodsActivity;
import com.vallarex.app.activity.UnionMerchantActivity;
import com.vallarex.app.activity.YpListActivity;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.listener.CategoryClickListener;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ToastHelper;

public class CategoryNavigator implements CategoryClickListener {

    /**
     * Builds each Intent, starts it, shows toasts and opens login; no intent here sets
     * FLAG_ACTIVITY_NEW_TASK, so an Activity context is what Android expects.
     */
    private Context context;
    public CategoryNavigator(Context context) {
        this.context = context;
    }

    /**
     * The third argument is the interface's params value; this class treats it as a phone number
     * and uses it only on the type-7 guest path.
     */
    @Override
    public void onCategoryClick(CategoryBean bean, String areaId, String phone) {
        // type selects the group (1, 2, 3, 4 and 7 act) and dispType selects the screen within it;
        // type 4 ignores dispType's value but still needs it to be non-null.
        Integer type = bean.getType();
        Integer dispType = bean.getDispType();
        // Both values are boxed Integers, so this null check must stay ahead of the == comparisons
        // below, which unbox and would throw NullPointerException on null.
        if(null != type && null != dispType){
            if(type==1){
                // dispType 1 and 2 open the same merchant list screen with identical extras under
                // the key cateInfo.
                if(dispType==1){
                    // Launches only when StringUtils.isEmpty(areaId) is false; otherwise the tap does nothing.
                    if(bean!=null && !StringUtils.isEmpty(areaId)) {
                        Intent intent = new Intent(context, CateMerchantListActivity.class);
                        intent.putExtra("cateInfo", bean);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                }else if(dispType==2){
                    if(bean!=null && !StringUtils.isEmpty(areaId)) {
                        Intent intent = new Intent(context, CateMerchantListActivity.class);
                        intent.putExtra("cateInfo", bean);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                }else if(dispType==3){
                    // Unlike the other type-1 branches, this one starts LifeCateAllActivity even
                    // when areaId is null or empty, passing it on as is.
                    Intent intent = new Intent(context, LifeCateAllActivity.class);
                    intent.putExtra("adInfoCategory",bean);
                    intent.putExtra("areaId", areaId);
                    context.startActivity(intent);
                }else if(dispType==5){
                    if(bean!=null && !StringUtils.isEmpty(areaId)) {
                        // The extras key here is cateBean, unlike the cateInfo and adInfoCategory
                        // keys used elsewhere in this method.
                        Intent intent = new Intent(context, CateMerchantFilterActivity.class);
                        intent.putExtra("cateBean", bean);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                }else if(dispType==4){
                    if(bean!=null && !StringUtils.isEmpty(areaId)) {
                        Intent intent = new Intent(context, CateTypeActivity.class);
                        intent.putExtra("adInfoCategory", bean);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                }else if(dispType==6){
                    if(bean!=null && !StringUtils.isEmpty(areaId)) {
                        Intent intent = new Intent(context, TypeMerchantGoodsActivity.class);
                        intent.putExtra("cateInfo", bean);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                }else if(dispType==7){
                    if(bean!=null && !StringUtils.isEmpty(areaId)) {
                        Intent intent = new Intent(context, ShoppingActivity.class);
                        intent.putExtra("cateInfo", bean);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                }else if(dispType==8){
                    if(bean!=null && !StringUtils.isEmpty(areaId)) {
                        Intent intent = new Intent(context, UnionMerchantActivity.class);
                        intent.putExtra("adInfoCategory",bean);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                }
            }else if(type==2){
                // In type 2 only dispType 1 checks for a non-empty areaId; dispType 2 and 4 launch
                // unconditionally, and any other value does nothing.
                if(dispType==1){
                    if(bean!=null && !StringUtils.isEmpty(areaId)) {
                        Intent intent = new Intent(context, MarketListActivity.class);
                        intent.putExtra("adInfoCategory",bean);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                }else if(dispType==2){
                    Intent intent = new Intent(context, LifeSeckillActivity.class);
                    intent.putExtra("adInfoCategory",bean);
                    intent.putExtra("areaId", areaId);
                    context.startActivity(intent);
                }else if(dispType==4){
                    Intent intent = new Intent(context, BreakfastActivity.class);
                    intent.putExtra("adInfoCategory",bean);
                    intent.putExtra("areaId", areaId);
                    context.startActivity(intent);
                }
            }else if(type==3) {
                // Every type-3 branch checks areaId, and dispType 3 and 4 both open YpListActivity
                // with the same extras.
                if (dispType == 1) {
                    if(bean!=null && !StringUtils.isEmpty(areaId)) {
                        Intent intent = new Intent(context, AllYpCateActivity.class);
                        intent.putExtra("adInfoCategory",bean);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                } else if(dispType==2){
                    if(bean!=null && !StringUtils.isEmpty(areaId)) {
                        Intent intent = new Intent(context, PhoneBookPickerActivity.class);
                        intent.putExtra("adInfoCategory",bean);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                }else if(dispType==3){
                    if(bean!=null && !StringUtils.isEmpty(areaId)) {
                        Intent intent = new Intent(context, YpListActivity.class);
                        intent.putExtra("adInfoCategory",bean);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                }else if(dispType==4){
                    if(bean!=null && !StringUtils.isEmpty(areaId)) {
                        Intent intent = new Intent(context, YpListActivity.class);
                        intent.putExtra("adInfoCategory",bean);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                }else if(dispType==5){
                    if(bean!=null && !StringUtils.isEmpty(areaId)) {
                        Intent intent = new Intent(context, BusTimePickerActivity.class);
                        intent.putExtra("adInfoCategory",bean);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                }
            }else if(type==4){
                // Opens the list whenever areaId is non-empty, whatever dispType's value is.
                if(bean!=null && !StringUtils.isEmpty(areaId)) {
                    Intent intent = new Intent(context, AdInfoListActivity.class);
                    intent.putExtra("adInfoCategory",bean);
                    intent.putExtra("areaId", areaId);
                    context.startActivity(intent);
                }
            }else if(type==7){
                // Login is checked before dispType, so a guest tapping any type-7 entry, even one
                // with an unhandled dispType, is sent to phone login with the phone argument.
                UserInfoBean userBean = VallarexApp.getCurrentUser();
                if(userBean==null){
                    /** 跳转到登录界面去 **/
                    LoginNavigator.startLoginPhone(context,phone);
                }else{
                    // A logged-in user gets an action only for dispType 1 and 2; other values do
                    // nothing.
                    if(dispType==1){
                        // 商家入驻
                        if(bean!=null) {
                            // Order matters: role 99 must be tested before the general
                            // greater-than-1 test, or 99 would get the already-entered message
                            // instead of the pending-review one. Traced: role 99 shows the pending
                            // toast and returns; role 5 shows the already-entered toast and
                            // returns; role 1, 0 or null falls through to the entry screen.
                            if (userBean.getUserRole() != null && userBean.getUserRole() == 99) {
                                // 待审核不允许入驻
                                ToastHelper.getInstance(context).showToast("您申请的入驻，正在审核，稍后会有客服人员联系您。");
                                return;
                            } else if (userBean.getUserRole() != null && userBean.getUserRole() > 1) {
                                // 超过普通用户不允许入驻
                                ToastHelper.getInstance(context).showToast("您已经入驻，感谢您的支持与理解。");
                                return;
                            }
                            /** 跳转到商家入驻界面去 **/
                            Intent intent = new Intent(context, CateEnterListActivity.class);
                            context.startActivity(intent);
                        }
                    }else if(dispType==2){
                        if(bean!=null) {
                            // Starts without checking areaId, so a null or empty area id is passed
                            // through unchanged.
                            Intent intent = new Intent(context, AdAspActivity.class);
                            intent.putExtra("adInfoCategory", bean);
                            intent.putExtra("areaId", areaId);
                            context.startActivity(intent);
                        }
                    }
                }
            }else if(type==6){
            }
        }
    }
}
