/*
 * Holds one merchant's record as a serializable set of fields, with no logic beyond a getter and
 * setter per field that read or write it directly. Scalar values use wrapper types, so any field
 * never set reads back as null rather than zero. Several fields look paired, such as areaId and
 * areaBean, openTime and openTimeBean, headPic and headImage, orderLimitPrice and
 * showOrderLimitPrice. No method derives one from the other, so each half must be set on its own.
 * Lists, dates and nested beans are held by reference, so code sharing an instance also shares
 * changes made through them.
 */
package com.vallarex.app.framework.model;

import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.model.life.MerchantReductionBean;
import com.vallarex.app.framework.model.merchant.MerchantStarsBean;
import com.vallarex.app.framework.model.merchant.MerchantStatBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MerchantInfoBean implements Serializable {

	/**
	 * Fixed stream version for serialization; keep it unchanged while the class stays compatible,
	 * because a different value makes previously serialized instances fail to read back with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8039336894676193066L;
	private String address;
	private String addressMemo;
	private String addressPic;
	private String auditFile;
	private List<ImageBean> auditImage;
	private String auditLog;
	private String bookTimes;
	private Integer albumCount;
	private Integer areaId;
	private CategoryBean cateBean;
	private Integer cityId;
	private String content;
	/**
	 * The Date is stored and returned as the same mutable object, so calling setTime on what
	 * getCreateDt returns also changes this bean.
	 */
	private Date createDt;
	private Integer dispType;
	private Integer districtId;
	private Integer followCount;
	private Integer goodShowType;
	private Integer autoOrder;
	private String headPic;
	/**
	 * id is a Long while merchantId is an Integer; they are separate fields and nothing here
	 * copies one into the other.
	 */
	private Long id;
	/**
	 * These flags are Integers, not booleans; this class neither limits them to 0 or 1 nor gives
	 * them a default, so an unset flag is null.
	 */
	private Integer ifAudit;
	private Integer ifDeleted;
	private Integer ifOpened;
	private String intro;
	private Integer isSub;
	/**
	 * Coordinates are boxed, so an unset position is null, and writing double d = getLat() on such
	 * a bean throws NullPointerException during unboxing.
	 */
	private Double lat;
	private List<String> lstMark;
	private Double lng;
	private Integer merchantId;
	private String merchantName;
	private String openTime;
	private OpenTimeBean openTimeBean;
	private Integer orderLimitPrice;
	private Integer payType;
	private String pic;
	private String pickType;
	private String perPrice;
	private String platformBrandMemo;
	private Integer provinceId;
	private String releasePic;

    private List<ContentBean> lstContent;
	/**
	 * Text counterpart of orderLimitPrice; setOrderLimitPrice does not refresh it, so code that
	 * changes the number must update this string as well.
	 */
	private String showOrderLimitPrice;
	private Integer merchantClassId;
	private String telephone;
	private Integer type;
	private Long userId;
	/**
	 * Tools that find properties through get and set method names derive the property from these
	 * names, so renaming them can change what such tools see.
	 */
	public String getsMark() {
		return sMark;
	}

	public void setsMark(String sMark) {
		this.sMark = sMark;
	}

	private String sMark;

    /**
     * Holds the same element type as lstPickType but is stored separately; neither list's setter
     * touches the other.
     */
    public List<MerchantPickTypeBean> getLstShowPickType() {
        return lstShowPickType;
    }

    public void setLstShowPickType(List<MerchantPickTypeBean> lstShowPickType) {
        this.lstShowPickType = lstShowPickType;
    }

    private List<MerchantPickTypeBean> lstShowPickType;
	private List<ImageBean> lstInfoPic;
	private CategoryTypeBean mandatoryCateType;
	private List<MerchantExtendBean> lstMerchantExtend;
	public List<MerchantPickTypeBean> getLstPickType() {
		return lstPickType;
	}

	public void setLstPickType(List<MerchantPickTypeBean> lstPickType) {
		this.lstPickType = lstPickType;
	}

	private List<MerchantPickTypeBean> lstPickType;
	/**
	 * Returns the stored list itself, not a copy, so adding or removing goods through the result
	 * changes this bean.
	 */
	public List<GoodsInfoBean> getLstGoods() {
		return lstGoods;
	}

	public void setLstGoods(List<GoodsInfoBean> lstGoods) {
		this.lstGoods = lstGoods;
	}

	private List<GoodsInfoBean> lstGoods;
	/**
	 * Stores the value as given, with no check for null or negative amounts, and leaves
	 * showOrderLimitPrice as it was.
	 */
	public void setOrderLimitPrice(Integer orderLimitPrice) {
		this.orderLimitPrice = orderLimitPrice;
	}

	public String getAddress(){
		return this.address;
	}
	public String getAddressMemo(){
		return this.addressMemo;
	}
	public String getAddressPic(){
		return this.addressPic;
	}
    public String getAuditFile(){
    			return this.auditFile;
    }
	public List<ImageBean> getAuditImage(){
		return this.auditImage;
	}
	public String getAuditLog(){
					return this.auditLog;
	}
	public String getBookTimes(){
		return this.bookTimes;
	}
	public Integer getAlbumCount(){
		return this.albumCount;
	}
	public Integer getAreaId(){
		return this.areaId;
	}
	public CategoryBean getCateBean(){
		return this.cateBean;
	}
	public Integer getCityId(){
		return this.cityId;
	}
	public String getContent(){
		return this.content;
	}
	public Date getCreateDt(){
		return this.createDt;
	}
	public Integer getDispType(){
		return this.dispType;
	}
	public Integer getDistrictId(){
		return this.districtId;
	}
	public Integer getFollowCount(){
		return this.followCount;
	}
	public Integer getGoodShowType(){
				return this.goodShowType;
	}
	public Integer getAutoOrder(){
		return this.autoOrder;
	}
	public String getHeadPic(){
			return this.headPic;
	}
	public Long getId(){
		return this.id;
	}
	public Integer getIfAudit(){
		return this.ifAudit;
	}
	public Integer getIfDeleted(){
		return this.ifDeleted;
	}
	public Integer getIfOpened(){
		return this.ifOpened;
	}
	public String getIntro(){
		return this.intro;
	}
	public Integer getIsSub(){
		return this.isSub;
	}
	public Double getLat(){
		return this.lat;
	}
	public List<String> getLstMark(){
			return this.lstMark;
	}
	public Double getLng(){
		return this.lng;
	}
	public Integer getMerchantId(){
		return this.merchantId;
	}
	public String getMerchantName(){
		return this.merchantName;
	}
	public String getOpenTime(){
		return this.openTime;
	}
	/**
	 * Separate from the openTime string; neither accessor parses or formats the other, so the two
	 * can disagree.
	 */
	public OpenTimeBean getOpenTimeBean(){return this.openTimeBean;}
	public Integer getOrderLimitPrice(){
			return this.orderLimitPrice;
	}
	public Integer getPayType(){
		return this.payType;
	}
	public String getPerPrice(){
			return this.perPrice;
	}
	public String getPic(){
		return this.pic;
	}
	public String getPickType(){
			return this.pickType;
	}
	public String getPlatformBrandMemo(){
				return this.platformBrandMemo;
	}
	public Integer getProvinceId(){
		return this.provinceId;
	}
	public String getReleasePic(){
			return this.releasePic;
	}
	public List<ContentBean> getLstContent(){
			return this.lstContent;
	}
	public String getShowOrderLimitPrice(){
		return this.showOrderLimitPrice;
	}
	public String getTelephone(){
			return this.telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public Integer getType(){
		return this.type;
	}
	public Long getUserId(){
		return this.userId;
	}
	/**
	 * Returns null until setMerchantStars is called, because no default bean is created.
	 */
	public MerchantStarsBean getMerchantStars(){
		return this.merchantStars;
	}

	public ShareBean getShareBean() {
		return shareBean;
	}

	public void setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
	}

	private MerchantStarsBean merchantStars;
	public void setAddress(String address){
		this.address=address;
	}
	public void setAddressMemo(String addressMemo){
		this.addressMemo=addressMemo;
	}
	public void setAddressPic(String addressPic){
		this.addressPic=addressPic;
	}
    public void setAuditFile(String auditFile){
    			this.auditFile=auditFile;
    }
	public void setAuditImage(List<ImageBean> auditImage){
		this.auditImage=auditImage;
	}
	public MerchantStatBean getMerchantStat() {
		return merchantStat;
	}

	public void setMerchantStat(MerchantStatBean merchantStat) {
		this.merchantStat = merchantStat;
	}

	private MerchantStatBean merchantStat;

	public void setAuditLog(String auditLog){
					this.auditLog=auditLog;
	}
	public void setBookTimes(String bookTimes){
		this.bookTimes=bookTimes;
	}
	public void setAlbumCount(Integer albumCount){
		this.albumCount=albumCount;
	}
	public void setAreaId(Integer areaId){
		this.areaId=areaId;
	}
	public void setCateBean(CategoryBean cateBean){
		this.cateBean=cateBean;
	}
	public void setCityId(Integer cityId){
		this.cityId=cityId;
	}
	public void setContent(String content){
		this.content=content;
	}
	public void setCreateDt(Date createDt){
		this.createDt=createDt;
	}
	public void setDispType(Integer dispType){
		this.dispType=dispType;
	}
	public void setDistrictId(Integer districtId){
		this.districtId=districtId;
	}
	public void setFollowCount(Integer followCount){
		this.followCount=followCount;
	}
	public void setGoodShowType(Integer goodShowType){
				this.goodShowType=goodShowType;
	}
	public void setAutoOrder(Integer autoOrder){
		this.autoOrder=autoOrder;
	}
	public void setHeadPic(String headPic){
			this.headPic=headPic;
	}
	public void setId(Long id){
		this.id=id;
	}
	public void setIfAudit(Integer ifAudit){
		this.ifAudit=ifAudit;
	}
	public void setIfDeleted(Integer ifDeleted){
		this.ifDeleted=ifDeleted;
	}
	public void setIfOpened(Integer ifOpened){
		this.ifOpened=ifOpened;
	}
	public void setIntro(String intro){
		this.intro=intro;
	}
	public void setIsSub(Integer isSub){
		this.isSub=isSub;
	}
	public void setLat(Double lat){
		this.lat=lat;
	}
	public void setLstMark(List<String> lstMark){
			this.lstMark=lstMark;
	}
	public void setLng(Double lng){
		this.lng=lng;
	}
	public void setMerchantId(Integer merchantId){
		this.merchantId=merchantId;
	}
	public void setMerchantName(String merchantName){
		this.merchantName=merchantName;
	}
	public void setOpenTime(String openTime){
		this.openTime=openTime;
	}
	public void setOpenTimeBean(OpenTimeBean openTimeBean){
		this.openTimeBean=openTimeBean;
	}
	public void setPayType(Integer payType){
		this.payType=payType;
	}
	public void setPerPrice(String perPrice){
			this.perPrice=perPrice;
	}
	public void setPic(String pic){
		this.pic=pic;
	}
	public void setPickType(String pickType){
			this.pickType=pickType;
	}
	public void setPlatformBrandMemo(String platformBrandMemo){
				this.platformBrandMemo=platformBrandMemo;
	}
	public void setProvinceId(Integer provinceId){
		this.provinceId=provinceId;
	}
	public void setReleasePic(String releasePic){
			this.releasePic=releasePic;
	}
	public void setLstContent(List<ContentBean> lstContent){
			this.lstContent=lstContent;
	}
	public void setShowOrderLimitPrice(String showOrderLimitPrice){
		this.showOrderLimitPrice=showOrderLimitPrice;
	}
	public void setType(Integer type){
		this.type=type;
	}
	public void setUserId(Long userId){
		this.userId=userId;
	}
	public void setMerchantStars(MerchantStarsBean merchantStars){
		this.merchantStars=merchantStars;
	}
	/**
	 * Independent of areaId, cityId, districtId and provinceId; setting the bean does not fill in
	 * any of those IDs.
	 */
	public AreaBean getAreaBean() {
		return areaBean;
	}
	private AreaBean areaBean;

	public void setAreaBean(AreaBean areaBean) {
		this.areaBean = areaBean;
	}
	/**
	 * Kept apart from the headPic string; setHeadImage does not update headPic, nor does
	 * setHeadPic update this image.
	 */
	public ImageBean getHeadImage() {
		return headImage;
	}

	public void setHeadImage(ImageBean headImage) {
		this.headImage = headImage;
	}
	private ImageBean headImage;
	public Integer getMerchantClassId() {
		return merchantClassId;
	}

	public void setMerchantClassId(Integer merchantClassId) {
		this.merchantClassId = merchantClassId;
	}

	public List<MerchantReductionBean> getLstReduction() {
		return lstReduction;
	}

	public void setLstReduction(List<MerchantReductionBean> lstReduction) {
		this.lstReduction = lstReduction;
	}

	private List<MerchantReductionBean> lstReduction;

	public List<MerchantExtendBean> getLstMerchantExtend() {
		return lstMerchantExtend;
	}

	public void setLstMerchantExtend(List<MerchantExtendBean> lstMerchantExtend) {
		this.lstMerchantExtend = lstMerchantExtend;
	}

	public MerchantExtendBean getWxAuth() {
		return wxAuth;
	}

	public void setWxAuth(MerchantExtendBean wxAuth) {
		this.wxAuth = wxAuth;
	}

	public MerchantExtendBean getAlAuth() {
		return alAuth;
	}

	public void setAlAuth(MerchantExtendBean alAuth) {
		this.alAuth = alAuth;
	}

	/**
	 * Both fields share one declaration and the element type of lstMerchantExtend, but no code
	 * here takes them from that list; each is set only through its own setter.
	 */
	private MerchantExtendBean wxAuth,alAuth;


	private ShareBean shareBean;
	/**
	 * Serialization writes this list along with the bean, so it succeeds only if the list object
	 * and every coupon in it are serializable; otherwise writeObject throws
	 * NotSerializableException.
	 */
	private List<CouponBean> lstCoupon;

	public List<CouponBean> getLstCoupon() {
		return lstCoupon;
	}

	public void setLstCoupon(List<CouponBean> lstCoupon) {
		this.lstCoupon = lstCoupon;
	}

	public CategoryTypeBean getMandatoryCateType() {
		return mandatoryCateType;
	}

	public void setMandatoryCateType(CategoryTypeBean mandatoryCateType) {
		this.mandatoryCateType = mandatoryCateType;
	}

    public List<String> getLstItem() {
        return lstItem;
    }

    public void setLstItem(List<String> lstItem) {
        this.lstItem = lstItem;
    }

    private List<String> lstItem;

	/**
	 * Null and an empty list both pass through unchanged, so code reading the picture list must
	 * handle each case.
	 */
	public List<ImageBean> getLstInfoPic() {
		return lstInfoPic;
	}

	public void setLstInfoPic(List<ImageBean> lstInfoPic) {
		this.lstInfoPic = lstInfoPic;
	}

}
