/*
 * Maps life-service list type codes 1 to 3 to display labels, with a static lookup from code to
 * label.
 */
package com.vallarex.app.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 生活服务后台列表类型
 */
public enum ELifeType {
    New(1,"新"),
    Hot(2,"热"),
    Activity(3,"优惠");
    private static Map<String, String> idToMemo =new HashMap<String, String>();
    private final Integer status;
    private final String memo;

    static{
        for(ELifeType memo:ELifeType.values()){
            idToMemo.put(""+memo.status(), memo.memo());
        }
    }

    private ELifeType(Integer status, String memo) {
        this.status = status;
        this.memo = memo;
    }

    public static String getMemo(Integer integer) {
        // Looks up the key ""+integer: getMemo(3) returns Activity's label, while an unknown code,
        // or null (key "null"), returns null.
        return idToMemo.get(""+integer);
    }
    public String memo() {
        return memo;
    }

    public Integer status() {
        return status;
    }
}
