/*
 * Describes a channel that can nest: childChanels holds further Channel objects, so channels form
 * a tree of any depth, with isLeaf flagging leaves. It also carries display data, counts, a
 * subscription state and the type and category codes described on their fields. Nothing here
 * checks that isLeaf agrees with childChanels, so code walking the tree relies on the data it was
 * given forming a proper tree.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;
import java.util.List;

public class Channel implements Serializable {
    /**
     * Fixed at 1; serialization compares this number, not the field list, when reading a channel
     * back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 栏目
     */
    private Integer id;
    private Integer seq;
    private String memo;
    private String aliasName;
    private Integer vidCount;
    private Integer subscribeAll;
    private String picCover;
    /**
     * Null until setChildChanels is called, so code iterating children needs a null check first.
     */
    private List<Channel> childChanels;
    /**
     * 栏目类型
     * 999:新闻
     * 0 传统电视
     * 1 本地生活
     * 5 手机视频
     */
    private Integer type;
    /**
     * 栏目名称
     */
    private String name;

    private String img;

    /**
     * 订阅状态 0未订阅 1已订阅
     */
    private String subscribe;
    
	private Integer isLeaf;// 1是叶子节点0是非叶子节点
    /**
     * 0:非频道1:主频道2:子频道
     */
    private Integer channelType;
    
    /**
     * 频道分类：
	 *1000：系统设置频道，用户不能删除和修改顺序
     */
    private Integer channelCategory;

    
    
    
    /**
     * Null when never set; unboxing it into an int, as in a comparison with 1, throws
     * NullPointerException.
     */
    public Integer getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(Integer isLeaf) {
		this.isLeaf = isLeaf;
	}

	public Integer getChannelType() {
		return channelType;
	}

	public void setChannelType(Integer channelType) {
		this.channelType = channelType;
	}

	public Integer getChannelCategory() {
		return channelCategory;
	}

	public void setChannelCategory(Integer channelCategory) {
		this.channelCategory = channelCategory;
	}

	public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<Channel> getChildChanels() {
        return childChanels;
    }

    public void setChildChanels(List<Channel> childChanels) {
        this.childChanels = childChanels;
    }

    /**
     * Subscription state is text, unlike the Integer flags, so compare it with equals("1"), since
     * == on strings tests identity.
     */
    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public Integer getVidCount() {
        return vidCount;
    }

    public void setVidCount(Integer vidCount) {
        this.vidCount = vidCount;
    }

    public Integer getSubscribeAll() {
        return subscribeAll;
    }

    public void setSubscribeAll(Integer subscribeAll) {
        this.subscribeAll = subscribeAll;
    }

    public String getPicCover() {
        return picCover;
    }

    public void setPicCover(String picCover) {
        this.picCover = picCover;
    }

    
}
