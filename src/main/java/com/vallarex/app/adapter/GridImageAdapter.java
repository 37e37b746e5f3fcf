/*
 * Feeds a RecyclerView grid of picked media, with a trailing add cell while fewer than
 * maxSelectNum items exist. Cell type 1 is the add cell at index medias.size(); type 2 is a media
 * thumbnail. selectMode 1 enables the add action and per-item delete, and any other mode hides
 * both. Deletes remove items from the list handed to setMedias and post the removed position
 * through LiveEventPoster.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.util.LiveEventPoster;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.GridViewHolder> {

    private List<LocalMedia> medias = new ArrayList<>();

    private LayoutInflater inflater;
    private OnAddPicClickListener addPicListener;

    private int maxSelectNum = 9;

    private int selectMode = 1;

    public GridImageAdapter(Context context, OnAddPicClickListener addPicClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.addPicListener = addPicClickListener;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Keeps the caller's list reference without notifying, so deletes made here change that same
     * list.
     */
    public void setMedias(List<LocalMedia> medias) {
        this.medias = medias;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageView deleteView;

        public GridViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.image);
            deleteView = (ImageView)itemView.findViewById(R.id.iv_del);
        }
    }

    /**
     * The add cell sits right after the last media item; the ternary yields medias.size() either
     * way.
     */
    private boolean isAddButtonPosition(int position) {
        int size = medias.size() == 0 ? 0 : medias.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if(viewType == 1) {
            // Only in mode 1 does the add cell show the pick icon and call addPicListener;
            // otherwise the cell is hidden.
            if(selectMode == 1) {
                holder.imageView.setImageResource(R.mipmap.select_pic_icon);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addPicListener.onAddPicClick();
                    }
                });
                holder.deleteView.setVisibility(View.INVISIBLE);
            }else {
                holder.imageView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.INVISIBLE);
            }
        }else {
            if(selectMode == 1) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the holder's position at tap time rather than the bound one,
                        // because earlier deletes shift the bound index.
                        int position = holder.getAdapterPosition();
                        // 这里有时会返回-1,造成数据下标越界
                        if (position != RecyclerView.NO_POSITION) {
                            medias.remove(position);
                            notifyItemRemoved(position);
                            // Rebinding the shifted range refreshes the positions that later taps
                            // will read.
                            notifyItemRangeChanged(position, medias.size());
                            LiveEventPoster.postDeleteItem(position,"GridImageAdapter.del");
                        }
                    }
                });
            }else {
                holder.deleteView.setVisibility(View.INVISIBLE);
            }
            LocalMedia media = medias.get(position);
            String path = media.getPath();
            // Path choice: cropped but not compressed uses the crop path; any compressed item uses
            // the compress path; otherwise getPath is used.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过
                path = media.getCompressPath();
            }
            String pictureType = media.getMimeType();
            // A mime type of "-1" loads from getOriginalPath, any other from the cropped or
            // compressed file, else getPath. getMimeType must not return null here.
            String url = pictureType.equals("-1") ? media.getOriginalPath():path ;
            // Audio picks get no Glide load, so the image view keeps its current drawable.
            if(media.getChooseModel()!= PictureMimeType.ofAudio()){
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.small_image_back)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(url)
                        .apply(options)
                        .into(holder.imageView);
            }
            // The item click is wired only if onItemClickListener is set when the cell binds, and
            // it reports the holder's current adapter position.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        onItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_image_item, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Example with maxSelectNum 9: 3 items give 4 cells, with index 3 as the add cell; 9 items
        // give 9 cells and no add cell.
        if (medias.size() < maxSelectNum) {
            return medias.size() + 1;
        } else {
            return medias.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddButtonPosition(position)) {
            return 1;
        }
        return 2;
    }

    protected OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

}
