/*
 * Carries, for one category given by cateTypeId, two separate lists of GoodsSizeBean entries, a
 * system list and a custom list, as a serializable value object with plain getters and setters.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：商品和类型尺寸列表
 */

public class GoodsTypeSizeBean implements Serializable {

    private static final long serialVersionUID = -1136446653816728489L;

    private Integer cateTypeId; //分类ID
    private List<GoodsSizeBean> lstSysGoodsSize; //系类商品尺寸列表
    private List<GoodsSizeBean> lstCustomGoodsSize; //自定义商品尺寸列表

    public Integer getCateTypeId() {
        return cateTypeId;
    }

    public List<GoodsSizeBean> getLstCustomGoodsSize() {
        return lstCustomGoodsSize;
    }

    public List<GoodsSizeBean> getLstSysGoodsSize() {
        return lstSysGoodsSize;
    }

    public void setCateTypeId(Integer cateTypeId) {
        this.cateTypeId = cateTypeId;
    }

    /**
     * Setters keep the caller's list reference and getters return that same list, so a later
     * change to the list shows through this bean; each list stays null until set.
     */
    public void setLstCustomGoodsSize(List<GoodsSizeBean> lstCustomGoodsSize) {
        this.lstCustomGoodsSize = lstCustomGoodsSize;
    }

    public void setLstSysGoodsSize(List<GoodsSizeBean> lstSysGoodsSize) {
        this.lstSysGoodsSize = lstSysGoodsSize;
    }
}
