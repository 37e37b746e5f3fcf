/*
 * Represents one comment on an order. It records who wrote it and for which merchant, its type,
 * four separate scores plus an overall score, the text and picture list, an anonymity flag and
 * status, the reply with its sender and time, and display details of the user and the related
 * order. No method computes totalScore from the four scores or sets ifReply when a reply is
 * stored, so callers keep these consistent. An instance is created empty or from its id, then
 * filled through setters.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Description: 订单评论
 */
public class OrderCommentBean implements Serializable {
    private static final long serialVersionUID = -3307459599364318686L;

    private Integer id;

    /**
     * 商户id
     */
    private Integer merchantId;

    /**
     * 用户id
     */
    private Long userid;

    /**
     * 评论类型
     */
    private Integer commentType;

    /**
     * 评论得分
     */
    private Integer commentScore1;

    /**
     * commentScore2 through commentScore4 are plain Integers like commentScore1, and no range is
     * enforced here; any value, including null, is kept as set.
     */
    private Integer commentScore2;

    private Integer commentScore3;

    private Integer commentScore4;

    /**
     * 总体评分
     */
    private Double totalScore;

    /**
     * 评论内容
     */
    private String content;

    /**
     * 评论图片
     */
    private List<String> lstPic;

    /**
     * 关联的id
     */
    private Integer commentRelatedId;

    /**
     * 是否匿名
     */
    private Integer ifAnonymous;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 是否已回复
     */
    private Integer ifReply;

    /**
     * 回复人
     */
    private Integer replyUserid;

    /**
     * 回复时间
     */
    private Date replyDt;

    /**
     * 回复信息
     */
    private String reply;

    /**
     * 评论时间
     */
    private Date createDt;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * 用户头像
     */
    private String userPic;

    /**
     * 订单评论关联的订单编号
     */
    private String orderCode;

    /**
     * 订单的备注
     */
    private String orderMemo;

    /**
     * 自提内容
     */
    private String pickContent;

    public Integer getCommentRelatedId() {
        return commentRelatedId;
    }

    public Integer getCommentScore1() {
        return commentScore1;
    }

    public Integer getCommentScore2() {
        return commentScore2;
    }

    public Integer getCommentScore3() {
        return commentScore3;
    }

    public Integer getCommentScore4() {
        return commentScore4;
    }

    public Integer getCommentType() {
        return commentType;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateDt() {
        return createDt;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIfAnonymous() {
        return ifAnonymous;
    }

    public Integer getIfReply() {
        return ifReply;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing pictures through the
     * returned list changes this comment.
     */
    public List<String> getLstPic() {
        return lstPic;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderMemo() {
        return orderMemo;
    }

    public String getPickContent() {
        return pickContent;
    }

    public String getReply() {
        return reply;
    }

    public Date getReplyDt() {
        return replyDt;
    }

    public Integer getReplyUserid() {
        return replyUserid;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * A Double, while the four scores are Integers, and nothing here derives it. With scores 4, 5,
     * 3 and 4, totalScore stays null until setTotalScore is called.
     */
    public Double getTotalScore() {
        return totalScore;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPic() {
        return userPic;
    }

    /**
     * userid is a Long while replyUserid is an Integer. Comparing them needs a conversion, since
     * Long.valueOf(5).equals(Integer.valueOf(5)) is false.
     */
    public Long getUserid() {
        return userid;
    }

    public void setCommentRelatedId(Integer commentRelatedId) {
        this.commentRelatedId = commentRelatedId;
    }

    public void setCommentScore1(Integer commentScore1) {
        this.commentScore1 = commentScore1;
    }

    public void setCommentScore2(Integer commentScore2) {
        this.commentScore2 = commentScore2;
    }

    public void setCommentScore3(Integer commentScore3) {
        this.commentScore3 = commentScore3;
    }

    public void setCommentScore4(Integer commentScore4) {
        this.commentScore4 = commentScore4;
    }

    public void setCommentType(Integer commentType) {
        this.commentType = commentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDt(Date createDt) {
        this.createDt = createDt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIfAnonymous(Integer ifAnonymous) {
        this.ifAnonymous = ifAnonymous;
    }

    public void setIfReply(Integer ifReply) {
        this.ifReply = ifReply;
    }

    /**
     * Keeps the caller's list reference. For Java serialization of this bean to succeed, that list
     * and its contents must be serializable.
     */
    public void setLstPic(List<String> lstPic) {
        this.lstPic = lstPic;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderMemo(String orderMemo) {
        this.orderMemo = orderMemo;
    }

    public void setPickContent(String pickContent) {
        this.pickContent = pickContent;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReplyDt(Date replyDt) {
        this.replyDt = replyDt;
    }

    public void setReplyUserid(Integer replyUserid) {
        this.replyUserid = replyUserid;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    /**
     * Builds a comment holding only its id; every other field, including lstPic, starts null.
     */
    public OrderCommentBean(Integer id) {
        this.id = id;
    }

    /**
     * Needed once the id constructor is declared, so that new OrderCommentBean() still compiles.
     */
    public OrderCommentBean() {
    }

}
