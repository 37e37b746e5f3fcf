/*
 * Holds one shop reduction setting as three nullable values (reduction, achieve and memo), with
 * plain getters and setters and no check on how the values relate. With no explicit constructor,
 * it is created empty and filled through setters.
 */
package com.vallarex.app.framework.model.life;

import java.io.Serializable;

/**
 * Description: 店铺满减的参数实体
 */
public class MerchantReductionBean implements Serializable{
    private static final long serialVersionUID = -4882770877215644059L;

    private Integer reduction;

    private Integer achieve;

    private String memo;

    public Integer getAchieve() {
        return achieve;
    }

    public String getMemo() {
        return memo;
    }

    public Integer getReduction() {
        return reduction;
    }

    public void setAchieve(Integer achieve) {
        this.achieve = achieve;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setReduction(Integer reduction) {
        this.reduction = reduction;
    }
}
