package com.vallarex.app.framework.model;

import java.util.List;

/**
 * <p>Title: 发布实体</p>  
 *
 **/
public class ReleaseGoodsBean extends GoodsInfoBean {
	/**
	 * Adds size and picture lists to the inherited goods fields. Both start null and are stored by
	 * reference.
	 */
	private List<ReleaseGoodsAtt> lstGoodsSize;
	private List<String> lstPic;
	/**
	 * @return the lstGoodsSize
	 */
	public List<ReleaseGoodsAtt> getLstGoodsSize() {
		return lstGoodsSize;
	}
	/**
	 * @return the lstPic
	 */
	public List<String> getLstPic() {
		return lstPic;
	}
	/**
	 * @param lstGoodsSize the lstGoodsSize to set
	 */
	public void setLstGoodsSize(List<ReleaseGoodsAtt> lstGoodsSize) {
		this.lstGoodsSize = lstGoodsSize;
	}
	/**
	 * @param lstPic the lstPic to set
	 */
	public void setLstPic(List<String> lstPic) {
		this.lstPic = lstPic;
	}
	
	

}
