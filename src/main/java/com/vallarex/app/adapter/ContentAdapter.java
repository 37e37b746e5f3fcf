/*
 * RecyclerView adapter that shows ContentBean entries as text or image rows, taking the row type
 * from each bean's own type. When the list is null or empty it shows a single loading/no-data row
 * instead. The holder created for that row is kept so showNoData can update its state later.
 * Images are scaled to the row width (screen width minus 24dp), using the bean's width and height
 * when both are known.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.ContentBean;
import com.vallarex.app.holder.NoDataHolder;
import com.vallarex.app.util.ScreenUtil;

import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 当前视图宽度
    private int itemWidth = 0;
    private Context context;

    private String pageName;

    /**
     * 内容列表
     */
    private List<ContentBean> contents;

    /**
     * The last no-data holder created; until that row exists, showNoData does nothing.
     */
    private NoDataHolder noDataHolder;

    /**
     * Style passed whenever the empty row is bound.
     */
    private int noDataStyle = 1;

    public ContentAdapter(List<ContentBean> contents, Context context, String pageName) {
        this.contents = contents;
        this.context = context;
        this.pageName = pageName;
        itemWidth = ScreenUtil.screenWidth - ScreenUtil.dpToPx(24);
    }

    /**
     * 显示无数据
     */
    public void showNoData(int loadingType){
        if(noDataHolder != null){
            noDataHolder.updateLoadingState(pageName,loadingType, 0);
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list still yields one row, which getItemViewType marks as 101 so
        // onCreateViewHolder builds the no-data holder.
        if (contents == null || contents.size() == 0) {
            // 无数据
            return 1;
        }
        return contents.size();
    }


    @Override
    public int getItemViewType(int position) {
        if (contents == null || contents.size() == 0) {
            // 无数据
            return 101;
        }
        // The bean's type is used directly as the view type; onCreateViewHolder maps 2 to an image
        // row and every other value except 101 to a text row.
        return contents.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The no-data row has no bean, so contentBean stays null, and only the other branches read
        // it.
        final ContentBean contentBean = holder instanceof NoDataHolder ? null : contents.get(position);
        if (holder instanceof NoDataHolder) {
            ((NoDataHolder) holder).updateLoadingState(pageName,noDataStyle, 0);
        }else if (holder instanceof TextHolder) {
            TextHolder txtHolder = (TextHolder) holder;
            txtHolder.text.setText(contentBean.getValue());
        }else if(holder instanceof ImageHolder){
            ImageHolder mImageHolder = (ImageHolder) holder;
            Integer wi = contentBean.getWidth();
            Integer hi = contentBean.getHeight();
            if(wi != null && hi != null){
                // Keeps the source aspect ratio at itemWidth: itemWidth 1008 with 800x600 gives
                // 1008 * 600 / 800 = 756. The product is computed as an int before the cast to
                // float.
                int adHeight = Math.round((float) (itemWidth * hi) / wi);
                RequestOptions requestOptions = RequestOptions.overrideOf(itemWidth, adHeight).centerCrop();
                Glide.with(context).load(contentBean.getValue()).apply(requestOptions).into(mImageHolder.image);
            }else{
                // Without both dimensions the image loads with no size override.
                Glide.with(context).load(contentBean.getValue()).into(mImageHolder.image);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =  LayoutInflater.from(parent.getContext());
        if (viewType == 101) {
            noDataHolder = new NoDataHolder(inflater.inflate(R.layout.item_loading, parent, false));
            return noDataHolder;
        }else if(viewType == 2){
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item_detail_view, parent, false));
        }
        return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_detail_view,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The base method calls the two-argument onBindViewHolder, so payload updates rebind the
        // whole row.
        super.onBindViewHolder(holder, position, payloads);

    }

    public static class TextHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public TextHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.tv_intro);
        }
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ImageHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_image);
        }
    }
}
