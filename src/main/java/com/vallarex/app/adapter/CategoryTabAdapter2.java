/*
 * Shows a vertical list of category tabs with one row highlighted. A selection change, whether by
 * a tap or by setSelectedPosition, stores the index, requests a redraw and then sends a message to
 * the handler. That message has what = 1000 and obj = the position as an Integer, so the handler's
 * owner can load that category's content. selectedPosition is the only selection state, and every
 * row's highlight is recomputed from it in getView.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.CategoryBean;

import java.util.List;

/**
 * 分类页
 */
public class CategoryTabAdapter2 extends BaseAdapter {

    private List<CategoryBean> categories;
    private Context context;
    /**
     * This must be a valid index when setSelectedPosition is called, because the handler reads
     * categories at it. The handler must also be non-null.
     */
    private int selectedPosition;
    private Handler handler;

    /**
     * The initial selection only sets the highlight; no handler message is sent from the
     * constructor.
     */
    public CategoryTabAdapter2(Context context, List<CategoryBean> categories, Handler handler, int selectedPosition) {
        this.context = context;
        this.categories = categories;
        this.selectedPosition = selectedPosition;
        this.handler = handler;
    }

    /**
     * Selecting a row from code posts message 1000 with the row position as obj, the same as a
     * tap.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A redraw is requested before the message goes out, so the new highlight and the
        // handler's work start from the same index.
        notifyDataSetChanged();
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = selectedPosition;
        handler.sendMessage(msg);
    }

    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    public Object getItem(int item) {
        return categories.get(item);
    }

    public long getItemId(int id) {
        return id;
    }


    @Override
    public View getView(final int position, View view,ViewGroup parent) {
        // A holder is created on each call, but it is replaced by the tagged one whenever a
        // recycled view is supplied.
        CategoryTabHolder holder = new CategoryTabHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.category_grid_item, null);
            holder.nameView = (TextView)view.findViewById(R.id.categoryName);
            holder.indicatorView = (TextView)view.findViewById(R.id.indicatorView);
            holder.container = (LinearLayout)view.findViewById(R.id.categoryLayout);
            view.setTag(holder);
        } else {
            holder = (CategoryTabHolder) view.getTag();
        }
        holder.nameView.setText(categories.get(position).getCategoryName());

        // The selected row gets a white background and a visible indicator. The others get
        // line_color, and their indicator is INVISIBLE rather than GONE, so it keeps its space and
        // the row text does not shift.
        if(selectedPosition == position){
            holder.container.setBackgroundColor(context.getResources().getColor(com.just.agentweb.R.color.white));
            holder.indicatorView.setVisibility(View.VISIBLE);
        }else{
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.line_color));
            holder.indicatorView.setVisibility(View.INVISIBLE);
        }
        // The listener is set again on every bind so that its captured position matches the row
        // the view now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                notifyDataSetChanged();
                Message msg = new Message();
                msg.what = 1000;
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });
        return view;
    }

    /**
     * Holds the row's views so they are looked up only when a row is first inflated.
     */
    static class CategoryTabHolder {
        TextView nameView;
        LinearLayout container;
        TextView indicatorView;
    }
}
