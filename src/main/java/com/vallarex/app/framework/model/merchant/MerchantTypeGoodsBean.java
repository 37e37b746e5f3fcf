package com.vallarex.app.framework.model.merchant;

import com.vallarex.app.framework.model.GoodsInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * Written for this build (missing from the project): one goods type of a merchant with its goods.
 */
public class MerchantTypeGoodsBean implements Serializable {
    private Integer typeId;
    private String typeName;
    private List<GoodsInfoBean> lstGoodsInfo;

    public Integer getTypeId() { return typeId; }
    public void setTypeId(Integer typeId) { this.typeId = typeId; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public List<GoodsInfoBean> getLstGoodsInfo() { return lstGoodsInfo; }
    public void setLstGoodsInfo(List<GoodsInfoBean> lstGoodsInfo) { this.lstGoodsInfo = lstGoodsInfo; }
}
