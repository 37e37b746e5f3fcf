/*
 * Serializable color option for a goods item, holding an id, a name, merchant and goods ids, and
 * an isNotDelete flag that starts false. Equality uses both id and name, while hashing uses the
 * name only, so beans that are equal always hash alike.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class GoodsColorBean implements Serializable {

	private static final long serialVersionUID = 1168120207826208463L;
	private Integer id;
	private String name;
	private Integer merchantId;
	private Integer goodsId;
	
	private Boolean isNotDelete = false;

	/**
	 * Equal when the ids match, with a null id counted as 0, and the names are equal; so id null
	 * and id 0 with the same name are equal. The argument must be a GoodsColorBean and this bean's
	 * name must be set.
	 */
	@Override
	public boolean equals(Object o) {
		GoodsColorBean goodsColorBean = (GoodsColorBean)o;
		Integer otherId = goodsColorBean.getId()!=null?goodsColorBean.getId():0;
		Integer thisId = this.id!=null?this.id:0;
		return otherId.intValue() == thisId.intValue() && this.getName().equals(goodsColorBean.getName());
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public Integer getId() {
		return id;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Getter and setter are named NotDelete while the field is isNotDelete; the flag is false on a
	 * new instance.
	 */
	public Boolean getNotDelete() {
		return isNotDelete;
	}

	/**
	 * Hashes the name; name must be non-null.
	 */
	@Override
	public int hashCode() {
		String name = this.name;
		return name.hashCode();
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotDelete(Boolean notDelete) {
		isNotDelete = notDelete;
	}



}
