/*
 * Supplies one text row per string to a CustomAdapter-based list. getView inflates a new row on
 * every call, with no recycling, and sets the string at that position as the row's title.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.widget.scrollListView.CustomAdapter;

import java.util.List;

public class StringListAdapter extends CustomAdapter {

    private Context context;
    private List<String> items;

    public StringListAdapter(Context context, List<String> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        if(items != null) {
            return items.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.string_list_adapter, null);
        try {
            ((TextView) view.findViewById(R.id.title)).setText(items.get(position));
        }catch (Exception e){
            // If setting the text fails, a fresh blank row is returned instead.
            view = LayoutInflater.from(context).inflate(R.layout.string_list_adapter, null);
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
