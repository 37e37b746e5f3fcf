package com.vallarex.app.activity;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.framework.bean.ItemContent;
import com.vallarex.service.store.model.News;
import com.vallarex.service.store.model.PicFlow;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Answer of the content request of ItemInfoPicActivity (written from its caller; the class was
 * missing): the pictures of the news become the pages of the pager, with an "n/total" counter,
 * starting at the position the screen was given.
 */
class PicNewsCallback extends HttpCallBack {
    private final ItemInfoPicActivity activity;

    PicNewsCallback(ItemInfoPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        JSONObject json = LikeCallback.answer(t);
        News news = json == null ? null : JSON.toJavaObject(json, News.class);
        if (news != null && news.getContent() != null) {
            for (ItemContent content : news.getContent()) {
                if (content.getType() != null && content.getType() == 2) {
                    PicFlow picFlow = new PicFlow();
                    picFlow.setPic(content.getValue());
                    picFlow.setBpic(content.getbValue());
                    activity.picFlows.add(picFlow);
                    activity.picUrls.add(PicPagerAdapter.urlOf(picFlow));
                }
            }
        }
        activity.photoPager.setAdapter(new PicPagerAdapter(activity, activity.picFlows));
        activity.photoPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                activity.indexText.setText((position + 1) + "/" + activity.picFlows.size());
            }
        });
        int position = Math.min(activity.position, Math.max(activity.picFlows.size() - 1, 0));
        activity.indexText.setText(activity.picFlows.isEmpty() ? "" : (position + 1) + "/" + activity.picFlows.size());
        activity.photoPager.setCurrentItem(position);
        activity.showLoadingState(true);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        activity.showLoadingState(true);
    }
}
