package com.vallarex.social.model;

public class ShareContent2 {
    public String title;
    public String targetUrl;
    public String imageUrl;
    public String summary;
    /**
     * The parameters go title, summary, targetUrl, imageUrl, which is not the order the fields are
     * declared in.
     */
    public ShareContent2(String titleProperty,String summary,String targetUrl,String imageUrl){
        this.title = titleProperty;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.summary = summary;
    }
}
