/*
 * Supplies grid cells for category types. Each cell is a sized box that shows the type name and is
 * highlighted when its type id equals selectedTypeId. Tapping a cell stores its id as the
 * selection, asks the list to redraw so the highlight moves, and then reports the type and
 * callbackTag to the listener. setTypes and setSelectedTypeId only replace fields and trigger no
 * redraw, so a caller must call notifyDataSetChanged afterwards.
 */
package com.vallarex.app.adapter;

import com.vallarex.app.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.listener.CategoryTypeListener;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.util.List;

public class CategoryTypeAdapter2 extends BaseAdapter{

    private Context context;
    private List<CategoryTypeBean> types;
    private CategoryTypeListener listener;

    /**
     *
     * 用来区别当前调用源的标识
     */
    private String callbackTag;

    /**
     * Null means no cell is highlighted. It is compared by int value against each type's id.
     */
    private Integer selectedTypeId;

    private int itemWidth;

    public void setTypes(List<CategoryTypeBean> types) {
        this.types = types;
    }

    public void setSelectedTypeId(Integer selectedTypeId) {
        this.selectedTypeId = selectedTypeId;
    }

    public CategoryTypeAdapter2(List<CategoryTypeBean> types, CategoryTypeListener listener, Context context, String callbackTag){
        this.context = context;
        this.types = types;
        this.listener = listener;
        this.callbackTag = callbackTag;
        // Cell width is three quarters of the screen width, less 36dp, split three ways. The
        // division by 4 happens before the multiply by 3. For example, a 1080px screen at density
        // 3 gives 1080/4*3 = 810, minus 108 = 702, divided by 3 = 234px.
        itemWidth = ((ScreenUtil.getScreenWidth(context)/4*3-ScreenUtil.dpToPx(36))/3);
    }

    @Override
    public int getCount() {
        if(types==null){
            return 0;
        }
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({ "InflateParams", "ViewHolder" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        try{
            // A fresh view is inflated on every call and convertView is ignored, so no highlight
            // or listener carries over from a recycled cell.
            view = LayoutInflater.from(this.context).inflate(R.layout.category_type2_item, null);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_info_layout);
            ll.getLayoutParams().width = itemWidth;
            // Height is two fifths of the width, for example 234*2/5 = 93px.
            ll.getLayoutParams().height = itemWidth*2/5;
            final CategoryTypeBean type = types.get(position);
            AlignTextView itemName = (AlignTextView) view.findViewById(R.id.item_content);
            itemName.setText(type.getTypeName());
            // The null check on selectedTypeId short-circuits before the unboxing. If a type has a
            // null id while a selection exists, the unboxing throws, and the catch below handles
            // it.
            if(selectedTypeId!=null&&selectedTypeId.intValue()==type.getTypeId().intValue()){
                ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.category_type2_selected_bg));
            }else{
                ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.category_type2_normal_bg));
            }
            if(listener!=null){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is stored and the redraw requested before the listener
                        // runs, so the listener sees the adapter already showing the new choice.
                        selectedTypeId = type.getTypeId();
                        CategoryTypeAdapter2.this.notifyDataSetChanged();
                        listener.onCategoryTypeClick(type,callbackTag);
                    }
                });
            }
        }catch(Exception e){
            // Any failure while binding, such as an out-of-range position or a missing view,
            // yields the empty-cell layout instead of a crash.
            view = LayoutInflater.from(this.context).inflate(R.layout.category_type2_empty,null);
            Log.e("getView", String.valueOf(e.getLocalizedMessage()));
        }
        return view;
    }

}
