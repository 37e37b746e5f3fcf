/*
 * Wraps app-wide notifications in a fresh AppLiveEvent and publishes each one on LiveEventBus
 * under a fixed string key, so screens that observe that key can react without holding a reference
 * to the sender. Every method follows one pattern: create the event, copy its arguments into some
 * of fromAction, busObject, position, groupPosition, type, towObject or areaId, then post; nothing
 * is stored between calls. Keys are matched as exact strings, so a subscriber must use the same
 * spelling and case, and two methods here share the merchant_info key. fromAction carries a
 * caller-chosen tag that receivers can use to filter out posts from other senders.
 */
package com.vallarex.app.util;

import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OpenTimeBean;
import com.vallarex.app.framework.model.RecommendBean;
import com.vallarex.app.framework.model.ShareBean;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.app.framework.model.order.EditOrderBean;
import com.vallarex.app.framework.model.wallet.WalletMerchantBean;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.model.PicViewInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class LiveEventPoster {

    /**
     * 退款跟单刷新
     */
    public static void postRefundRefresh(){
        // Refresh-only signal: no payload or tag is set, so the key alone tells REFUND_REFRESH
        // observers to act.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        LiveEventBus.get("REFUND_REFRESH").post(appLiveEvent);
    }

    /**
     * 申请退款
     */
    public static void postRequestRefund(){
        // Same empty-payload pattern as the refund refresh, on the REQUEST_REFUND key.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        LiveEventBus.get("REQUEST_REFUND").post(appLiveEvent);
    }
    /**
     * 发送保存数据
     */
    public static void postSaveItem(String saveItem,String fromAction){
        // The saved value travels as busObject and the tag as fromAction, so save_item observers
        // cast busObject back to String.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(saveItem);
        LiveEventBus.get("save_item").post(appLiveEvent);
    }


    /**
     * 上传数据完成
     */
    public static void postSaveDataObject(String saveItem,String fromAction){
        // Same layout as postSaveItem but on save_data_object; the separate key lets a receiver
        // tell the two notifications apart.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(saveItem);
        LiveEventBus.get("save_data_object").post(appLiveEvent);
    }

    /**
     * 发送商家营业时间
     */
    public static void postMerchantOpenTime(OpenTimeBean openTimeBean,String fromAction){
        // The bean goes into busObject as given, so MERCHANT_OPEN_TIME receivers cast it back to
        // OpenTimeBean.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(openTimeBean);
        LiveEventBus.get("MERCHANT_OPEN_TIME").post(appLiveEvent);
    }

    /**
     * 发送保存商家二维码
     */
    public static void postSaveMerchantQrImage(String saveItem,String fromAction){
        // String payload on the upper-case SAVE_MERCHANT_QRIMAGE key.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(saveItem);
        LiveEventBus.get("SAVE_MERCHANT_QRIMAGE").post(appLiveEvent);
    }

    /**
     * 选择标签
     */
    public static void postSelectGoodsType(CategoryTypeBean categoryTypeBean,String fromAction){
        // CategoryTypeBean in busObject and the tag in fromAction, on SELECT_GOODS_TYPE.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(categoryTypeBean);
        LiveEventBus.get("SELECT_GOODS_TYPE").post(appLiveEvent);
    }

    /**
     * 选择地图地址
     */
    public static void postMapAddressInfo(String fromGunAction,MapSuggestionBean suggestionBean){
        // The argument order is reversed from most senders here, with the tag first and the
        // MapSuggestionBean second, yet they land in the same fromAction and busObject fields.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromGunAction);
        appLiveEvent.setBusObject(suggestionBean);
        LiveEventBus.get("map_address_info").post(appLiveEvent);
    }

    /**
     * 选择添加地址
     */
    public static void postUserOrderAddressSelect(UserAddressBean addressBean,String fromAction){
        // UserAddressBean in busObject, on user_order_address_select.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(addressBean);
        LiveEventBus.get("user_order_address_select").post(appLiveEvent);
    }

    /**
     * 系统消息事件
     */
    public static void postAppSystemMessage(String jsonMessage,String fromAction){
        // The JSON text is posted as a raw String, and parsing is left to whoever observes
        // app_system.message, the one key here containing a dot.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(jsonMessage);
        LiveEventBus.get("app_system.message").post(appLiveEvent);
    }

    /**
     * 系统订单事件
     */
    public static void postAppSystemOrder(String jsonMessage,String fromAction){
        // Same raw-JSON layout as the system message, on APP_SYSTEM_ORDER.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(jsonMessage);
        LiveEventBus.get("APP_SYSTEM_ORDER").post(appLiveEvent);
    }

    /**
     * 启动主页事件
     */
    public static void postAppStartMain(){
        // No payload and no fromAction, so every app_start_main observer gets the bare event.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        LiveEventBus.get("app_start_main").post(appLiveEvent);
    }

    /**
     * 更新订单界面优惠券
     * @param couponList 优惠券
     */
    public static void postUpdateOrderCoupon(List<CouponBean> couponList,String jsonMessage){
        // The second parameter, though named jsonMessage, is stored as fromAction, while the
        // coupon list itself is busObject.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(couponList);
        appLiveEvent.setFromAction(jsonMessage);
        LiveEventBus.get("UPDATE_ORDER_COUPON").post(appLiveEvent);
    }

    /**
     * 拨打电话
     */
    public static void postUserCallPhone(String jsonMessage,String fromAction){
        // Phone text in busObject and the tag in fromAction, on user_call_phone.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(jsonMessage);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("user_call_phone").post(appLiveEvent);
    }
    /**
     * 投诉事件
     */
    public static void postUserComplaint(Integer type,String jsonMessage){
        // The Integer complaint type becomes busObject, so receivers cast it back to Integer; the
        // string goes to fromAction.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(type);
        appLiveEvent.setFromAction(jsonMessage);
        LiveEventBus.get("user_complaint").post(appLiveEvent);
    }

    /**
     * 个人头像编辑
     */
    public static void postUserHeadEdit(String jsonMessage,String fromAction){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(jsonMessage);
        LiveEventBus.get("user_head_edit").post(appLiveEvent);
    }
    /**
     * 个人名称编辑
     */
    public static void postUserNameEdit(String jsonMessage,String fromAction){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(jsonMessage);
        LiveEventBus.get("user_name_edit").post(appLiveEvent);
    }
    /**
     * 个人消息删除
     */
    public static void postUserNoticeDelete(Integer page,Integer type,Integer position,String fromAction){
        // Values are spread over four slots: postUserNoticeDelete(2, 1, 5, tag) yields
        // groupPosition 2, busObject 1, position 5 and fromAction tag.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(type);
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(page);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("user_notice_del").post(appLiveEvent);
    }
    /**
     * 区域修改
     */
    public static void postUserSelectArea(AreaBean areaBean,String fromAction){
        // AreaBean in busObject, on user_select_area.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(areaBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("user_select_area").post(appLiveEvent);
    }

    /**
     * 个人信息分享
     */
    public static void postUserShare(ShareBean shareBean,String fromAction){
        // ShareBean in busObject, on user_share.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(shareBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("user_share").post(appLiveEvent);
    }


    /**
     * 个人地址处理
     */
    public static void postUserAddressClick(String jsonMessage,int type,Integer position){
        // The string parameter is stored as fromAction and the primitive type in the type field;
        // no busObject is set.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(jsonMessage);
        appLiveEvent.setType(type);
        appLiveEvent.setPosition(position);
        LiveEventBus.get("user_address_click").post(appLiveEvent);
    }

    /**
     * 查看多级标签
     */
    public static void postCateView(CategoryBean categoryBean,Integer type,String fromAction){
        // The Integer type argument is written to the areaId field, not to type, so cate_view
        // observers read it from areaId.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(categoryBean);
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setAreaId(type);
        LiveEventBus.get("cate_view").post(appLiveEvent);
    }

    /**
     * 发送检查手机号码事件
     */
    public static void postUserCheckPhone(String jsonMessage,int type,String fromAction){
        // Carries three values: the phone text as busObject, the int in type, and the tag.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(jsonMessage);
        appLiveEvent.setType(type);
        LiveEventBus.get("user_check_phone").post(appLiveEvent);
    }

    /**
     * 关闭页面事件
     */
    public static void postUserClosePage(String fromAction){
        // Only fromAction is set; the tag is the sole information delivered on user_close_page.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("user_close_page").post(appLiveEvent);
    }

    /**
     * 滚动删除事件
     */
    public static void postDeleteItem(int leftPos,String fromAction){
        // The list index goes into position; no busObject is attached.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setPosition(leftPos);
        LiveEventBus.get("delete_item").post(appLiveEvent);
    }

    /**
     * 地址编辑完成
     */
    public static void postUserAddressEdit(String receiverPhoneNum,UserAddressBean addressBean,int type,Integer index){
        // The phone number string is stored in fromAction, the edited bean in busObject, the int
        // in type and the index in position.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(receiverPhoneNum);
        appLiveEvent.setBusObject(addressBean);
        appLiveEvent.setType(type);
        appLiveEvent.setPosition(index);
        LiveEventBus.get("user_address_edit").post(appLiveEvent);
    }

    /**
     * 编辑事件
     */
    public static void postEditItem(int position,String fromAction){
        // Same single-index layout as postDeleteItem, on edit_item.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setPosition(position);
        LiveEventBus.get("edit_item").post(appLiveEvent);
    }

    /**
     * 订单页面编辑地址
     */
    public static void postOrderEditInfo(EditOrderBean orderBean,String fromAction){
        // EditOrderBean in busObject, on ORDER_EDIT_INFO.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(orderBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("ORDER_EDIT_INFO").post(appLiveEvent);
    }
    /**
     * 收藏事件的发送
     */
    public static void postUserFav(GoodsInfoBean goodsInfoBean,int type){
        // No fromAction is set, so the post carries only the goods bean and the int type.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(goodsInfoBean);
        appLiveEvent.setType(type);
        LiveEventBus.get("user_fav").post(appLiveEvent);
    }

    /**
     * 关注事件
     */
    public static void postMerchantFollow(MerchantInfoBean merchantInfoBean,int type,String fromAction){
        // MerchantInfoBean in busObject, the int in type and the tag in fromAction, on
        // merchant_follow.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(merchantInfoBean);
        appLiveEvent.setType(type);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("merchant_follow").post(appLiveEvent);
    }

    /**
     * 判断商品详情是否存在
     */
    public static void postGoodsIdInfo(Integer goodsId,String fromAction){
        // The goods id is carried as a boxed Integer in busObject.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(goodsId);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("goods_id_info").post(appLiveEvent);
    }

    /**
     * 商品详情变更
     */
    public static void postGoodsInfo(GoodsInfoBean goodsInfoBean,String fromAction){
        // GoodsInfoBean in busObject, on goods_info.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(goodsInfoBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("goods_info").post(appLiveEvent);
    }

    /**
     * 首页刷新事件发送
     */
    public static void postHomeRefresh(HttpEntity entity,int width,String fromAction) {

        // The width argument is stored in the int type field, and the HttpEntity in busObject.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setType(width);
        appLiveEvent.setBusObject(entity);
        LiveEventBus.get("home_refresh").post(appLiveEvent);
    }

    /**
     * 列表选择事件发送
     */
    public static void postListSelect(Integer position,Integer pageIndex,String fromAction) {
        // pageIndex goes to groupPosition and position to position, the same slots
        // postUserNoticeDelete uses.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setGroupPosition(pageIndex);
        appLiveEvent.setPosition(position);
        LiveEventBus.get("list_select").post(appLiveEvent);
    }
    /**
     * 退出登录事件
     */
    public static void postUserLoginOut(int key){
        // The int key is stored in type, and no fromAction is set.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setType(key);
        LiveEventBus.get("user_login_out").post(appLiveEvent);
    }
    /**
     * 登录事件
     */
    public static void postUserLogin(UserInfoBean userInfoBean,String fromAction){
        // UserInfoBean in busObject, on user_login.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(userInfoBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("user_login").post(appLiveEvent);
    }

    /**
     * 商家事件页面刷新
     */
    public static void postMerchantRefresh(String key){
        // The key string is carried as fromAction, with nothing else.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(key);
        LiveEventBus.get("merchant_refresh").post(appLiveEvent);
    }

    /**
     * 商家订单信息
     */
    public static void postMerchantOrderInfo(String jsonString,String key){
        // The JSON string is busObject and the key is fromAction.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(key);
        appLiveEvent.setBusObject(jsonString);
        LiveEventBus.get("merchant_order_info").post(appLiveEvent);
    }


    /**
     * 商家信息事件页面刷新
     */
    public static void postMerchantInfoWithTwoObject(MerchantInfoBean availData,Integer isDelete,String fromAction){
        // Shares the merchant_info key with postMerchantInfo, so observers of that key receive
        // both kinds of post; only this variant fills towObject, here with isDelete.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(availData);
        appLiveEvent.setTowObject(isDelete);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("merchant_info").post(appLiveEvent);
    }

    /**
     * 商家信息
     */
    public static void postMerchantInfo(MerchantInfoBean availData,String fromAction){
        // Posts on merchant_info without setting towObject.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(availData);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("merchant_info").post(appLiveEvent);
    }

    /***
     * 商家钱包列表更新
     */
    public static void postMerchantWalletList(WalletMerchantBean data,String fromAction){
        // WalletMerchantBean in busObject, on merchant_wallet_list.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(data);
        LiveEventBus.get("merchant_wallet_list").post(appLiveEvent);
    }

    /**
     * 通知界面查看
     */
    public static void postNoticeView(RecommendBean recomendBean,String type){
        // The String named type is stored in fromAction, not in the type field.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(recomendBean);
        appLiveEvent.setFromAction(type);
        LiveEventBus.get("notice_view").post(appLiveEvent);
    }

    /**
     * 事件刷新
     */
    public static void postPageRefresh(String fromAction){
        // Generic refresh whose only content is fromAction.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("page_refresh").post(appLiveEvent);
    }

    /**
     * 滚动页面到头部
     */
    public static void postPageScrollTop(String handleType){
        // The handleType string is carried as fromAction on PAGE_SCROLL_TOP.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(handleType);
        LiveEventBus.get("PAGE_SCROLL_TOP").post(appLiveEvent);
    }
    /**
     * 大图查看显示
     */
    public static void postPicBigView(ArrayList<PicViewInfo> picViewInfos,Integer type,String fromAction){
        // The Integer named type is stored in position, alongside the picture list in busObject.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(picViewInfos);
        appLiveEvent.setPosition(type);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("pic_big_view").post(appLiveEvent);
    }

  /**
     * 刷新item
     */
    public static void postRefreshItem(String fromAction) {
        // Same single-field pattern as postPageRefresh but on refresh_item.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get("refresh_item").post(appLiveEvent);
    }
}
