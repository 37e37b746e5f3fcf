/*
 * Shows OrderTimeBean dates as selectable tabs in an AdapterView, marking the row at selectedIndex
 * with a white background and a visible indicator. Rows are reused through an OrderTimeHolder kept
 * in the view tag. A tap posts the position and source tag through LiveEventPoster, then moves the
 * selection, which redraws every row.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.order.OrderTimeBean;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.R;

public class OrderTimeAdapter extends BaseAdapter {

    private String sourceTag;

    private java.util.List<OrderTimeBean> timeList;

    private Context context;

    private int selectedIndex;

    public OrderTimeAdapter(Context context, java.util.List<OrderTimeBean> timeList, int selectedIndex, String sourceTag) {
        this.context = context;
        this.timeList = timeList;
        this.selectedIndex = selectedIndex;
        this.sourceTag = sourceTag;
    }

    /**
     * Set select index.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Notifies so every row restyles, both the old and the new selection.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return timeList == null ? 0 : timeList.size();
    }

    @Override
    public Object getItem(int i) {
        return timeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // This fresh holder is only used for a new view; a reused view swaps in the holder from
        // its tag.
        OrderTimeHolder orderTimeHolder = new OrderTimeHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.category_type_item, null);

            orderTimeHolder.dateText = view.findViewById(R.id.category_type_name);
            orderTimeHolder.selectedMark = view.findViewById(R.id.category_line);
            orderTimeHolder.container = view.findViewById(R.id.category_layout);
            view.setTag(orderTimeHolder);
        } else {
            orderTimeHolder = (OrderTimeHolder) view.getTag();
        }

        orderTimeHolder.dateText.setText(timeList.get(position).getDateName());

        // Both branches set background and mark, so a recycled row drops its previous selection
        // look.
        if(selectedIndex == position){
            orderTimeHolder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            orderTimeHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            orderTimeHolder.container.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
            orderTimeHolder.selectedMark.setVisibility(View.INVISIBLE);
        }

        orderTimeHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The event goes out before the selection moves; the second argument is always
                // null.
                LiveEventPoster.postListSelect(position, null, sourceTag);

                setSelectedIndex(position);
            }
        });

        return view;
    }

    static class OrderTimeHolder {

        TextView selectedMark;

        TextView dateText;

        LinearLayout container;
    }
}
