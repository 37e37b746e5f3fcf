/*
 * Lays out text labels as tiles where at most one tile is shown selected. A tap records the
 * position, reports the label to the TextResultListener, and redraws so that only that tile has
 * the selected background. The tile size is computed once in the constructor. Any exception while
 * binding swaps the tile for the unselectable layout.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.vallarex.app.R;
import com.vallarex.app.listener.TextResultListener;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.util.List;

public class SelectableTextAdapter extends BaseAdapter {

    private List<String> labels;

    private Context context;
    private TextResultListener callback;
    private int itemWidth;
    /**
     * Null means no tile is selected; it is checked before unboxing in getView.
     */
    private Integer selectedPosition;

    public SelectableTextAdapter(List<String> labels,Context context,TextResultListener callback) {
        this.context = context;
        this.labels = labels;
        this.callback = callback;
        // Takes four fifths of the screen width, subtracts 36 dp and divides by three. Example: at
        // 1080 px and density 3, 1080 / 5 * 4 = 864, minus 108 is 756, which gives 252 px. The
        // height in getView is then 252 * 2 / 5 = 100 px after integer division.
        itemWidth = (ScreenUtil.getScreenWidth(context) / 5 * 4 - ScreenUtil.dpToPx(36.0F)) / 3;
    }

    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    public Object getItem(int item) {
        return labels.get(item);
    }

    public long getItemId(int id) {
        return id;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        try {
            // A fresh view is inflated on every call; the recycled view is not reused.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_text_selectable, null);
            LinearLayout itemLayout = (LinearLayout)view.findViewById(R.id.item_layout);
            itemLayout.getLayoutParams().width = itemWidth;
            itemLayout.getLayoutParams().height = itemWidth*2/5;

            String label = labels.get(position);

            AlignTextView textView = (AlignTextView) view.findViewById(R.id.text);
            textView.setText(label);
            if(selectedPosition!=null && selectedPosition==position){
                itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.content_edit_bg_select));
            }else{
                itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.content_edit_bg));
            }
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a callback, a tap neither selects the tile nor reports its label.
                    if(callback!=null){
                        selectedPosition = position;
                        callback.onTextResult(labels.get(position));
                        notifyDataSetChanged();
                    }
                }
            });
        }catch (Exception e){
            // The fallback layout gets no click listener here, so that tile cannot be picked.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_text_unselectable, null);
            Log.e("getView", String.valueOf(e.getLocalizedMessage()));
        }
        return view;
    }
}
