/*
 * Wraps one of three beans, a merchant, a goods item or a dynamic entry, alongside a dataType code
 * that the field comment ties to list queries. The class only stores these values and does not
 * check that the code matches the bean that is set.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 功能描述：同城数据基础类
 */

public class LifeBaseData implements Serializable {

    private Integer dataType; //数据类型 200获取我的动态列表 202查寻商家列表,203查寻商品类别列表,204查寻商品列表

    private MerchantInfoBean merchantInfoBean; //查寻商家列表
    private GoodsInfoBean goodsInfoBean; //查寻商品
    private MerchantDynamicBean merchantDynamicBean; //同城动态

    public Integer getDataType() {
        return dataType;
    }

    public GoodsInfoBean getGoodsInfoBean() {
        return goodsInfoBean;
    }

    public MerchantDynamicBean getMerchantDynamicBean() {
        return merchantDynamicBean;
    }

    public MerchantInfoBean getMerchantInfoBean() {
        return merchantInfoBean;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public void setGoodsInfoBean(GoodsInfoBean goodsInfoBean) {
        this.goodsInfoBean = goodsInfoBean;
    }

    public void setMerchantDynamicBean(MerchantDynamicBean merchantDynamicBean) {
        this.merchantDynamicBean = merchantDynamicBean;
    }

    public void setMerchantInfoBean(MerchantInfoBean merchantInfoBean) {
        this.merchantInfoBean = merchantInfoBean;
    }
}
