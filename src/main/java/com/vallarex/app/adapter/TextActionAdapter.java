/*
 * Lists text entries for a CustomAdapter, each with an edit area and a delete area. Taps are not
 * sent to a listener; instead they post the tapped position and this adapter's type through
 * LiveEventPoster. Taps do nothing when type is null or empty. setItems swaps the list without
 * notifying.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.widget.scrollListView.CustomAdapter;

import java.util.List;

public class TextActionAdapter extends CustomAdapter {

    private Context context;
    private List<String> items;
    private String type;

    public TextActionAdapter(List<String> items, Context context,String type){
        this.context = context;
        this.items = items;
        this.type = type;
    }

    public void setItems(List<String> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        if(items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.text_edit_item_layout, null);

        TextView nameText = itemView.findViewById(R.id.tv_text_name);

        // There is no try here; a null list never gets this far because getCount returns 0.
        String textItem = items.get(position);
        nameText.setText(textItem);
        View editItemLayout = itemView.findViewById(R.id.ll_item_edit);
        editItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type!=null && !"".equals(type)){
                    // The position is fixed when the row is built. If entries are removed before
                    // the next bind, a posted position can point at a different entry.
                    LiveEventPoster.postEditItem(position,type);
                }
            }
        });


        View deleteItemLayout = itemView.findViewById(R.id.ll_item_delete);
        deleteItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type!=null && !"".equals(type)){
                    // Delete follows the same type rule as edit.
                    LiveEventPoster.postDeleteItem(position,type);
                }
            }
        });
        return itemView;
    }
}
