/*
 * Turns a list of content blocks into views for a CustomAdapter-based list, and opens a
 * full-screen preview when an image block is tapped. As getView builds each image block, it
 * appends the block's preview source to picViewInfos and its view to imageViews, in the same
 * order, and numbers it with imageCount. The tap listener keeps that number and passes it to
 * showPreview. refresh resets all three before redrawing, so numbering restarts at zero and the
 * two lists stay aligned.
 */
package com.vallarex.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.vallarex.app.R;
import com.vallarex.app.framework.bean.ItemContent;
import com.vallarex.app.framework.model.ContentBean;
import com.vallarex.app.service.model.PicViewInfo;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.scrollListView.CustomAdapter;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one view per content block: a text view for type 1, an image for type 2, and a hidden
 * placeholder for blank values or other types. Image views are collected for a tap-to-preview gallery.
 */
public class ItemContentAdapter extends CustomAdapter {

    private List<ContentBean> contents;
    private Context context = null;
    private Activity activity = null;
    /**
     * Preview entries, one per image block in build order; entry i belongs to element i of
     * imageViews.
     */
    private ArrayList<PicViewInfo> picViewInfos = new ArrayList<>();
    private View currentView = null;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Index the next image block will get. It is advanced only after that block's listener has
     * captured the current value.
     */
    private int imageCount = 0;
    private int totalHeight = 0;
    private List<String> readingParagraphs;

    public ItemContentAdapter(Context context, List<ContentBean> contents, Activity activity) {
        this.contents = contents;
        this.context = context;
        this.activity = activity;
        this.imageCount = 0;
    }

    /** The article screen's form: its paragraphs as ItemContent (the version is the screen's). */
    public ItemContentAdapter(Context context, List<ItemContent> contents, String version, Activity activity) {
        // fastjson serialises the paragraphs and parses them back as ContentBean, so fields carry
        // over by matching JSON names.
        this(context, JSON.parseArray(JSON.toJSONString(contents), ContentBean.class), activity);
    }

    /** The paragraphs being read aloud now (null: none); refresh shows them highlighted. */
    public void setReadingParagraphs(List<String> readingParagraphs) {
        this.readingParagraphs = readingParagraphs;
    }

    private void showPreview(int imageIndex) {
        // Bounds are read from the image views at tap time, so the preview's opening animation
        // starts from where each image sits on screen. picViewInfos must hold at least as many
        // entries as imageViews.
        if (picViewInfos != null && picViewInfos.size() > 0) {
            for (int i=0; i<imageViews.size(); i++) {
                ImageView imageView = imageViews.get(i);
                Rect rect = new Rect();
                imageView.getGlobalVisibleRect(rect);
                picViewInfos.get(i).setBounds(rect);
            }
            // Opens at the tapped image, with a numeric page indicator and single-fling paging.
            GPreviewBuilder.from(activity).
                    setData(picViewInfos).
                    setCurrentIndex(imageIndex).
                    setSingleFling(true).
                    setType(GPreviewBuilder.IndicatorType.Number).
                    start();
        }
    }

    public void refresh() {
        // Without clearing, a rebuild would append duplicate entries, and new images would get
        // indexes past the old ones.
        picViewInfos.clear();
        imageViews.clear();
        imageCount = 0;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (contents == null) {
            return 0;
        }
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call inflates a new view; no view is recycled. If anything throws, the error is logged
     * and a hidden placeholder is returned.
     */
    @Override
    public View getView(int position) {
        try {
            ContentBean contentBean = contents.get(position);
            Integer type = contentBean.getType();
            // A null value throws here and ends in the hidden placeholder from the catch.
            String value = contentBean.getValue().trim();
            if ("".equals(value)) {
                currentView = LayoutInflater.from(context).inflate(R.layout.item_info_content, null);
                currentView.setVisibility(View.GONE);
            } else if (type != null && type == 1) {
                currentView = LayoutInflater.from(context).inflate(R.layout.item_info_content, null);
                AlignTextView contentText = (AlignTextView) currentView.findViewById(R.id.item_info_content_text);
                contentText.setText(value);
                // contains compares with equals, so only a paragraph whose trimmed text matches
                // exactly is shown in red.
                if (readingParagraphs != null && readingParagraphs.contains(value)) {
                    contentText.setTextColor(Color.RED);
                }
            } else if (type != null && type == 2) {
                currentView = LayoutInflater.from(context).inflate(R.layout.item_info_content_image, null);
                ImageView imageView = (ImageView)currentView.findViewById(R.id.item_info_content_image);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Integer width = contentBean.getWidth();
                Integer height = contentBean.getHeight();
                // Width is the screen width less 24dp, and height keeps the block's aspect ratio.
                // Example: with a 1080 px screen at density 3, the width is 1080 - 72 = 1008, so a
                // 1000 by 500 block gets a height of 504. A null width or height throws on
                // unboxing and ends in the placeholder.
                int imageViewWidth = ScreenUtil.screenWidth - ScreenUtil.dpToPx(24.0F);
                int imageViewHeight = Math.round((float)(height * imageViewWidth) / width);
                Glide.with(context)
                        .load(value)
                        .into(imageView);
                imageView.getLayoutParams().height = imageViewHeight;
                imageView.getLayoutParams().width = imageViewWidth;

                // The preview uses bValue when it is set and non-empty, and falls back to value
                // otherwise.
                if (contentBean.getbValue() != null && !"".equals(contentBean.getbValue())) {
                    PicViewInfo picViewInfo = new PicViewInfo(contentBean.getbValue());
                    picViewInfos.add(picViewInfo);
                } else {
                    PicViewInfo picViewInfo = new PicViewInfo(contentBean.getValue());
                    picViewInfos.add(picViewInfo);
                }
                //点击看大图
                imageViews.add(imageView);
                // Copied before the increment, so each listener opens its own image rather than
                // the last one built.
                final int index = this.imageCount;
                currentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickThrottle.isFastClick()) {
                            showPreview(index);
                        }
                    }
                });
                this.imageCount++;
            } else {
                currentView = LayoutInflater.from(context).inflate(R.layout.item_info_content, null);
                currentView.setVisibility(View.GONE);
            }
            totalHeight += currentView.getMeasuredHeight();
        } catch (Exception ex) {
            Log.e("ItemContentAdapter", String.valueOf(ex.getLocalizedMessage()));
            currentView = LayoutInflater.from(context).inflate(R.layout.item_info_content, null);
            currentView.setVisibility(View.GONE);
        }
        return currentView;
    }
}
