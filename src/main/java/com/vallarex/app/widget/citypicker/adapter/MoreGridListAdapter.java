/*
 * Shows selected areas as fixed-width cells labelled with each area's name, and a tap passes that
 * cell's position and item to a MoreInnerListener through remove. The cell width is worked out
 * again on every bind from the screen width and dimension resources. The listener is optional and
 * can be set at any time before a tap.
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
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.SelectArea;

import java.util.List;

public class MoreGridListAdapter extends RecyclerView.Adapter<MoreGridListAdapter.GridViewHolder> {

    /**
     * onBindViewHolder divides by the literal 3, not by this constant, so the two must change
     * together to keep the cell width in step with the grid.
     */
    public static final int SPAN_COUNT = 3;
    private Context mContext;
    /**
     * Held by reference, so changes callers make to the list show after a notify; a null list
     * gives zero items.
     */
    private List<SelectArea> mData;
    private MoreInnerListener mInnerListener;
    public MoreGridListAdapter(Context mContext, List<SelectArea> mData) {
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

    public void setInnerListener(MoreInnerListener mInnerListener) {
        this.mInnerListener = mInnerListener;
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        // The position is captured in pos at bind time, and the click handler reports that value
        // even if items shift later without a rebind.
        final int pos = holder.getAdapterPosition();

        final AreaBean data = mData.get(pos);
        // A null entry skips the bind, so the recycled view keeps its old text, width and click
        // listener.
        if (data == null) {
            return;
        }
        int screenW = mContext.getResources().getDisplayMetrics().widthPixels;
        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.city_margin);
        int side = mContext.getResources().getDimensionPixelSize(R.dimen.city_side_bar);
        // three columns share the width left after the side bar, margins and search area
        int width = (screenW - side - margin * 2 - mContext.getResources().getDimensionPixelSize(R.dimen.city_search))/ 3;

        ViewGroup.LayoutParams llParams = holder.container.getLayoutParams();
        llParams.width = width;
        llParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.container.setLayoutParams(llParams);

        holder.name.setText(data.getAreaName());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setInnerListener supplies a listener.
                if (mInnerListener != null)   mInnerListener.remove(pos, data);
            }
        });
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_search_recycler, parent, false);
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
