/*
 * Shows each string of the list in a plain row with no click handling, inflating a fresh row on
 * every call.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallarex.app.R;

import java.util.List;

public class TextListAdapter2 extends BaseAdapter {

    private Context context;
    private List<String> texts;

    public TextListAdapter2(List<String> texts, Context context){
        this.context = context;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        if(texts != null) {
            return texts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return texts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View objectView = null;
        try{
            objectView = LayoutInflater.from(context).inflate(R.layout.goods_select_layout, null);
            TextView valueTextVIew = objectView.findViewById(R.id.tv_value);
            valueTextVIew.setText(texts.get(i));
        }catch(Exception e){
            // If binding fails, a blank row of the same layout is returned so the list still gets
            // a view.
            objectView = LayoutInflater.from(context).inflate(R.layout.goods_select_layout, null);
        }
        return objectView;
    }
}
