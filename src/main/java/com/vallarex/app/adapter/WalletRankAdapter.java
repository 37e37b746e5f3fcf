/*
 * Fills rows of a ranking list for a CustomAdapter. Rows alternate white and page background
 * colours and show the rank, user name, order count and total of each person. A null entry in the
 * list turns its row into a header with fixed column titles, so a caller can put null where the
 * header belongs. Binding errors are logged, and the partly filled view is still returned.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.wallet.WalletPersonBean;
import com.vallarex.app.widget.scrollListView.CustomAdapter;
import com.vallarex.app.R;

import java.util.List;

/**
 * <ul>
 * <li>Description: 骑士排行</li>
 * </ul>
 */
public class WalletRankAdapter extends CustomAdapter{

    private Context context;
    private List<WalletPersonBean> persons;

    public WalletRankAdapter(Context context, List<WalletPersonBean> persons) {
        this.context = context;
        this.persons = persons;
    }

    @Override
    public int getCount() {
        if(persons==null){
            return 0;
        }
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return this.persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_rank,null);
        try{
            LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.item_layout);
            // Even positions are white and odd ones use page_bg, so position 0 is white and
            // position 1 is page_bg.
            if(position%2==0){
                ll.setBackgroundColor(convertView.getResources().getColor(R.color.white));
            }else{
                ll.setBackgroundColor(convertView.getResources().getColor(R.color.page_bg));
            }

            WalletPersonBean person = this.persons.get(position);
            if(person!=null){
                TextView rankNum = (TextView) convertView.findViewById(R.id.num);
                // The rank shown is the raw position. With a null header at position 0, the first
                // person sits at position 1 and shows "1".
                rankNum.setText(""+position);
              // Each field is set only when its value is non-null. Otherwise the layout's text
              // stays.
              if(person.getUserName()!=null){
                  TextView rankName = (TextView) convertView.findViewById(R.id.name);
                  rankName.setText(""+person.getUserName());
                }
                if(person.getOrderCount()!=null){
                    TextView orderCount = (TextView) convertView.findViewById(R.id.count);
                    orderCount.setText(""+person.getOrderCount());
                }
                if(person.getShowTotal()!=null){
                    TextView priceWallet = (TextView) convertView.findViewById(R.id.total);
                    priceWallet.setText(person.getShowTotal());
                }
            }else{
                // A null entry gets the fixed header titles for the four columns instead of person
                // data.
                TextView rankNum = (TextView) convertView.findViewById(R.id.num);
                rankNum.setText("排名");
                TextView rankName = (TextView) convertView.findViewById(R.id.name);
                rankName.setText("骑手");

                TextView orderCount = (TextView) convertView.findViewById(R.id.count);
                orderCount.setText("订单数/个");
                TextView priceWallet = (TextView) convertView.findViewById(R.id.total);
                priceWallet.setText("收入/元");
            }
        }catch(Exception e){
            // Unlike the other adapters, a failure keeps the partly bound view rather than
            // inflating a fresh one.
            Log.e("WalltGroupItemAdapter",String.valueOf(e.getLocalizedMessage()));
        }
        return convertView;
    }
}
