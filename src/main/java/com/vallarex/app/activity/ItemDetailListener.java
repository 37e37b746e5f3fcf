package com.vallarex.app.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.previewlibrary.GPreviewBuilder;
import com.vallarex.app.framework.bean.ItemContent;
import com.vallarex.app.helper.ImageLoader;
import com.vallarex.nktt.R;
import com.vallarex.service.store.model.Item;
import com.vallarex.service.store.model.PicViewInfo;

import org.kymjs.kjframe.http.HttpCallBack;

import java.util.ArrayList;

/**
 * Answer of the gallery detail request of PicInfoPagerActivity (written from its caller; the class
 * was missing): the gallery's pictures fill the picture grid that fits their count, a tap on one
 * opens them all in the preview at that picture; then the gallery and its tabs show. A failed
 * answer shows the reload view.
 */
class ItemDetailListener extends HttpCallBack {
    private final PicInfoPagerActivity activity;

    ItemDetailListener(PicInfoPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        JSONObject json = LikeCallback.answer(t);
        Item detail = json == null ? null : JSON.toJavaObject(json, Item.class);
        if (detail == null || detail.getNews() == null || detail.getNews().getContent() == null) {
            onFailure(0, t);
            return;
        }
        activity.itemContents = new ArrayList<ItemContent>();
        activity.picViewInfos = new ArrayList<PicViewInfo>();
        for (ItemContent content : detail.getNews().getContent()) {
            if (content.getType() != null && content.getType() == 2) {
                activity.itemContents.add(content);
                activity.picViewInfos.add(new PicViewInfo(content.getbValue() != null ? content.getbValue() : content.getValue()));
            }
        }
        activity.addGridLayout(activity.itemContents.size());
        activity.imageViews.clear();
        collectImages(activity.gridLayout);
        for (int i = 0; i < activity.imageViews.size() && i < activity.itemContents.size(); i++) {
            ImageView imageView = activity.imageViews.get(i);
            ImageLoader.displayImage(imageView, activity.itemContents.get(i).getValue(),
                    imageView.getLayoutParams().width, imageView.getLayoutParams().height);
            final int index = i;
            imageView.setOnClickListener(v -> showPreview(index));
        }
        activity.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.picpagerinfo).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.page_info_tabs).setVisibility(View.VISIBLE);
    }

    private void collectImages(View view) {
        if (view instanceof ImageView) {
            activity.imageViews.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectImages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void showPreview(int index) {
        for (int i = 0; i < activity.imageViews.size() && i < activity.picViewInfos.size(); i++) {
            Rect rect = new Rect();
            activity.imageViews.get(i).getGlobalVisibleRect(rect);
            activity.picViewInfos.get(i).setBounds(rect);
        }
        GPreviewBuilder.from(activity).setData(activity.picViewInfos).setCurrentIndex(index)
                .setSingleFling(true).setType(GPreviewBuilder.IndicatorType.Number).start();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        activity.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
    }
}
