/*
 * Shows BookPickOrderBean entries in a RecyclerView, one BookOrderViewHolder per row inflated from
 * pick_order_book_item. onCreateViewHolder inflates the row and ButterKnife assigns the holder's
 * views. onBindViewHolder fetches the bean at the position and hands it to bindItem, which writes
 * the merchant picture, name, address, opening time, start date and order count. bindItem then
 * sets a tap handler that opens the merchant through MerchantUtil with pageSource. beanList must
 * be non-null whenever the RecyclerView queries it.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.order.BookPickOrderBean;
import com.vallarex.app.util.MerchantUtil;

import java.util.List;

/**
 * 预定订单列表适配器
 */
public class BookPickOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BookPickOrderBean> beanList;
    private Context context;
    private String pageSource;

    /**
     * ButterKnife.bind locates the generated
     * BookPickOrderListAdapter$BookOrderViewHolder_ViewBinding by this class's name, so the
     * annotated fields are set once the constructor returns.
     */
    public static class BookOrderViewHolder extends RecyclerView.ViewHolder {

        /** 定义控件，使用butterknife框架绑定   */
        @BindView(R.id.item_merchant_layout)   public LinearLayout itemMerchantLayout;
        @BindView(R.id.head_image)            public ImageView headImage;
        @BindView(R.id.merchant_name)             public TextView merchantName;
        @BindView(R.id.merchant_open_time)         public TextView merchantOpenTime;
        @BindView(R.id.merchant_address)           public TextView merchantAddress;
        @BindView(R.id.start_date)         public TextView startDate;
        @BindView(R.id.order_count)        public TextView orderCount;

        public BookOrderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    public BookPickOrderListAdapter(Context context, List<BookPickOrderBean> list,String pageSource) {
        this.beanList = list;
        this.context = context;
        this.pageSource = pageSource;
    }

    /**
     * Only replaces the reference; rows change only after the caller triggers a refresh.
     */
    public void setBeanList(List<BookPickOrderBean> beanList) {
        this.beanList = beanList;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        BookOrderViewHolder listYpViewHolder = (BookOrderViewHolder) recyclerViewHolder;
        BookPickOrderBean bookOrderBean = beanList.get(position);
        bindItem(listYpViewHolder,bookOrderBean,position);

    }

    private void bindItem(BookOrderViewHolder holder, BookPickOrderBean bookOrderBean, Integer merchantPosition){
        // Each field is written when non-null, and a null clears the text or image the view
        // already shows.
        if(bookOrderBean.getMerchantPic()!=null){
            // centerCrop scales the picture to fill the view and crops the overflow, the
            // placeholder color shows until loading finishes, and DiskCacheStrategy.ALL keeps both
            // the fetched data and the transformed result on disk.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.small_image_back)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);                                            //设置缓存

            Glide.with(context).load(bookOrderBean.getMerchantPic()).apply(requestOptions).into(holder.headImage);
        } else {
            // The clear cancels any load still running for a previous item on this recycled view
            // before the placeholder color is set, so that load cannot replace it later.
            Glide.with(context).clear(holder.headImage);
            holder.headImage.setImageResource(R.color.small_image_back);
        }

        if(bookOrderBean.getMerchantName()!=null){
            holder.merchantName.setText(bookOrderBean.getMerchantName());
        } else {
            holder.merchantName.setText("");
        }

        if(bookOrderBean.getMerchantAddress()!=null ){
            holder.merchantAddress.setText(bookOrderBean.getMerchantAddress());
        } else {
            holder.merchantAddress.setText("");
        }
        if(bookOrderBean.getOpenTime()!=null ){
            holder.merchantOpenTime.setText(bookOrderBean.getOpenTime());
        } else {
            holder.merchantOpenTime.setText("");
        }

        if(bookOrderBean.getStartOrderDateStr()!=null ){
            holder.startDate.setText(bookOrderBean.getStartOrderDateStr());
        } else {
            holder.startDate.setText("");
        }

        if(bookOrderBean.getOrderCount()!=null ){
            // Appending an empty string turns the count into its decimal text, for example 12
            // becomes "12", so setText receives text rather than a number it would read as a
            // resource ID.
            holder.orderCount.setText(bookOrderBean.getOrderCount()+"");
        } else {
            holder.orderCount.setText("");
        }

        // 点击门店跳转到查看门店信息
        holder.itemMerchantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // merchantPosition is the adapter position captured at bind time, so a tap reports
                // the row index this holder was last bound to, not a field of the bean.
                MerchantUtil.openMerchant(merchantPosition,pageSource);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflating with parent and attachToRoot false gives the row the parent's layout
        // parameters while the RecyclerView attaches it itself.
        return new BookOrderViewHolder(layoutInflater.inflate(R.layout.pick_order_book_item, parent, false));
    }

}
