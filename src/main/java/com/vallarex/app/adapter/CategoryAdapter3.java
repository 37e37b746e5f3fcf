/*
 * Shows the category list with the selected row highlighted and a badge giving how many cart units
 * fall in each category. reloadCounts parses the cart's goods JSON into a map keyed by the type id
 * as a string, and onBindViewHolder looks each category's id up in that map. Tapping a row moves
 * the selection, redraws all rows and posts the chosen category with sourcePage through
 * LiveEventPoster.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

/**
 * 类目列表
 */
public class CategoryAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CategoryTypeBean> categories;
    private Context context;

    private String sourcePage;

    /**
     * Defaults to 0, so the first category starts highlighted.
     */
    private int selectedPosition = 0;

    /**
     * Keys are type ids turned into strings with ""+id; values are summed quantities.
     */
    private Map<String,Integer> typeCounts = new HashMap<String,Integer>();

    /**
     * 数据结构：
     *    ShoppingInfo 购物车中的数据
     */
    public CategoryAdapter3(Context context, List<CategoryTypeBean> categories, ShoppingInfo shoppingInfo, String sourcePage){
        this.categories = categories;
        this.context = context;
        this.sourcePage = sourcePage;
        reloadCounts(shoppingInfo);
    }


    /**
     * 设置选中菜单项
     */
    public void setSelectedPosition(int position){
        // Does not notify the adapter; the highlight moves only on the next rebind.
        this.selectedPosition = position;
    }

    /**
     * 根据购物车的数据来加载商品的计数数量
     */
    public void reloadCounts(ShoppingInfo shoppingInfo){
        // Cleared first so a null ShoppingInfo or one without goods JSON leaves every badge hidden
        // after the next bind. The map is refilled here but the adapter is not notified.
        this.typeCounts.clear();
        if(shoppingInfo!=null && shoppingInfo.getGoodsJson()!=null){
            String goodsOrderbeanStr = shoppingInfo.getGoodsJson();
            List<GoodsOrderbean> goodsOrderbeans =  JSON.parseObject(goodsOrderbeanStr,new TypeReference<List<GoodsOrderbean>>() {});
            if(goodsOrderbeans!=null){
                for(int i=0;i<goodsOrderbeans.size();i++){
                    GoodsOrderbean orderbean = goodsOrderbeans.get(i);
                    // Items without a type id or without num are skipped; e.g. type 5 with nums 2,
                    // 3 and null yields "5" mapped to 5, and a type whose only items have null num
                    // gets no entry.
                    if(orderbean.getTypeId()!=null){
                        if(this.typeCounts.containsKey(""+orderbean.getTypeId())){
                            if(orderbean.getNum()!=null){
                                Integer num = this.typeCounts.get(""+orderbean.getTypeId());
                                num += orderbean.getNum();
                                this.typeCounts.put(""+orderbean.getTypeId(),num);
                            }
                        }else{
                            if(orderbean.getNum()!=null){
                                this.typeCounts.put(""+orderbean.getTypeId(),orderbean.getNum());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.categories==null?0:this.categories.size();
    }


    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView selectedIndicator;
        LinearLayout container;
        RelativeLayout itemLayout;

        QBadgeView countBadge;

        View badgeAnchor;

        public CategoryViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.type_name);
            this.selectedIndicator = view.findViewById(R.id.selected_indicator);
            this.container = view.findViewById(R.id.type_layout);
            this.itemLayout = view.findViewById(R.id.category_layout);
            this.badgeAnchor = view.findViewById(R.id.badge_anchor);
            // The badge is attached to badge_anchor at its top end, with text size 10 and padding
            // 4 given in dp because of the true flags.
            this.countBadge = new QBadgeView(view.getContext());
            this.countBadge.bindTarget(this.badgeAnchor);
            this.countBadge.setShowShadow(false);
            this.countBadge.setBadgeGravity(Gravity.TOP | Gravity.END);
            this.countBadge.setBadgeTextSize(10 , true);
            this.countBadge.setBadgePadding(4 , true);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder)holder;
        categoryViewHolder.nameView.setText(this.categories.get(position).getTypeName());
        // Selected row gets a white background and a visible indicator; other rows use
        // category_item_bg and an INVISIBLE indicator that still keeps its space.
        if(this.selectedPosition==position){
            categoryViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            categoryViewHolder.selectedIndicator.setVisibility(View.VISIBLE);
        }else{
            categoryViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.category_item_bg));
            categoryViewHolder.selectedIndicator.setVisibility(View.INVISIBLE);
        }
        categoryViewHolder.container.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; notifyDataSetChanged rebinds every row
                // so the previous highlight is cleared.
                selectedPosition = position;
                notifyDataSetChanged();

                LiveEventPoster.postSelectGoodsType(categories.get(position), sourcePage);
            }
        });

        //显示角标
        if(this.typeCounts!=null&&this.typeCounts.containsKey(""+this.categories.get(position).getTypeId())){
            categoryViewHolder.countBadge.setBadgeNumber(this.typeCounts.get(""+this.categories.get(position).getTypeId()));
            categoryViewHolder.badgeAnchor.setVisibility(View.VISIBLE);
        } else {
            // The number is reset and the anchor hidden so a recycled holder does not keep another
            // category's badge.
            categoryViewHolder.countBadge.setBadgeNumber(0);
            categoryViewHolder.badgeAnchor.setVisibility(View.GONE);
        }

        // Only the last row gets 80dp of bottom padding; the others are reset to zero because
        // holders are recycled.
        if(this.categories.size()==position+1){
            categoryViewHolder.itemLayout.setPadding(0,0,0,ScreenUtil.dpToPx(80));
        }else{
            categoryViewHolder.itemLayout.setPadding(0,0,0,0);
        }




    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_category3, parent, false);
        return new CategoryViewHolder(view);
    }
}
