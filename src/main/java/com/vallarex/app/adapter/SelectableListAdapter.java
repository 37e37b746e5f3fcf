/*
 * Shows a single-choice list of strings in which the selected row carries a check icon. A tap
 * posts the row position with the source id and tag. It then marks that row selected through
 * setSelectedPosition, which redraws the list so the check moves at once.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.util.LiveEventPoster;

import java.util.List;

public class SelectableListAdapter extends BaseAdapter {

    private Context context;

    private List<String> items;

    /**
     * Null means no row is checked.
     */
    private Integer selectedPosition;

    private Integer sourceId;
    private String sourceTag;

    public SelectableListAdapter(Context context, List<String> items, Integer sourceId, Integer selectedPosition, String sourceTag){
        this.context = context;
        this.items = items;
        this.sourceTag = sourceTag;
        this.selectedPosition = selectedPosition;
        this.sourceId = sourceId;
    }

    public void setSelectedPosition(Integer selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    public void setItems(List<String> items) {
        // Stores the list without notifying; the change appears at the next redraw, such as one
        // from setSelectedPosition.
        this.items = items;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public int getCount() {
        if(items == null){
            return 0;
        }else{
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder = new ItemHolder();
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.select_dialog_singlechoice_adapter, null);
            holder.labelView = view.findViewById(R.id.title);
            holder.divider = view.findViewById(R.id.divider);
            holder.checkIcon = view.findViewById(R.id.icon);
            holder.rowLayout = view.findViewById(R.id.row_layout);
            view.setTag(holder);
        }else{
            // A recycled view supplies the holder stored in its tag at inflation.
            holder = (ItemHolder) convertView.getTag();
            view = convertView;
        }
        String content = items.get(position);
        holder.labelView.setText(content);
        // The check is hidden explicitly on unselected rows because a recycled view keeps the
        // previous row's state.
        if(selectedPosition != null && selectedPosition == position){
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_checked));
        }else{
            holder.checkIcon.setVisibility(View.GONE);
        }
        // Every row but the last shows its divider, e.g. rows 0 to 2 of four. The last row uses
        // INVISIBLE rather than GONE, so it keeps the divider's space.
        if(position < items.size() - 1){
            holder.divider.setVisibility(View.VISIBLE);
        }else{
            holder.divider.setVisibility(View.INVISIBLE);
        }
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is posted first; then setSelectedPosition stores it and calls
                // notifyDataSetChanged.
                LiveEventPoster.postListSelect(position,sourceId,sourceTag);
                setSelectedPosition(position);
            }
        });
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ItemHolder {
        TextView labelView;
        View divider;
        ImageView checkIcon;
        RelativeLayout rowLayout;
    }
}
