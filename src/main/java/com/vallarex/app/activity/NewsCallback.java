package com.vallarex.app.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.service.store.model.News;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Answer of the article content request of ItemInfoActivity (written from its caller; the class
 * was missing): the news (source, paragraphs) goes into the item, which the screen then shows; an
 * answer without paragraphs shows the reload view.
 */
class NewsCallback extends HttpCallBack {
    private final ItemInfoActivity activity;

    NewsCallback(ItemInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        JSONObject json = LikeCallback.answer(t);
        News news = json == null ? null : JSON.toJavaObject(json, News.class);
        if (news == null || news.getContent() == null || news.getContent().isEmpty()) {
            activity.showLoadingState(false);
            return;
        }
        activity.item.setNews(news);
        activity.loadNewsContent();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        activity.showLoadingState(false);
    }
}
