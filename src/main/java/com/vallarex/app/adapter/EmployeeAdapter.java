/*
 * Binds EmployeeBean rows for CustomAdapter; each row shows an avatar, name, phone, an admin badge
 * and a tick that marks one chosen employee. Tapping a row records that employee's user id and
 * redraws the list so the tick moves to that row. Callers read the chosen id back through
 * getSelectedUserId.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.user.EmployeeBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.widget.scrollListView.CustomAdapter;

import java.util.List;

public class EmployeeAdapter extends CustomAdapter {
	private Context context;
	private List<EmployeeBean> employees;
	/**
	 * Starts null, so no row is ticked until a tap. Only one id is held, so each new tap replaces
	 * the previous choice.
	 */
	private Integer selectedUserId;
	/**
	 * The tag argument is not stored.
	 */
	public  EmployeeAdapter(Context context, List<EmployeeBean> employees, String tag){
		this.context = context;
		this.employees = employees;
	}

	public Integer getSelectedUserId() {
		return selectedUserId;
	}

	/**
	 * Only swaps the list reference; the rows refresh once notifyDataSetChanged is called.
	 */
	public void setEmployees(List<EmployeeBean> employees){
		this.employees = employees;
	}
	@Override
	public int getCount() {
		if(employees != null){
			return employees.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return employees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position) {
		// A new view is inflated on every call, so fields left unset below show the layout's
		// defaults rather than data from an earlier row.
		View viewItem = LayoutInflater.from(context).inflate(R.layout.vallarex_layout_employe_info, null);
		try{

			viewItem.findViewById(R.id.roote_panel).setVisibility(View.VISIBLE);
			final EmployeeBean employee = employees.get(position);

			ImageView picImageView = (ImageView)viewItem.findViewById(R.id.id_smdoer_header);
			TextView adminTextView = viewItem.findViewById(R.id.admin_view);
			TextView nickNameTextView = viewItem.findViewById(R.id.id_smdoer_nickname);
			TextView phoneTextView = viewItem.findViewById(R.id.phoneTextView);

			// The badge shows only when isAdmin is exactly 1; a null or any other value hides it.
			if(employee.getIsAdmin() != null && employee.getIsAdmin() ==  1){
				adminTextView.setVisibility(View.VISIBLE);
			}else{
				adminTextView.setVisibility(View.GONE);
			}
			if(employee.getRealPic() != null){
				// CircleCrop turns the loaded picture into a round avatar.
				Glide.with(context).load(employee.getRealPic())
						.apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(picImageView);
			}
			if(employee.getRealName() != null){
				nickNameTextView.setText(employee.getRealName());
			}
			if(employee.getPhone()!=null){
				phoneTextView.setText(employee.getPhone());
			}
			ImageView buttonImageView = (ImageView)viewItem.findViewById(R.id.id_smdoer_button);
			// The ids are compared by intValue because == on two Integer objects compares
			// references.
			if(selectedUserId != null && selectedUserId.intValue() == employee.getUserId().intValue()){
				Drawable drawable = context.getResources().getDrawable(R.drawable.vallarex_ticked);
				buttonImageView.setImageDrawable(drawable);
			}else{
				Drawable drawable = context.getResources().getDrawable(R.drawable.vallarex_untick);
				buttonImageView.setImageDrawable(drawable);
			}

			viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickThrottle.isFastClick() flags are ignored, so they leave the
                    // selection unchanged.
                    if(!ClickThrottle.isFastClick()){
                        selectedUserId = employee.getUserId();
                        notifyDataSetChanged();
                    }

                }
            });

		}catch (Exception e) {
			// If any exception occurs while binding, a freshly inflated, unbound row is returned
			// instead of the partly filled one.
			viewItem = LayoutInflater.from(context).inflate(R.layout.vallarex_layout_employe_info, null);
		}

		return viewItem;
	}

}
