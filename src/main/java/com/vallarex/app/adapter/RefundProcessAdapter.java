/*
 * Draws a refund progress timeline, building one row per entry through CustomAdapter's
 * single-argument getView. The first entry gets the current-step dot and every later one the
 * past-step dot. Each row shows a title, an optional memo and a formatted time, and the last row
 * hides its v_dot view.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.order.OrderRefundProcessBean;
import com.vallarex.app.widget.scrollListView.CustomAdapter;

import java.util.List;

public class RefundProcessAdapter extends CustomAdapter {

    private Context context = null;
    private List<OrderRefundProcessBean> processList;

    public RefundProcessAdapter(Context context, List<OrderRefundProcessBean> processList) {
        this.context = context;
        this.processList = processList;
    }

    @Override
    public int getCount() {
        if(processList!=null){
            return processList.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return processList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position) {
        // Inflated before the try, so an exception while filling returns the row as filled so far
        // rather than a blank one.
        View view = LayoutInflater.from(context).inflate(R.layout.item_refund_process, null);
        try {
            OrderRefundProcessBean process = processList.get(position);

            TextView ivDot=view.findViewById(com.luck.picture.lib.R.id.iv_dot);
            if(position==0){
                ivDot.setBackground(view.getResources().getDrawable(R.drawable.refund_process_now));
            }else{
                ivDot.setBackground(view.getResources().getDrawable(R.drawable.refund_process_ago));
            }

            TextView tvTitle=view.findViewById(R.id.tv_title_1);
            if(process.getTitle()!=null){
                tvTitle.setText(process.getTitle());
            }else{
                // Clears the title so the layout's own text never shows for a null title.
                tvTitle.setText("");
            }
            TextView tvMemo=view.findViewById(R.id.tv_memo);
            if(process.getMemo()!=null){
                tvMemo.setText(process.getMemo());
                tvMemo.setVisibility(View.VISIBLE);
            }else{
                // A null memo removes the memo view from the layout; an empty string still shows
                // it.
                tvMemo.setVisibility(View.GONE);
            }
            TextView tvCreateDt=view.findViewById(R.id.tv_create_dt);
            // A null time leaves the layout's text in place.
            if(process.getCreateDt()!=null) {
                tvCreateDt.setText(DateUtil.formatDateTime(process.getCreateDt()));
            }

            // getCount()-1 is the last index; INVISIBLE keeps the view's space, unlike GONE, so
            // the row's height does not change.
            if(getCount()-1==position){
                view.findViewById(R.id.v_dot).setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
        }
        return view;
    }

}
