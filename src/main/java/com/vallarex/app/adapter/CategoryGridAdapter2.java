/*
 * Renders each top-level CategoryBean as a card with its name, an optional picture loaded through
 * Glide, and a nested three-column LineGridViewNew of its child categories. The child grid is
 * backed by a MerchantCategoryAdapter that also receives the parent's type. Each getView call
 * inflates a new view and ignores the recycled one. A new child adapter is also created on every
 * bind.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.widget.gridview.LineGridViewNew;

import java.util.List;

public class CategoryGridAdapter2 extends BaseAdapter {

    private List<CategoryBean> categories;

    private Context context;

    public CategoryGridAdapter2(Context context, List<CategoryBean> categories) {
        this.context = context;
        this.categories = categories;
    }

    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    public Object getItem(int item) {
        return categories.get(item);
    }

    public long getItemId(int id) {
        return id;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with a null parent means the root's layout params from the XML are not
        // applied.
        view = layoutInflater.inflate(R.layout.item_merchant_category, null);
        TextView goods_name = (TextView)view.findViewById(R.id.title_name);
        goods_name.setText(categories.get(position).getCategoryName());
        ImageView imageView = (ImageView)view.findViewById(R.id.ad_left_pic);
        // With no picture URL the image is set to GONE, so it takes no space in the card.
        if(!com.blankj.utilcode.util.StringUtils.isEmpty(categories.get(position).getPic())){
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(categories.get(position).getPic()).into(imageView);
        }else{
            imageView.setVisibility(View.GONE);
        }

        List<CategoryBean> lstChildCategory = categories.get(position).getLstChildCategory();
        // When there are no children the grid keeps whatever visibility the layout gives it,
        // because it is only made visible here.
        if(lstChildCategory!=null && lstChildCategory.size()>0){
            LineGridViewNew childGridView = (LineGridViewNew)view.findViewById(R.id.childGridView);
            childGridView.setNumColumns(3);
            MerchantCategoryAdapter merchantCategoryAdapter = new MerchantCategoryAdapter(lstChildCategory,context,categories.get(position).getType());
            childGridView.setAdapter(merchantCategoryAdapter);
            childGridView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
