/*
 * Lists the seven weekdays, numbered 1 to 7 from Monday, each with a check icon. The selection is
 * held in selectedDays as day numbers in string form, such as "3", and each tap edits that list in
 * place. A list passed by the caller therefore reflects every toggle. If null was passed, a new
 * list is created on the first tap and is held only in this adapter.
 */
package com.vallarex.app.adapter;

import com.vallarex.app.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li>Description: 选择星期的适配器</li>
 * </ul>
 * 
 */
public class WeekdaySelectAdapter extends BaseAdapter{

	private Context context;
	private List<String> selectedDays;

	public WeekdaySelectAdapter(Context context,List<String> selectedDays) {
		this.context = context;
		this.selectedDays = selectedDays;
	}
	
	@Override
	public int getCount() {
		return 7;
	}

	@Override
	public Object getItem(int position) {
		// Items are day numbers 1 to 7, one above the position.
		return (position+1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_weekday_select,null);
		final int day = position+1;
		TextView dayName = (TextView) view.findViewById(R.id.name);
		dayName.setText(WeekdaySelectAdapter.getWeekdayName(day));

		final ImageView checkIcon = (ImageView) view.findViewById(R.id.pickSelectImage);
		// Membership is tested on the string form, so position 2 checks for "3".
		if(selectedDays!=null&&selectedDays.contains(""+day)){
			checkIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select_on));
		}else{
			checkIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select_default));
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectedDays==null){
					selectedDays = new ArrayList<>();
				}
				// A tap toggles the icon and the list directly without notifyDataSetChanged.
				// remove drops the first equal string, and add appends even if an equal string was
				// somehow present.
				if(selectedDays.contains(""+day)){
					checkIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select_default));
					selectedDays.remove(""+day);
				}else{
					checkIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select_on));
					selectedDays.add(""+day);
				}
			}
		});
		return view;
	}

	public static String getWeekdayName(int day){
		if(day==1){
			return "周一";
		}else if(day==2){
			return "周二";
		}else if(day==3){
			return "周三";
		}else if(day==4){
			return "周四";
		}else if(day==5){
			return "周五";
		}else if(day==6){
			return "周六";
		}else if(day==7){
			return "周日";
		}
		// Any day outside 1 to 7 yields an empty name.
		return "";
	}
}
