package com.vallarex.app.framework.model.merchant;

import java.io.Serializable;
import java.util.List;

/**
 * Written for this build (missing from the project): all goods of a merchant grouped by type, and
 * the index of the type to show first.
 */
public class MerchantGoodsAllBean implements Serializable {
    private List<MerchantTypeGoodsBean> lstTypeGoodsBean;
    private Integer selectIndex;

    public List<MerchantTypeGoodsBean> getLstTypeGoodsBean() { return lstTypeGoodsBean; }
    public void setLstTypeGoodsBean(List<MerchantTypeGoodsBean> lstTypeGoodsBean) { this.lstTypeGoodsBean = lstTypeGoodsBean; }
    public Integer getSelectIndex() { return selectIndex; }
    public void setSelectIndex(Integer selectIndex) { this.selectIndex = selectIndex; }
}
