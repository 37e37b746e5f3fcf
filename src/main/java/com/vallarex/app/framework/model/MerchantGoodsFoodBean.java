/*
 * Models one node of a nested option tree for a goods item: each node can hold child nodes of the
 * same type in lstChildFood, while fatherId and depth record its position as plain numbers. The
 * class only stores values. It neither links fatherId to a parent's id nor works out depth from
 * the nesting, so whoever builds the tree must keep them consistent.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class MerchantGoodsFoodBean  implements Serializable {
    private static final long serialVersionUID = -1597849841125066375L;

    /**
     * All numeric fields are boxed, so null means unset; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer      id;
    
    private String       name;
    
    private Integer      goodsId;
    
    private Integer      fatherId;
    
    private Integer      depth;
    
    private Integer      ifMandatory;
    
    private Integer      choiceType;
    
    private Integer      seq;
    
    private Integer      ifDisp;

    private Integer      ifDeleted;
    
    private Integer      merchantId;

    /**
     * Holds children of the same type, so nesting can go any number of levels; it stays null until
     * set.
     */
    private List<MerchantGoodsFoodBean>  lstChildFood;

    
    /**
     * Sets only id; every other field, the child list included, stays null.
     */
    public MerchantGoodsFoodBean(Integer id) {
        super();
        this.id = id;
    }



    /**
     * Leaves every field null.
     */
    public MerchantGoodsFoodBean() {
        super();
    }



    public Integer getChoiceType() {
        return choiceType;
    }

    public Integer getDepth() {
        return depth;
    }

    public Integer getFatherId() {
        return fatherId;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIfDeleted() {
        return ifDeleted;
    }

    public Integer getIfDisp() {
        return ifDisp;
    }

    public Integer getIfMandatory() {
        return ifMandatory;
    }

    public List<MerchantGoodsFoodBean> getLstChildFood() {
        return lstChildFood;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public String getName() {
        return name;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setChoiceType(Integer choiceType) {
        this.choiceType = choiceType;
    }

    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    public void setFatherId(Integer fatherId) {
        this.fatherId = fatherId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIfDeleted(Integer ifDeleted) {
        this.ifDeleted = ifDeleted;
    }

    public void setIfDisp(Integer ifDisp) {
        this.ifDisp = ifDisp;
    }

    public void setIfMandatory(Integer ifMandatory) {
        this.ifMandatory = ifMandatory;
    }

    public void setLstChildFood(List<MerchantGoodsFoodBean> lstChildFood) {
        this.lstChildFood = lstChildFood;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }
}
