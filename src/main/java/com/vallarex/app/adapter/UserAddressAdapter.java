/*
 * Lists a user's saved addresses, one newly inflated row each, showing the name, a masked phone
 * number, the title plus memo and a default marker. Taps do not act directly. They post (tag,
 * action, index) through LiveEventPoster: action 1 for edit, 2 for choosing a row in selection
 * mode, and 0 for delete in management mode. The tag given to the constructor goes out with every
 * event.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.StringUtils;

import java.util.List;

public class UserAddressAdapter extends BaseAdapter {	
	private Context context;
	//界面风格：
	//1,地址选择
	//其他：地址管理
	private int mode = 0;
	private List<UserAddressBean> addresses;
	private String tag = "";
	public UserAddressAdapter(Context context,List<UserAddressBean> adds,String tag,int mode){
		this.addresses = adds;
		this.context = context;
		this.tag = tag;
		this.mode = mode;
	}
	public int getCount() {
		return addresses!=null?addresses.size():0;
	}
	public Object getItem(int index) {
		return addresses.get(index);
	}
	public long getItemId(int arg0) {
		return arg0;
	}
	public View getView(final int index, View view, ViewGroup parent) {
		try{
			final UserAddressBean addr = addresses.get(index);
			LayoutInflater factory = LayoutInflater.from(context);
			view = factory.inflate(R.layout.address_item_more, null);
			TextView nameView = view.findViewById(R.id.address_item_name);
			nameView.setText(addr.getName());
			TextView phoneNoView = view.findViewById(R.id.address_item_phoneno);
			// A null phone leaves the view showing the layout's own text.
			if(addr.getTelephone()!=null){
				phoneNoView.setText(StringUtils.maskPhoneNumber(addr.getTelephone()));
			}
			TextView addressView = (TextView)view.findViewById(R.id.address_item_address);
			// The memo is shown only together with a title; with no title the address line stays
			// unset even when a memo exists.
			if(addr.getTitle()!=null&&addr.getMemo()!=null){
				addressView.setText(addr.getTitle()+" "+addr.getMemo());
			}else if(addr.getTitle()!=null){
				addressView.setText(addr.getTitle());
			}
			LinearLayout ifDefaultLayout = view.findViewById(R.id.if_default_layout);
			// Only an ifDefault of exactly 1 shows the marker; null or any other value hides it.
			if(addr.getIfDefault()!=null&&addr.getIfDefault()==1){
				ifDefaultLayout.setVisibility(View.VISIBLE);
			}else{
				ifDefaultLayout.setVisibility(View.GONE);
			}
			//编辑
			view.findViewById(R.id.address_item_edit).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					LiveEventPoster.postUserAddressClick(tag,1,index);
				}
			});
			// In selection mode the delete button is hidden and the whole row posts action 2.
			// Otherwise the row itself gets no click handler.
			if(mode==1) {
				//隐藏删除
				view.findViewById(R.id.address_item_delete).setVisibility(View.GONE);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LiveEventPoster.postUserAddressClick(tag, 2, index);
					}
				});
			}else{
				//只有一个地址不能删除
				if(addresses.size()==1){
					view.findViewById(R.id.address_item_delete).setVisibility(View.GONE);
				}
				view.findViewById(R.id.address_item_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LiveEventPoster.postUserAddressClick(tag,0,index);
					}
				});
			}
			// The badge goes on the first row whatever its ifDefault value, and the null check
			// skips this step when the id is not found in the row.
			if(index==0&&view!=null){
				View badgeView = view.findViewById(R.id.address_item_badge);
				if(badgeView!=null){
					badgeView.setVisibility(View.VISIBLE);
				}
			}
		}
		catch(Exception ex){
			// The fallback uses the parent's context and returns an empty address row with no
			// listeners.
			LayoutInflater factory2 = LayoutInflater.from(parent.getContext());
			view = factory2.inflate(R.layout.address_item_more, null);
		}
		return view;
	}
}
