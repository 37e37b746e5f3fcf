/*
 * Builds one row per order calculation entry, showing its name and display price, for a
 * CustomAdapter list. Entries whose calculate value is -1 are drawn as deductions, with a minus
 * sign, a "¥" or "减" (reduce) tag and darker text. getView takes only a position and inflates a
 * fresh row each time. Exceptions while binding are logged. setList swaps the data and refresh
 * asks for a redraw.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.OrderCaluteInfoBean;
import com.vallarex.app.widget.scrollListView.CustomAdapter;

import java.util.List;

/**
 * 订单的listAdapter
 */
public class OrderCalculateAdapter extends CustomAdapter {
    private Context context;

    private List<OrderCaluteInfoBean> orderList;

    public OrderCalculateAdapter(Context context, List<OrderCaluteInfoBean> orderList){
        this.context = context;
        this.orderList = orderList;
    }

    /**
     * Call this after setList, which does not notify by itself.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 设置list
     */
    public void setList(List<OrderCaluteInfoBean> orderList){
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        if(orderList==null){
            return 0;
        }
        return orderList.size();
    }

    @Override
    public Object getItem(int i) {
        return orderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position) {
        //加载布局为一个视图
        View view = LayoutInflater.from(context).inflate(R.layout.item_ordercalculate, null);


        try{

            OrderCaluteInfoBean orderCaluteInfo = orderList.get(position);



            TextView nameTextView = view.findViewById(R.id.tv_name);
            nameTextView.setText(orderCaluteInfo.getName());

            TextView calSymbolTextView = view.findViewById(R.id.tv_symbol);
            TextView priceTextView = view.findViewById(R.id.tv_base_price_int);
            // symbolType1TextView holds tv_symbol_type_2 and symbolType2TextView holds
            // tv_symbol_type_1.
            TextView symbolType1TextView = view.findViewById(R.id.tv_symbol_type_2);
            TextView symbolType2TextView = view.findViewById(R.id.tv_symbol_type_1);
            RelativeLayout symbolType2Layout = view.findViewById(R.id.rl_symbol_2);
            // The minus sign and the tag start hidden; only deduction entries show them.
            symbolType2Layout.setVisibility(View.GONE);
            calSymbolTextView.setVisibility(View.GONE);
            priceTextView.setText(orderCaluteInfo.getShowPrice());
            if(orderCaluteInfo.getCalculate()!=null){
                // -1 marks a deduction. Type 12 tags it "¥", and any other type tags it "减"
                // (reduce). A null type keeps the tag hidden, but the minus sign still shows.
                if(orderCaluteInfo.getCalculate()==-1){
                    if(orderCaluteInfo.getType()!=null){
                        symbolType2Layout.setVisibility(View.VISIBLE);
                        if(orderCaluteInfo.getType()==12){
                            symbolType1TextView.setText("¥");
                        }else{
                            symbolType1TextView.setText("减");
                        }
                    }
                    calSymbolTextView.setText("-");
                    calSymbolTextView.setVisibility(View.VISIBLE);
                    calSymbolTextView.setTextColor(view.getResources().getColor(R.color.black_100));
                    priceTextView.setTextColor(view.getResources().getColor(R.color.black_100));
                    symbolType2TextView.setTextColor(view.getResources().getColor(R.color.black_100));
                }else{
                    // Other calculate values get the lighter black_70 text. A null calculate keeps
                    // the layout colours and a hidden sign.
                    calSymbolTextView.setVisibility(View.GONE);
                    calSymbolTextView.setTextColor(view.getResources().getColor(R.color.black_70));
                    priceTextView.setTextColor(view.getResources().getColor(R.color.black_70));
                    symbolType2TextView.setTextColor(view.getResources().getColor(R.color.black_70));
                }
            }
        }catch(Exception e){
            // A failure leaves the row partly bound, and it is still returned.
            Log.e("GoodsOrderItemAdapter", String.valueOf(e.getLocalizedMessage()));
        }

        return view;
    }
}
