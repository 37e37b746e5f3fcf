/*
 * Carries, for one category given by cateTypeId, two separate lists of GoodsColorBean entries, a
 * system list and a custom list, as a serializable value object with plain getters and setters.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：商品和类型颜色列表
 */

public class GoodsTypeColorBean implements Serializable {

    private static final long serialVersionUID = -1136446653816728489L;

    private Integer cateTypeId; //分类ID
    private List<GoodsColorBean> lstSysGoodsColr; //系类商品颜色列表
    private List<GoodsColorBean> lstCustomGoodsColr; //自定义商品颜色列表

    public Integer getCateTypeId() {
        return cateTypeId;
    }

    public List<GoodsColorBean> getLstCustomGoodsColr() {
        return lstCustomGoodsColr;
    }

    public List<GoodsColorBean> getLstSysGoodsColr() {
        return lstSysGoodsColr;
    }

    public void setCateTypeId(Integer cateTypeId) {
        this.cateTypeId = cateTypeId;
    }

    /**
     * Setters keep the caller's list reference and getters hand back that same list, so changing a
     * list after setting it also changes this bean; each list stays null until set.
     */
    public void setLstCustomGoodsColr(List<GoodsColorBean> lstCustomGoodsColr) {
        this.lstCustomGoodsColr = lstCustomGoodsColr;
    }

    public void setLstSysGoodsColr(List<GoodsColorBean> lstSysGoodsColr) {
        this.lstSysGoodsColr = lstSysGoodsColr;
    }
}
