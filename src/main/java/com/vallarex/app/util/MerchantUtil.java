package com.vallarex.app.util;

import com.vallarex.app.bean.AppLiveEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Written for the missing util.MerchantUtil, from its caller (BookPickOrderListAdapter) and the
 * observer of its key (PickOrderListFragment): a tapped merchant row is posted with its position
 * and the list's tag.
 */
public class MerchantUtil {

    /**
     * 查看门店的取货单
     */
    public static void openMerchant(Integer merchantPosition, String pageSource) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(merchantPosition);
        appLiveEvent.setFromAction(pageSource);
        LiveEventBus.get("BOOK_MERCHANT_LIST", AppLiveEvent.class).post(appLiveEvent);
    }
}
