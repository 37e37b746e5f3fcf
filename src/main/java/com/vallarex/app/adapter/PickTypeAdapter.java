/*
 * Lists PickTypeBean options, each with a tappable select icon and, when selected and
 * isMerchantPrice is 1, a price input. Selection state lives in selectedItems and typed prices in
 * inputTexts, both keyed by the bean id as a string, so they outlive each rebind and callers can
 * read or replace them. getView restores the icon and price from these maps, the icon listener
 * toggles selection, and a TextWatcher writes each edit back after trimming input that is not a
 * whole number.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.PickTypeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 选型
 */
public class PickTypeAdapter extends BaseAdapter {

	private Context context;
    private List<PickTypeBean> items;

    public PickTypeAdapter(List<PickTypeBean> items,Context context, Handler mHandler) {
		this.context = context;
        this.items = items;
    }
    /**
     * Accepts digits, optionally followed by one dot with nothing after it. "12" and "12." match;
     * "12.5" and "" do not.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,0}$");
        return pattern.matcher(str).matches();
    }
    /**
     * Keys are ""+id, so id 7 becomes "7" and a null id becomes "null".
     */
    private Map<String,PickTypeBean> selectedItems = new HashMap<>();
    /**
     * Holds the price text by the same keys as selectedItems. Deselecting an option keeps its
     * entry.
     */
    private Map<String,String> inputTexts = new HashMap<>();

    public Map<String, String> getInputTexts() {
        return inputTexts;
    }

    public Map<String, PickTypeBean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * The replacement map is used on the next bind; no redraw is requested here.
     */
    public void setInputTexts(Map<String, String> inputTexts) {
        this.inputTexts = inputTexts;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
	@Override
    public View getView(int position,View convertView, ViewGroup parent) {
    	View view;
    	try {
				final PickTypeBean bean = items.get(position);
        		view = LayoutInflater.from(context).inflate(R.layout.item_attr_select_group, null);
        		TextView attrName = (TextView)view.findViewById(R.id.tv_attrname);
        		// An isArea of 1 appends the local-area suffix to the name.
        		if (bean.getIsArea()!=null&&bean.getIsArea().intValue()==1) {
                    attrName.setText(bean.getName()+"(本地区)");
                } else {
                    attrName.setText(bean.getName());
                }
        		final ImageView attrIcon = (ImageView)view.findViewById(R.id.img_attrselect);
        		final EditText attrPrice = (EditText) view.findViewById(R.id.et_attr_price);
        		final RelativeLayout layoutPrice = (RelativeLayout) view.findViewById(R.id.rl_attr_price);
        		// A selected row restores its icon, and for merchant-priced options also the price
        		// box and its saved text.
        		if (selectedItems.containsKey(""+bean.getId())) {
					attrIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_shopattr_sel));
					Integer isMerchantPrice = bean.getIsMerchantPrice();
					if (isMerchantPrice!=null&&isMerchantPrice.intValue()==1) {
						layoutPrice.setVisibility(View.VISIBLE);
                        attrPrice.setText(inputTexts.get(""+bean.getId()));
                    } else {
						layoutPrice.setVisibility(View.GONE);
					}
					// Re-putting refreshes the stored bean with the instance from the current
					// list.
					selectedItems.put(""+bean.getId(),bean);
				} else {
					attrIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_shopattr_normal));
					layoutPrice.setVisibility(View.GONE);
					// The hint is set only on rows that were unselected when bound.
					attrPrice.setHint(bean.getName()+"金额(元)");
				}
        		//最后一项隐藏分隔线
        		 if(position == items.size() -1){
        			 view.findViewById(R.id.viewLine).setVisibility(View.INVISIBLE);
 				}
        		 //金额文本变化
        		 attrPrice.addTextChangedListener(new TextWatcher() {
        	            private int selectionStart;
						private int selectionEnd;

						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	            }
        	            public void onTextChanged(CharSequence s, int start, int before, int count) {
        	            }
        	            public void afterTextChanged(Editable s) {
        	                /** 得到光标开始和结束位置 */
        	                selectionStart = attrPrice.getSelectionStart();
        	                selectionEnd = attrPrice.getSelectionEnd();
        	                // When the text is not a whole number, one character before the cursor
        	                // is deleted. For example, typing 5 at the end of "12." gives "12.5",
        	                // which is cut back to "12.". The setText call runs this watcher
        	                // again, and that pass stores the trimmed text.
        	                if (!isNumeric(attrPrice.getText().toString()) && s.length() > 0) {
								s.delete(selectionStart - 1, selectionEnd);
								attrPrice.setText(s);
								attrPrice.setSelection(s.length());
								inputTexts.put(""+bean.getId(),String.valueOf(s.toString()));
							} else {
        	                	// Valid or empty text is stored as typed, so clearing the field
        	                	// saves "".
        	                	inputTexts.put(""+bean.getId(),String.valueOf(s.toString()));
							}
        	            }
        	        });
        		//点击事件处理
        		attrIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles membership in selectedItems and updates only this row's icon and
						// price box, without a redraw of the list.
						if (selectedItems.containsKey(""+bean.getId())) {
							selectedItems.remove(""+bean.getId());
							attrIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_shopattr_normal));
							layoutPrice.setVisibility(View.GONE);
						} else {
							selectedItems.put(""+bean.getId(),bean);
							attrIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_shopattr_sel));
							Integer isMerchantPrice = bean.getIsMerchantPrice();
							if (isMerchantPrice!=null&&isMerchantPrice.intValue()==1) {
								layoutPrice.setVisibility(View.VISIBLE);
							} else {
								// A selected option without merchant pricing hides the price box
								// here but keeps its space. A later bind uses GONE instead.
								layoutPrice.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
			}catch(Exception ex){
				// Any failure yields an unbound group row, so the list still gets a view.
				view = LayoutInflater.from(context).inflate(R.layout.item_attr_select_group, null);
			}
        return view;
    }
	/**
	 * Replaces the selection map; getView reads it on the next bind.
	 */
	public void setSelectedItems(Map<String, PickTypeBean> selectedItems) {
		this.selectedItems = selectedItems;
	}
    
}
