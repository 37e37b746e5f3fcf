/*
 * Serializable attribute combination that ties a goods id to a color id and a size id with a
 * count, and sorts by color and then by size through compareTo.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class GoodsAttBean implements Serializable,Comparable<GoodsAttBean> {


	private static final long serialVersionUID = -2930604937623266806L;

	private Integer id;
	private Integer goodsId;
	private Integer colorId;
	private Integer sizeId;
	private Integer count;


	public Integer getColorId() {
		return colorId;
	}

	public Integer getCount() {
		return count;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public Integer getId() {
		return id;
	}

	public Integer getSizeId() {
		return sizeId;
	}

	public void setColorId(Integer colorId) {
		this.colorId = colorId;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setSizeId(Integer sizeId) {
		this.sizeId = sizeId;
	}


	/**
	 * Compares color first and size second. Which ids it uses depends on whether the other bean's
	 * colorId and sizeId are null. For example, color 2 size 5 against color 2 size 3 gives a
	 * color difference of 0, then size 5 - 3 = 2. When the other bean has neither id set the
	 * result is 0. The ids read from this bean must be set in whichever branch uses them.
	 */
	@Override
	public int compareTo( GoodsAttBean goodsAttBean) {
		if (goodsAttBean.getColorId()!=null){
			if (goodsAttBean.getSizeId()!=null){
				if (this.getColorId()-goodsAttBean.getColorId()!=0) {
					return this.getColorId()-goodsAttBean.getColorId();
				}else{
					return getSizeId()-goodsAttBean.getSizeId();
				}
			}else{
				return getColorId()-goodsAttBean.getColorId();
			}
		}else if (goodsAttBean.getSizeId()!=null){
			return getSizeId()-goodsAttBean.getSizeId();
		}else{
			return 0;
		}
	}
}
