/*
 * Holds one content item: ids, titles, a type code, review state, recommendation area, publish
 * time, cover picture and its size, like and dislike counts, an external url and share data. The
 * body sits in news or video, and the item points to its Category, its Channel and an optional
 * local Channel. Every member only stores or returns a field; no method picks between news and
 * video or between the two channels.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

public class Item implements Serializable {
    /**
     * 信息
     */


    private static final long serialVersionUID = 6816532527588874377L;


    /**
     * 主键
     */
    private Long itemId;

    /**
     * 标题
     */
    private String title;

    /**
     * 副标题
     */
    private String subTitle;

    /**
     * id，新闻=999  视频=0 本机视频=1 云视频=5'
     */
    private Integer type;

    /**
     * 消息状态，0：待上传，1：审核中，2：已审核通过，3：已审核失败
     */
    private Integer state;
    /**
     * 推荐区域，0：普通新闻，1：推荐新闻,3:本地视频推荐，5:影视视频推荐
     */
    private Integer iRecommendArea;
    
    
    /**
     * 新闻
     */
    private News news;

    /**
     * 视频
     */
    private Video video;

    /**
     * 发表时间
     */
    private Long publicDate;

    /**
     * 分类
     */
    private Category category;
    
    
    /**
     * 栏目
     */
    private Channel channel;

    /**
     * 图片
     */
    private String coverPic;

    /**
     * 图片宽度
     */
    private Integer coverPicWidth;

    /**
     * 图片长度
     */
    private Integer coverPicHeigth;
    
    
    /**
     * 点赞数
     */
    private Integer like = 0;
    
    /**
     * 点踩数
     */
    private Integer dislike = 0;
    
    
    /**
     * 本地栏目，如果是为空，则使用channel
     */
    private Channel localChannel;

    /**
     * 外链
     */
    private String netUrl;
    
    
   	/**
   	 * 分享url
   	 */
   	private String shareUrl;
   	
   	/**
   	 * 分享图
   	 */
   	private String sharePic;
   	
   	
    public Category getCategory() {
        return category;
    }

    public Channel getChannel() {
		return channel;
	}


	public String getCoverPic() {
        return coverPic;
    }

    /**
     * Height and width are boxed and null until set; for an aspect ratio divide as floats, since
     * 720 / 1280 in int arithmetic gives 0 rather than 0.5625.
     */
    public Integer getCoverPicHeigth() {
        return coverPicHeigth;
    }

    public Integer getCoverPicWidth() {
        return coverPicWidth;
    }

    /**
     * Dislike and like start at 0, so a new Item unboxes safely; after setDislike(null) or
     * setLike(null), getDislike() + 1 throws NullPointerException.
     */
    public Integer getDislike() {
        return dislike;
    }

    public Long getItemId() {
        return itemId;
    }


    public Integer getLike() {
        return like;
    }

    /**
     * Returned as stored; falling back to getChannel when it is null, as the field comment says,
     * is left to callers.
     */
    public Channel getLocalChannel() {
        return localChannel;
    }


    public String getNetUrl() {
        return netUrl;
    }

    /**
     * The field comment on type ties it to news or video, but nothing here enforces it, so either
     * getter may return null.
     */
    public News getNews() {
        return news;
    }


    public Long getPublicDate() {
        return publicDate;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Null on an Item whose state was never set, not 0, so it cannot be treated as code 0 by
     * default.
     */
    public Integer getState() {
        return state;
    }


    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public Video getVideo() {
        return video;
    }

    public Integer getiRecommendArea() {
        return iRecommendArea;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setChannel(Channel channel) {
		this.channel = channel;
	}

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setCoverPicHeigth(Integer coverPicHeigth) {
        this.coverPicHeigth = coverPicHeigth;
    }

    public void setCoverPicWidth(Integer coverPicWidth) {
        this.coverPicWidth = coverPicWidth;
    }

    public void setDislike(Integer dislike) {
        this.dislike = dislike;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setLike(Integer like) {
        this.like = like;
    }

    public void setLocalChannel(Channel localChannel) {
        this.localChannel = localChannel;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }


    public void setNews(News news) {
        this.news = news;
    }


    public void setPublicDate(Long publicDate) {
        this.publicDate = publicDate;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setState(Integer state) {
        this.state = state;
    }


    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }


    public void setVideo(Video video) {
        this.video = video;
    }

    public void setiRecommendArea(Integer iRecommendArea) {
        this.iRecommendArea = iRecommendArea;
    }


}
