/*
 * Pairs order status codes 1 to 14 with display labels and adds a static lookup from code to
 * label.
 */
package com.vallarex.app.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单状态枚举
 */
public enum  EOrderStatus {
    NoPay(1, "待支付"),
    Pay(2, "已支付"),
    PickUp(3,"待取货"),
    Sent(4, "待发货"),
    Delivered(5,"待配送"),
    Progress(6,"配送中"),
    DeliveryComplete(7,"配送完成"),
    Shipped(8,"已发货"),
    Complete(9, "订单完成"),
    RefundMerchant(10, "退回订单"),
    Refunding(11,"退款中"),
    RefundComplete(12,"退款完成"),
    RefundFailed(13,"退款失败"),
    Close(14,"订单关闭"),
    ;
    /**
     * Declared ahead of the static block so the map already exists when the block fills it; enum
     * constructors cannot reach this non-constant static field, which is why a separate loop fills
     * it.
     */
    private static Map<String, String> idToMemo =new HashMap<String, String>();
    static{
        for(EOrderStatus memo:EOrderStatus.values()){
            idToMemo.put(""+memo.status(), memo.memo());
        }
    }
    private final Integer status;
    private final String memo;
    private EOrderStatus(Integer status, String memo) {
        this.status = status;
        this.memo = memo;
    }
    public static String getMemo(Integer integer) {
        // getMemo(7) builds the key "7" and returns DeliveryComplete's label; null or a code
        // outside 1 to 14 returns null.
        return idToMemo.get(""+integer);
    }
    public String memo() {
        return memo;
    }
    public Integer status() {
        return status;
    }
}
