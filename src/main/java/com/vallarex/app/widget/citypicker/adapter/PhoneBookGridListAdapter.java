/*
 * Shows phone-book entries as fixed-width grid cells labelled with each entry's title, and a tap
 * passes the position and entry to a PhoneBookInnerListener through dismiss. It works the same way
 * as MoreGridListAdapter but uses its own item type, layout, label and callback. The cell width is
 * worked out again on each bind, divided by SPAN_COUNT.
 */
package com.vallarex.app.widget.citypicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.InfoYpBean;
import com.vallarex.app.widget.citypicker.listener.PhoneBookInnerListener;

import java.util.List;

public class PhoneBookGridListAdapter extends RecyclerView.Adapter<PhoneBookGridListAdapter.GridViewHolder> {

    /**
     * Also the divisor for the cell width in onBindViewHolder, so changing it resizes cells to fit
     * that many columns.
     */
    public static final int SPAN_COUNT = 3;
    private Context mContext;
    /**
     * Held by reference and never copied; null gives an empty grid.
     */
    private List<InfoYpBean> mData;
    private PhoneBookInnerListener mInnerListener;
    public PhoneBookGridListAdapter(Context mContext, List<InfoYpBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData == null? 0: mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setInnerListener(PhoneBookInnerListener mInnerListener) {
        this.mInnerListener = mInnerListener;
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        // The bound position is captured for the click handler, which keeps reporting it even if
        // the list changes without a rebind.
        final int pos = holder.getAdapterPosition();
        final InfoYpBean data = mData.get(pos);
        // A null entry returns early and leaves the recycled cell showing its previous title and
        // listener.
        if (data == null) {
            return;
        }
        int screenW = mContext.getResources().getDisplayMetrics().widthPixels;
        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.city_margin);
        int side = mContext.getResources().getDimensionPixelSize(R.dimen.city_side_bar);
        // three columns share the width left after the side bar, margins and search area
        int width = (screenW - side - margin * 2 - mContext.getResources().getDimensionPixelSize(R.dimen.city_search))/ SPAN_COUNT;

        ViewGroup.LayoutParams llParams = holder.container.getLayoutParams();
        llParams.width = width;
        llParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.container.setLayoutParams(llParams);

        holder.name.setText(data.getTitle());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens on tap while no listener is set.
                if (mInnerListener != null)   mInnerListener.dismiss(pos, data);
            }
        });
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params without attaching, and
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_phonebook_grid, parent, false);
        return new GridViewHolder(itemView);
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        FrameLayout container;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.wrap);
            name = itemView.findViewById(R.id.name);
        }
    }
}
