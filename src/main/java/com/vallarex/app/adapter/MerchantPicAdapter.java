/*
 * Lists a merchant's picture sets in a RecyclerView with a cover image and title for each, and
 * shows a single no-data row when the list is null or empty. The latest NoDataHolder is kept so
 * updateEmptyState can refresh it at once, and every bind also hands it the title and current
 * emptyState. Tapping a cover opens MerchantPhotoInfoActivity with the set's id, title, memo and
 * the merchant name as extras.
 */
package com.vallarex.app.adapter;

import com.vallarex.app.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallarex.app.activity.MerchantPhotoInfoActivity;
import com.vallarex.app.framework.model.MerchantPicListBean;
import com.vallarex.app.holder.NoDataHolder;
import com.vallarex.app.util.ScreenUtil;

import java.util.List;

/**
 * 商家主页图集RecyclerView适配器
 */
public class MerchantPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MerchantPicListBean> pics;

    private Context context;

    /**
     * Computed once in the constructor as half of the screen width minus 30dp; for example 1080px
     * with 30dp = 90px gives 495.
     */
    private int itemWidth;

    private String title;

    /**
     * Set when a no-data row is created, so it refers to the most recently created one.
     */
    private NoDataHolder noDataHolder;

   /**
    * Last state pushed in; kept so a no-data row bound later shows the same state.
    */
   private int emptyState = 0;

    private String merchantName;

    public MerchantPicAdapter(Context context, List<MerchantPicListBean> pics, String merchantName, String title) {
        this.pics = pics;
        this.context = context;
        this.title = title;
        this.merchantName = merchantName;

        itemWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(30)) / 2;
    }

    /**
     * Set pics.
     */
    public void setPics(List<MerchantPicListBean> pics) {
        // Swaps the list without notifying; the caller must refresh the view.
        this.pics = pics;
    }

    /**
     * Update the state shown by the no-data holder.
     */
    public void updateEmptyState(int emptyState) {
        // Stored first so future binds agree with the immediate update below.
        this.emptyState = emptyState;

        if (noDataHolder != null) {
            noDataHolder.updateLoadingState(this.title, emptyState, 0);
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list still reports one row, which holds the no-data view.
        if (pics == null || pics.size() == 0) {
            return 1;
        }
        return pics.size();
    }

    // 101: normal item, 102: no-data item
    @Override
    public int getItemViewType(int position) {

        // Every position gets the same type, since it depends only on whether the list is empty.
        if (pics == null || pics.size() == 0) {
            return 102;
        } else {
            return 101;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        if (viewHolder instanceof NoDataHolder) {

            NoDataHolder noDataHolder = (NoDataHolder) viewHolder;
            noDataHolder.updateLoadingState(title, emptyState, 0);

        } else {

            MerchantPicHolder merchantPicHolder = (MerchantPicHolder) viewHolder;

            MerchantPicListBean merchantPic = pics.get(position);

            if (merchantPic.getCoverPic() != null) {

                merchantPicHolder.coverImage.getLayoutParams().width = itemWidth;
                // Dividing by 3 before multiplying keeps the integer math in range: 495 / 3 = 165,
                // times 2 = 330.
                merchantPicHolder.coverImage.getLayoutParams().height = itemWidth / 3 * 2;

                Glide.with(context).load(merchantPic.getCoverPic()).into(merchantPicHolder.coverImage);
            }

            if (merchantPic.getTitle() != null) {
                merchantPicHolder.titleText.setText(merchantPic.getTitle());
            }
            merchantPicHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MerchantPhotoInfoActivity.class);
                            // The id is sent as text, so a null id arrives as "null".
                            intent.putExtra("picListId", "" + merchantPic.getId());
                            intent.putExtra("picListTitle", merchantPic.getTitle());
                            intent.putExtra("picListMemo", merchantPic.getMemo());
                            intent.putExtra("merchantName", merchantName);
                            context.startActivity(intent);
                        }
                    }
            );


        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 101:
                return new MerchantPicHolder(mInflater.inflate(R.layout.merchant_pic_item, parent, false));
            case 102:
                noDataHolder = new NoDataHolder(mInflater.inflate(R.layout.item_no_data, parent, false));
                return noDataHolder;
            default:
                // getItemViewType only returns 101 or 102; any other type also gets a picture row.
                return new MerchantPicHolder(mInflater.inflate(R.layout.merchant_pic_item, parent, false));
        }

    }

    // ViewHolder
    public static class MerchantPicHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        private ImageView coverImage;


        public MerchantPicHolder(View itemView) {
            super(itemView);

            this.titleText = itemView.findViewById(R.id.txt_photo_list);

            this.coverImage = itemView.findViewById(R.id.img_photo_list);

        }
    }
}
