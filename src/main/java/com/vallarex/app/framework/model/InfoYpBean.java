/*
 * Holds one listing record with its category, contact, location, audit state, images, share data
 * and merchant info, mostly as plain getters and setters. The one derived value is getSection,
 * which reads the pinyin field to give a group header: an uppercase first letter, the whole pinyin
 * for three particular leading characters, or "#" otherwise. Images appear twice, as the
 * comma-separated infoPic string and the lstInfoPic list, and nothing here keeps the two in step.
 */
package com.vallarex.app.framework.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Serializing an instance also writes busInfo, shareBean, headImage and the list elements, so
 * their classes must be serializable too or writing fails with NotSerializableException.
 */
public class InfoYpBean implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after fields change; altering it makes
	 * older streams fail to deserialize.
	 */
	private static final long serialVersionUID = 6297301607385856504L;
	private Integer infoYpId;  //生活id
	private String  title;  //生活名称
	private Integer infoYpClassId; //分类ID
	private String  infoYpClassName;  //分类名称  
	private String  phoneNum;  //电话
	private String  infoPic;   //图片地址，逗号分割,
	private String  memo;  //备注说明
	private Integer ifDeleted;  //是否删除，0否 1是
	private Integer ifAudit;  //是否通过审核 0 未待核 1 待核
	private String  auditLog; //审核说明

	private Integer areaId; //地区ID
    private String areaName; //地区名称

	private String  address;  //地址
	private String  longitude;   //经度
	private String  latitude;   //纬度
	private String openTime; //营业时间
	private Integer dispType;   //展示类型 1或空-列表 2-轮播图
	private String distance;   //距离
	/**
	 * Numeric companion to the display string distance; the class derives neither from the other,
	 * so each must be set on its own.
	 */
	private Double distanceSort;   //距离数字

	/**
	 * 随机标识
	 */
	private String plateNumber;
	private String firstPinyin;//姓名首字母
	/**
	 * getSection reads only this field, never firstPinyin, so a record with firstPinyin set but
	 * pinyin empty lands under "#".
	 */
	private String pinyin;//姓名
	private ImageBean headImage; //商业头像

	private String headPic; //会员头像

	private BusInfoBean busInfo; //商家信息

    private ShareBean shareBean; //分享信息
    private String sharePic; //分享图片

    /**
     * Starts at 0 rather than null, so a bean built without this value reports not tax-included;
     * setTaxStatus(null) can still make it null.
     */
    private Integer taxStatus = 0; //是否含税，0为不含税，1为含税

    private List<String> lstItem; //服务项目数组

	private List<ImageBean> lstInfoPic;

	private List<ImageBean> auditImage;

	private List<ContentBean> lstContent;

    public String getAddress() {
		return address;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

    public List<ImageBean> getAuditImage() {
        return auditImage;
    }

    public String getAuditLog() {
		return auditLog;
	}

	public BusInfoBean getBusInfo() {
		return busInfo;
	}

	public Integer getDispType() {
		return dispType;
	}

	public String getDistance() {
		return distance;
	}

	public Double getDistanceSort() {
		return distanceSort;
	}

	public String getFirstPinyin() {
		return firstPinyin;
	}

	public ImageBean getHeadImage() {
		return headImage;
	}

	public String getHeadPic() {
		return headPic;
	}

	public Integer getIfAudit() {
		return ifAudit;
	}

	public Integer getIfDeleted() {
		return ifDeleted;
	}

	public String getInfoPic() {
		return infoPic;
	}

	public Integer getInfoYpClassId() {
		return infoYpClassId;
	}

	public String getInfoYpClassName() {
		return infoYpClassName;
	}

	public Integer getInfoYpId() {
		return infoYpId;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<ContentBean> getLstContent() {
		return lstContent;
	}

	public List<ImageBean> getLstInfoPic() {
		return lstInfoPic;
	}

	public List<String> getLstItem() {
		return lstItem;
	}

	public String getMemo() {
		return memo;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getPlateNumber() {
        return plateNumber;
    }

	/**
	 * Null or empty pinyin gives "#"; for example "beijing" gives "B" and "123" gives "#".
	 */
	public String getSection() {
        if (TextUtils.isEmpty(pinyin))
            return "#";

        // Only the first character is tested, so a leading space or digit sends the record to "#".
        String c = pinyin.substring(0, 1);
        // The pattern is compiled on every call and matches a single ASCII letter only, so
        // accented or full-width letters fall to the else branch.
        Pattern p = Pattern.compile("[a-zA-Z]");
        if (p.matcher(c).matches()) {
            return c.toUpperCase();
        } else {
            // For these three leading characters the whole pinyin string, not one letter, becomes
            // the section, so a value starting with 推 forms its own header.
            if(TextUtils.equals(c,"定")||TextUtils.equals(c,"推")||TextUtils.equals(c,"已")){
                return pinyin;
            }
            return "#";
        }
    }

	public ShareBean getShareBean() {
		return shareBean;
	}

	public String getSharePic() {
		return sharePic;
	}

	public Integer getTaxStatus() {
		return taxStatus;
	}

	public String getTitle() {
		return title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

    public void setAuditImage(List<ImageBean> auditImage) {
        this.auditImage = auditImage;
    }

    public void setAuditLog(String auditLog) {
		this.auditLog = auditLog;
	}

	public void setBusInfo(BusInfoBean busInfo) {
		this.busInfo = busInfo;
	}

	public void setDispType(Integer dispType) {
		this.dispType = dispType;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setDistanceSort(Double distanceSort) {
		this.distanceSort = distanceSort;
	}

	public void setFirstPinyin(String firstPinyin) {
		this.firstPinyin = firstPinyin;
	}

	public void setHeadImage(ImageBean headImage) {
		this.headImage = headImage;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setIfAudit(Integer ifAudit) {
		this.ifAudit = ifAudit;
	}

	public void setIfDeleted(Integer ifDeleted) {
		this.ifDeleted = ifDeleted;
	}

	public void setInfoPic(String infoPic) {
		this.infoPic = infoPic;
	}

	public void setInfoYpClassId(Integer infoYpClassId) {
		this.infoYpClassId = infoYpClassId;
	}

	public void setInfoYpClassName(String infoYpClassName) {
		this.infoYpClassName = infoYpClassName;
	}

	public void setInfoYpId(Integer infoYpId) {
		this.infoYpId = infoYpId;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLstContent(List<ContentBean> lstContent) {
		this.lstContent = lstContent;
	}

	public void setLstInfoPic(List<ImageBean> lstInfoPic) {
		this.lstInfoPic = lstInfoPic;
	}

	public void setLstItem(List<String> lstItem) {
		this.lstItem = lstItem;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}

	public void setTaxStatus(Integer taxStatus) {
		this.taxStatus = taxStatus;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Sets only the id; every other field stays null except taxStatus, which is 0.
	 */
	public InfoYpBean(Integer infoYpId) {
		super();
		this.infoYpId = infoYpId;
	}

	/**
	 * Leaves every field null apart from taxStatus, which starts at 0.
	 */
	public InfoYpBean() {
		super();
	}
}
