/*
 * Renders staff members as rows with an optional circular avatar, a name, a phone number, an admin
 * badge and a call button. getView fills each row from the employee at its position. Tapping the
 * row opens MerchantInfoPersonActivity with the employee as JSON, and tapping the call button
 * posts the phone number through LiveEventPoster; both are tagged with actionCode. Any exception
 * while building a row returns the item_employee_empty layout instead.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.activity.MerchantInfoPersonActivity;
import com.vallarex.app.framework.model.user.EmployeeBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;

import java.util.List;

/**
 * 员工列表适配器
 */
public class EmployeeListAdapter extends BaseAdapter {

    private Context context;
    private List<EmployeeBean> employees;
    private String actionCode;

    public EmployeeListAdapter(List<EmployeeBean> employees, Context context, String actionCode){
        this.context = context;
        this.employees = employees;
        this.actionCode = actionCode;
    }

    /**
     * Replaces the backing list without notifying; call notifyDataSetChanged afterwards for the
     * rows to redraw.
     */
    public void setEmployees(List<EmployeeBean> employees){
        this.employees = employees;
    }

    @Override
    public int getCount() {
        if(employees!=null)
            return employees.size();
        else
            return 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view ;
        // The whole row is built inside one try, so a bad position, a null list or a null entry
        // returns the empty-item layout rather than failing the list.
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_employee_item, null);
            final EmployeeBean employee = employees.get(position);
            ImageView headImage = view.findViewById(R.id.employee_item_head);
            TextView isAdmin = view.findViewById(R.id.employee_item_is_admin);
            TextView name = view.findViewById(R.id.employee_item_name);
            TextView phone = view.findViewById(R.id.employee_item_phone);
            // The badge shows only for an isAdmin value of exactly 1; null or any other number
            // hides it.
            if (employee.getIsAdmin() != null && employee.getIsAdmin().intValue() == 1) {
                isAdmin.setVisibility(View.VISIBLE);
            } else {
                isAdmin.setVisibility(View.GONE);
            }
            //判断是否有图片
            if (employee.getRealPic() != null) {
                //加载头像图片
                com.bumptech.glide.Glide.with(context)
                        .load(employee.getRealPic())
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                        .into(headImage);
            }
            // A null name or phone leaves the layout's own text in place rather than clearing it.
            if (employee.getRealName() != null) {
                //设置名称
                name.setText(employee.getRealName());
            }
            if (employee.getPhone() != null) {
                //设置电话号码显示
                phone.setText(employee.getPhone());
            }
            view.findViewById(R.id.employee_item_call_phone).setVisibility(View.VISIBLE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickThrottle drops clicks it flags as too quick, so rapid repeat taps are
                    // ignored. The extras carry the fastjson-serialized employee, actionCode and
                    // the row position.
                    if(!ClickThrottle.isFastClick()){
                        Intent intent = new Intent(context, MerchantInfoPersonActivity.class);
                        intent.putExtra("json", JSON.toJSONString(employee));
                        intent.putExtra("actionCode", actionCode);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                }
            });
            View callPhone = view.findViewById(R.id.employee_item_call_phone);
            callPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isFastClick()){
                        // The phone is passed on unchecked, so the event can carry null when the
                        // employee has no phone; actionCode travels with it.
                        LiveEventPoster.postUserCallPhone(employee.getPhone(), actionCode);
                    }
                }
            });
        }catch(Exception e){
            // The fallback row is inflated fresh, so a partly filled view from the failed attempt
            // is discarded.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employee_empty, null);
        }
        return view;
    }
}
