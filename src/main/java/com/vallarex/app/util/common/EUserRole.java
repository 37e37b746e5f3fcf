/*
 * Pairs each user role with a numeric status code and a display memo, and builds a static map from
 * each code's decimal string to its memo, so getMemo can find a label from a bare code without
 * looping over the constants.
 */
package com.vallarex.app.util.common;

import java.util.HashMap;
import java.util.Map;

public enum EUserRole {
    Audit(99,"审核中"),
    Default(1, "普通用户"),
    Merchant(2, "商铺"),
    MerchantAdmin(3, "商铺管理员"),
    MerchantPerson(4, "商铺服务员"),
    InfYp(5, "便民"),
    Taxi(6, "出租车"),
    Shopping(7, "超市"),
    Bus(8, "客车"),
    PickMerchant(9, "跑腿商家"),
    PickPerson(10, "跑腿");

    private final Integer status;
    private final String memo;

    /**
     * ID对应的消息备注
     */
    private static Map<String, String> idToMemo;

    /**
     * 静态赋值
     */
    static {
        idToMemo = new HashMap<>();
        for (EUserRole item : EUserRole.values()) {
            // Keys are decimal strings, so status 10 is stored under "10".
            idToMemo.put(item.status() + "", item.memo());
        }
    }

    private EUserRole(Integer status, String memo) {
        this.status = status;
        this.memo = memo;
    }

    public static String getMemo(Integer status){
        // A null status becomes the key "null", which matches nothing, so null is returned, as it
        // is for any unknown code such as 0.
        return idToMemo.get(status+"");
    }

    public String memo(){
        return this.memo;
    }

    public Integer status() {
        return this.status;
    }
}
