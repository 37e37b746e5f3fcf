/*
 * Lists flash-sale goods, inflating a new row on each call and filling it from the item's
 * GoodsInfoBean: picture, name, a price split into whole and decimal parts, sales, a time line
 * chosen by displayType, the max count and the sale price. Rows whose GoodsInfoBean is null stay
 * blank and cannot be clicked. A tap on the item view reports its index through
 * IndexSelectListener. Any exception during binding is caught, and a new blank row of the same
 * layout is returned instead.
 */
package com.vallarex.app.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsSeckillBean;
import com.vallarex.app.listener.IndexSelectListener;

import java.util.Date;
import java.util.List;

/**
 * 商品列表的适配器
 */
public class SeckillGoodsAdapter2 extends BaseAdapter {

	private Context context;
	private List<GoodsSeckillBean> goodsList;
	
	//0 显示起止时间 1 显示剩余时间 2 显示结束时间
	private int displayType;
	
	private IndexSelectListener clickListener;
	
	/**
	 * displayType stays fixed for the adapter's life, while goodsList can be replaced through
	 * setGoodsList.
	 */
	public SeckillGoodsAdapter2(Context context,List<GoodsSeckillBean> goodsList,int displayType,IndexSelectListener clickListener) {
		this.context = context;
		this.goodsList = goodsList;
		this.displayType = displayType;
		this.clickListener = clickListener;
	}
	
	/**
	 * Swaps the reference only; no change notification is sent here.
	 */
	public void setGoodsList(List<GoodsSeckillBean> goodsList) {
		this.goodsList = goodsList;
	}

	@Override
	public int getCount() {
		if(goodsList!=null){
			return goodsList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared outside the try so the catch can replace it with a blank row.
		View view = null;
		try{
			final GoodsSeckillBean goodsSeckillBean = goodsList.get(position);
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sec_goods_item2_layout, null);
			
			
			GoodsInfoBean goodsInfoBean = goodsSeckillBean.getGoodsInfoBean();
			
			
			if(null!=goodsInfoBean){
				// Without a pic, the photo view keeps whatever the layout gives it.
				if(goodsInfoBean.getPic()!=null){
					ImageView photoView = (ImageView) view.findViewById(R.id.photo);
					
					RequestOptions options = new RequestOptions()
					.centerCrop();
					Glide.with(this.context).load(goodsInfoBean.getPic()).apply(options).into(photoView);
				}
				
				TextView nametextview = (TextView) view.findViewById(R.id.name);
				nametextview.setText(goodsInfoBean.getGoodsName());
				
				TextView priceView = (TextView) view.findViewById(R.id.price1);
				if(goodsInfoBean.getGoodsShowPrice()!=null){
					// split takes a regex, so the dot is escaped; "12.50" puts "12" in price1 and
					// ".50" in price2, while "12" hides price2 and shows the whole string.
					String priceStr[] = goodsInfoBean.getGoodsShowPrice().split("\\.");
					TextView point = (TextView) view.findViewById(R.id.price2);
					if(priceStr!=null&&priceStr.length>1){
						point.setText("."+priceStr[1]);
						priceView.setText(priceStr[0]);
					}else{
						point.setVisibility(View.GONE);
						priceView.setText(goodsInfoBean.getGoodsShowPrice());
					}
				}else{
					 TextView point = (TextView) view.findViewById(R.id.price2);
					if(goodsInfoBean.getOriginalShowPrice()!=null){
						
						String priceStr[] = goodsInfoBean.getOriginalShowPrice().split("\\.");
						if(priceStr!=null&&priceStr.length>1){
							point.setText("."+priceStr[1]);
							priceView.setText(priceStr[0]);
						}else{
							point.setVisibility(View.GONE);
							priceView.setText(goodsInfoBean.getOriginalShowPrice());
						}
						
					}
				}
			
				
				
				 TextView sales = (TextView) view.findViewById(R.id.sales);
				if(goodsInfoBean.getNums()!=null){
				// Concatenating with "" hands setText a string, so the number is not taken as a
				// resource id; a null nums shows "0".
				sales.setText(""+goodsInfoBean.getNums());
				}else{
					sales.setText("0");
				}
				 
				TextView timeView = (TextView) view.findViewById(R.id.text_time);
				// Type 1 shows the span from now to the end in red, types 0 and 2 use green, and
				// any other value leaves the layout's text.
				if(displayType==0){
					
					timeView.setTextColor(context.getResources().getColor(R.color.font_green));
					timeView.setText(DateUtil.formatMonthDayTime(goodsSeckillBean.getStartDt())+" 至 "+DateUtil.formatMonthDayTime(goodsSeckillBean.getEndDt()));
				}else if(displayType==1){
					
					timeView.setText("剩余时间:"+DateUtil.formatTimeSpan(new Date(), goodsSeckillBean.getEndDt()));
					timeView.setTextColor(context.getResources().getColor(R.color.red));
				}else if(displayType==2){
					
					timeView.setTextColor(context.getResources().getColor(R.color.font_green));
					timeView.setText("结束时间:"+DateUtil.formatMonthDayTime(goodsSeckillBean.getEndDt()));
				}
				
			
				 TextView maxCount = (TextView) view.findViewById(R.id.text_max);
				 maxCount.setText(""+goodsSeckillBean.getMaxCount());
				 
				 
				 
				 String showPriceStr = goodsSeckillBean.getShowPrice();
				 // A null or empty showPrice leaves the sec_price views untouched; "9.9" gives "9"
				 // and ".9", while "9" fills only sec_price1.
				 if(showPriceStr!=null&&!"".equals(showPriceStr)){
					 TextView showPriceTextView = (TextView) view.findViewById(R.id.sec_price1);
					 TextView showPriceTextView2 = (TextView) view.findViewById(R.id.sec_price2);
					 
					 
					 String showPrices[] = showPriceStr.split("\\.");
					 if(showPrices.length>1){
						 showPriceTextView.setText(showPrices[0]);
						 showPriceTextView2.setText("."+showPrices[1]);
					 }else{
						 showPriceTextView.setText(showPrices[0]);
					 }
				 }
				view.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends the row index, which getItem(position) maps back to the bean.
						clickListener.onIndexSelected(position);
					}
				});
			}
		}catch(Exception e){
			// Any failure, such as a missing view or a date the formatter rejects, yields a blank
			// row with no click listener.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sec_goods_item2_layout, null);
		}
      
        return view;
	}
}
