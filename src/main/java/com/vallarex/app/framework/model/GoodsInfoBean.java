/*
 * Serializable record of one goods item: ids for the item, merchant, type and category, names and
 * intro, numeric prices beside their display strings, discount data, flags, images, content, and
 * area, category, merchant, seckill and share objects. Every field is a boxed type or reference
 * left null by the no-argument constructor until a setter fills it. Nested beans and lists are
 * stored by reference, so the getters hand out the same objects.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class GoodsInfoBean implements Serializable {

	private static final long serialVersionUID = 2737165288792075436L;

	//商品
	private Integer goodsId;
	//自定义名称
	private String customeName;

	//是否有属性
	private Integer ifAtt;

	//折扣
	private Integer discount;

	//折扣描述
	private String discountMemo;

	//包装价格
	private Integer packingPrice;

	//显示的包装价格
	private String showPackingPrice;

	//商家ID
	private Integer merchantId;

	//生活分类ID
	private Integer typeId;

	//商品名称
	private String goodsName;

	//商品简介
	private String intro;
	
	//次数
	private Integer nums;
	
	//序号
	private Integer cseq;

	//封面图片
	private String pic;

	//原价
	private Integer price;
	
	//折扣
	private GoodsRatioBean goodsRatio;
	
	//是否收藏
	private Integer isFav;
	
	//原价格的显示文字
	private String originalShowPrice;
	
	//是否单独配送
	private Integer ifSingleDeliver;
	
	//商品属性
	private GoodsAttribute goodsAttribute;
	
	//封面
	private ImageBean coverPic;
	
	//商品图片
	private List<ImageBean> lstInfoPic;
	
	//内容集合
	private List<ContentBean> lstContent;

	//现价
	private String goodsShowPrice;

	//商品类别
	private Integer ccId;
	
	//地区
	private AreaBean areaBean;
	
	//生活分类
	private LifeTypeBean goodsType;
	
	//商家分类
	private CategoryTypeBean cateTypeBean;
	
	//商家对象
	private MerchantInfoBean merchantInfoBean;
	
	//是否删除
	private Integer isDelete;

	//审核状态
	private Integer ifAudit;
	
	//秒杀活动
	private GoodsSeckillBean goodsSeckill;

	//分享
	private ShareBean shareBean;
	
	/**
	 * Only calls Object's constructor; every field starts null.
	 */
	public GoodsInfoBean() {
		super();
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public String getCustomeName() {
		return customeName;
	}

	/**
	 * Plain Integer discount, separate from the GoodsRatioBean in goodsRatio; setting one leaves
	 * the other unchanged.
	 */
	public Integer getDiscount() {
		return discount;
	}

	public String getDiscountMemo() {
		return discountMemo;
	}

	/**
	 * Numeric packing price; its display form lives in showPackingPrice and is set separately, so
	 * the two can differ.
	 */
	public Integer getPackingPrice() {
		return packingPrice;
	}

	public String getShowPackingPrice() {
		return showPackingPrice;
	}

	/**
	 * Id only; the full merchant object, if any, is in merchantInfoBean and is not kept in step
	 * with this id.
	 */
	public Integer getMerchantId() {
		return merchantId;
	}

	/**
	 * Numeric life-type id, independent of the goodsType LifeTypeBean object.
	 */
	public Integer getTypeId() {
		return typeId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getIntro() {
		return intro;
	}

	/**
	 * Cover image as a String, stored apart from the coverPic ImageBean.
	 */
	public String getPic() {
		return pic;
	}

	/**
	 * Original price as an Integer; originalShowPrice and goodsShowPrice are display strings set
	 * on their own.
	 */
	public Integer getPrice() {
		return price;
	}

	public GoodsRatioBean getGoodsRatio() {
		return goodsRatio;
	}

	/**
	 * Boxed flag; null when never set, so unboxing it directly throws NullPointerException.
	 */
	public Integer getIsFav() {
		return isFav;
	}

	public String getOriginalShowPrice() {
		return originalShowPrice;
	}

	public Integer getIfSingleDeliver() {
		return ifSingleDeliver;
	}

	public GoodsAttribute getGoodsAttribute() {
		return goodsAttribute;
	}

	public ImageBean getCoverPic() {
		return coverPic;
	}

	/**
	 * Returns the stored list itself, which may be null.
	 */
	public List<ImageBean> getLstInfoPic() {
		return lstInfoPic;
	}

	public List<ContentBean> getLstContent() {
		return lstContent;
	}

	public String getGoodsShowPrice() {
		return goodsShowPrice;
	}

	/**
	 * Numeric category id, kept apart from cateTypeBean.
	 */
	public Integer getCcId() {
		return ccId;
	}

	public AreaBean getAreaBean() {
		return areaBean;
	}

	public LifeTypeBean getGoodsType() {
		return goodsType;
	}

	public CategoryTypeBean getCateTypeBean() {
		return cateTypeBean;
	}

	public MerchantInfoBean getMerchantInfoBean() {
		return merchantInfoBean;
	}

	public Integer getIsDelete() {
		return isDelete;
	}

	public Integer getIfAudit() {
		return ifAudit;
	}

	/**
	 * Seckill data as its own bean; nothing here links it to price or discount.
	 */
	public GoodsSeckillBean getGoodsSeckill() {
		return goodsSeckill;
	}

	/**
	 * Replaces this id only; nested objects such as goodsRatio keep their own goodsId.
	 */
	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public void setCustomeName(String customeName) {
		this.customeName = customeName;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public void setDiscountMemo(String discountMemo) {
		this.discountMemo = discountMemo;
	}

	public void setPackingPrice(Integer packingPrice) {
		this.packingPrice = packingPrice;
	}

	public void setShowPackingPrice(String showPackingPrice) {
		this.showPackingPrice = showPackingPrice;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public void setGoodsRatio(GoodsRatioBean goodsRatio) {
		this.goodsRatio = goodsRatio;
	}

	public void setIsFav(Integer isFav) {
		this.isFav = isFav;
	}

	public void setOriginalShowPrice(String originalShowPrice) {
		this.originalShowPrice = originalShowPrice;
	}

	public void setIfSingleDeliver(Integer ifSingleDeliver) {
		this.ifSingleDeliver = ifSingleDeliver;
	}

	/**
	 * Stores the attribute bean by reference, so later changes to it show here too.
	 */
	public void setGoodsAttribute(GoodsAttribute goodsAttribute) {
		this.goodsAttribute = goodsAttribute;
	}

	public void setCoverPic(ImageBean coverPic) {
		this.coverPic = coverPic;
	}

	public void setLstInfoPic(List<ImageBean> lstInfoPic) {
		this.lstInfoPic = lstInfoPic;
	}

	public void setLstContent(List<ContentBean> lstContent) {
		this.lstContent = lstContent;
	}

	public void setGoodsShowPrice(String goodsShowPrice) {
		this.goodsShowPrice = goodsShowPrice;
	}

	public void setCcId(Integer ccId) {
		this.ccId = ccId;
	}

	/**
	 * Stores the given area reference as is, null included.
	 */
	public void setAreaBean(AreaBean areaBean) {
		this.areaBean = areaBean;
	}

	public void setGoodsType(LifeTypeBean goodsType) {
		this.goodsType = goodsType;
	}

	public void setCateTypeBean(CategoryTypeBean cateTypeBean) {
		this.cateTypeBean = cateTypeBean;
	}

	public void setMerchantInfoBean(MerchantInfoBean merchantInfoBean) {
		this.merchantInfoBean = merchantInfoBean;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}

	public void setIfAudit(Integer ifAudit) {
		this.ifAudit = ifAudit;
	}

	public void setGoodsSeckill(GoodsSeckillBean goodsSeckill) {
		this.goodsSeckill = goodsSeckill;
	}

	/**
	 * Whether the goods has attributes, as an Integer flag; goodsAttribute holds the details and
	 * can be set regardless of this flag.
	 */
	public Integer getIfAtt() {
		return ifAtt;
	}

	public void setIfAtt(Integer ifAtt) {
		this.ifAtt = ifAtt;
	}

	public Integer getNums() {
		return nums;
	}

	/**
	 * Accepts any Integer, null or negative alike; no range is enforced.
	 */
	public void setNums(Integer nums) {
		this.nums = nums;
	}

	public Integer getCseq() {
		return cseq;
	}

	public void setCseq(Integer cseq) {
		this.cseq = cseq;
	}

	/**
	 * Share data, stored by reference like the other nested beans.
	 */
	public ShareBean getShareBean() {
		return shareBean;
	}

	public void setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
	}
}
