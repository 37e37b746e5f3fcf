package com.vallarex.social.model;

public class ShareContent2 {
    public String title;
    public String targetUrl;
    public String imageUrl;
    public String summary;
    /**
     * The same values under the names the cash-out dialog (MerchantCashDialog) reads of a sign-in
     * result: openId = title, userId = summary, nickName = targetUrl, headPic = imageUrl.
     */
    public String openId;
    public String userId;
    public String nickName;
    public String headPic;
    /**
     * The parameters go title, summary, targetUrl, imageUrl, which is not the order the fields are
     * declared in.
     */
    public ShareContent2(String titleProperty,String summary,String targetUrl,String imageUrl){
        this.title = titleProperty;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.summary = summary;
        this.openId = titleProperty;
        this.userId = summary;
        this.nickName = targetUrl;
        this.headPic = imageUrl;
    }
}
