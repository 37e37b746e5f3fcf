/*
 * Shows each CategoryTypeBean as a row with its type name, in the theme color at selectedPosition
 * and in black elsewhere. setSelectedPosition moves the highlight and asks the list to redraw.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.CategoryTypeBean;

import java.util.List;

/**
 * 类别列表
 */
public class CategoryAdapter2 extends BaseAdapter {

	private Context context;
    private List<CategoryTypeBean> categories;
    /**
     * Index of the highlighted row. It is not checked against the list size, so a value past the
     * end highlights nothing.
     */
    private int selectedPosition = 0;

    public CategoryAdapter2(Context context,List<CategoryTypeBean> categories,int selectedPosition){
		this.context = context;
        this.categories = categories;
		this.selectedPosition = selectedPosition;
    }
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
		// Without this call the list keeps the old colors until it rebinds for some other reason.
		notifyDataSetChanged();
	}
    @Override
    public int getCount() {
    	// A null list shows an empty list rather than throwing.
    	if (this.categories==null) {
    		return 0;
    	} else {
    		return categories.size();
    	}
    }
    @Override
    public Object getItem(int position) {
       return this.categories.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("InflateParams")
	@Override
    public View getView(int position,View convertView, ViewGroup parent) {
    	// view starts as convertView so that, if inflation throws, the recycled view is still
    	// returned.
    	View view = convertView;
    	try {
			// A new row is inflated on every call, so convertView is never reused when inflation
			// succeeds.
			view = LayoutInflater.from(context).inflate(R.layout.item_category2, null);
			TextView tvCategoryName;
			// An index past the list leaves the row unbound, with the layout's default text.
			if (this.categories!=null&&this.categories.size()>position) {
				tvCategoryName = (TextView)view.findViewById(R.id.tv_category_name);
				tvCategoryName.setText(categories.get(position).getTypeName());
				if (position==selectedPosition) {
					tvCategoryName.setTextColor(context.getResources().getColor(R.color.themeColor));
				} else {
					tvCategoryName.setTextColor(context.getResources().getColor(R.color.textBlack));;
				}
			}
		}catch(Exception ex){
			// String.valueOf turns a null message into "null", so the log call always gets a
			// string.
			Log.e("getView",String.valueOf(ex.getLocalizedMessage()));
		}
        return view;
    }
}
