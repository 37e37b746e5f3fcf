/*
 * Shows a list of strings, each in its own newly inflated item_text_list row inside an
 * AlignTextView. A null list gives zero rows.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallarex.app.R;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.util.List;

/**
 * 用于显示文本列表
 */
public class TextListAdapter extends BaseAdapter {

    private Context context;
    private List<String> texts;

    public TextListAdapter(Context context, List<String> texts){
        this.texts = texts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return texts == null ? 0 : texts.size();
    }

    @Override
    public Object getItem(int position) {
        return texts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated before the try, so a row is returned even when binding throws.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(context).inflate(R.layout.item_text_list, null);
        try {
            String text = texts.get(position);
            // An empty string is not written, and the view keeps the layout's text.
            if(!"".equals(text)){
                AlignTextView tv = v.findViewById(R.id.tv_right_board_item);
                tv.setText(text);
            }
        }catch (Exception ex){
            // The error is logged under this tag and the partly bound row is still returned.
            Log.e("ItemContentAdapter", String.valueOf(ex.getLocalizedMessage()));
        }
        return v;
    }
}
