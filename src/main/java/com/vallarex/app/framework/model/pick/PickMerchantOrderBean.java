/*
 * Pairs one MerchantInfoBean with a list of PickInfoBean orders, grouping per-order delivery data
 * under one merchant; both are held by reference and start null.
 */
package com.vallarex.app.framework.model.pick;

import com.vallarex.app.framework.model.MerchantInfoBean;

import java.io.Serializable;
import java.util.List;

public class PickMerchantOrderBean implements Serializable {
    private static final long serialVersionUID = 5752781692176828273L;

    // 商户信息
    private MerchantInfoBean merchantInfoBean;
    // 用户已下单信息列表
    private List<PickInfoBean> lstPickInfo;

    public List<PickInfoBean> getLstPickInfo() {
        return lstPickInfo;
    }

    public MerchantInfoBean getMerchantInfoBean() {
        return merchantInfoBean;
    }

    public void setLstPickInfo(List<PickInfoBean> lstPickInfo) {
        this.lstPickInfo = lstPickInfo;
    }

    public void setMerchantInfoBean(MerchantInfoBean merchantInfoBean) {
        this.merchantInfoBean = merchantInfoBean;
    }

    /**
     * Static accessor that returns the class's fixed serialVersionUID; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
