package com.vallarex.social.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What is shared (written from its callers; the class was missing): title, summary, the link,
 * the picture addresses, the app's icon as a fallback picture and the app's name. Built with
 * ShareContentBuilder.
 */
public class ShareContent {

    private String title;
    private String summary;
    private String targetUrl;
    private List<String> imageUrls = new ArrayList<>();
    private int imageResId;
    private String appName;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getAppName() {
        return appName;
    }

    public static class ShareContentBuilder {
        private final ShareContent content = new ShareContent();

        public ShareContentBuilder setTitle(String title) {
            content.title = title;
            return this;
        }

        public ShareContentBuilder setIntro(String intro) {
            content.summary = intro;
            return this;
        }

        public ShareContentBuilder setUrl(String url) {
            content.targetUrl = url;
            return this;
        }

        /**
         * An empty or null picture adds no address.
         */
        public ShareContentBuilder setPic(String pic) {
            if (pic != null && !pic.isEmpty()) {
                content.imageUrls.add(pic);
            }
            return this;
        }

        public ShareContentBuilder setIconResId(int iconResId) {
            content.imageResId = iconResId;
            return this;
        }

        public ShareContentBuilder setAppName(String appName) {
            content.appName = appName;
            return this;
        }

        public ShareContent build() {
            return content;
        }
    }
}
