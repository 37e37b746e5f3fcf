/*
 * Renders category type tabs in a RecyclerView, highlights the tab at selectedPosition, and shows
 * a badge with how many goods of that type a ShoppingInfo holds. The counts are built by parsing
 * the ShoppingInfo goods JSON into GoodsOrderbean entries and summing num per typeId into a map
 * keyed by the typeId as text. onBindViewHolder looks up each tab's typeId in that map. Taps go to
 * an optional CategoryClickListener, and only selectPosition redraws after a selection change.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

public class CategoryTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CategoryTypeBean> categories;
    /**
     * Keys are typeId converted to text, so every lookup must build the key the same way ("" +
     * typeId).
     */
    private Map<String, Integer> goodsCounts = new HashMap();

    private Context context;

    private CategoryClickListener<CategoryTypeBean> clickListener;

    /**
     * Starts at 0, so the first tab is highlighted until told otherwise.
     */
    private int selectedPosition = 0;

    /**
     * 外部点击监听器
     */
    public interface CategoryClickListener<T> {
        void onCategoryClick(T categoryServiceTypeBean, int position);
    }

    public CategoryTabAdapter(Context context, List<CategoryTypeBean> categories, ShoppingInfo shoppingInfo, String sourceTag) {
        this.categories = categories;
        this.context = context;

        // Counts are computed during construction, so the ShoppingInfo given here decides the
        // first badges shown.
        loadGoodsCounts(shoppingInfo);
    }

    /**
     * 设置外部点击事件监听器
     * @param clickListener 监听器
     */
    public void setOnCategoryClickListener(CategoryClickListener<CategoryTypeBean> clickListener) {
        this.clickListener = clickListener;
    }

    // 设置默认选中位置
    public void setSelectedPosition(int position) {
        // Stores the position without notifying, so it only shows on rows bound afterwards; use it
        // before the first layout.
        this.selectedPosition = position;
    }

    // 外部调用选中切换
    public void selectPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row so the old and new selections both restyle.
        notifyDataSetChanged();
    }

    /**
     * 统计每个商品类别的数量
     * @param shoppingInfo
     */
    public void loadGoodsCounts(ShoppingInfo shoppingInfo){

        // Cleared first so a repeated call replaces the totals instead of adding to them; a null
        // info or null JSON leaves the map empty. This method does not notify, so the caller must
        // redraw to refresh badges.
        goodsCounts.clear();

        if(shoppingInfo!=null && shoppingInfo.getGoodsJson()!=null){
            String goodsJson = shoppingInfo.getGoodsJson();
            TypeReference<List<GoodsOrderbean>> type = new TypeReference<List<GoodsOrderbean>>(){};

            // Parsing is not guarded here, so a parse failure propagates to the caller after the
            // map has already been cleared.
            List<GoodsOrderbean> goodsOrderbeans = JSON.parseObject(goodsJson, type);

            if(goodsOrderbeans!=null){
                for(int i=0; i<goodsOrderbeans.size();i++){
                    GoodsOrderbean goodsOrderbean = goodsOrderbeans.get(i);

                    // Entries with a null typeId or null num are skipped. Example: {typeId 5, num
                    // 2}, {typeId 5, num 3}, {typeId 7, num 1} give {"5": 5, "7": 1}.
                    if(goodsOrderbean.getTypeId() != null){
                        if(goodsCounts.containsKey(goodsOrderbean.getTypeId()+"")){
                            if(goodsOrderbean.getNum()!=null){
                                Integer tCount = goodsCounts.get(goodsOrderbean.getTypeId() + "");
                                int num = goodsOrderbean.getNum();
                                tCount = tCount + num;
                                goodsCounts.put(goodsOrderbean.getTypeId()+"", tCount);
                            }
                        } else {
                            if(goodsOrderbean.getNum()!=null){
                                goodsCounts.put(goodsOrderbean.getTypeId()+"", goodsOrderbean.getNum());
                            }

                        }
                    }

                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        CategoryTabHolder holder = (CategoryTabHolder) viewHolder;

        holder.nameText.setText(categories.get(position).getTypeName());

        // Both branches set background, mark, color and typeface, so a recycled holder never keeps
        // the other style.
        if(selectedPosition == position){
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.selectedMark.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
            holder.selectedMark.setVisibility(View.INVISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.base_title));
            holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, taps do nothing.
                if (clickListener!=null) {
                    clickListener.onCategoryClick(categories.get(position), position);
                }
            }
        });

        // A null typeId becomes the key "null", which never exists because null typeIds are
        // skipped when counting.
        if(goodsCounts!=null && goodsCounts.containsKey(""+categories.get(position).getTypeId())){
            holder.badgeView.setBadgeNumber(goodsCounts.get(""+categories.get(position).getTypeId()).intValue());
            holder.badgeAnchor.setVisibility(View.VISIBLE);
        } else {
            // Resets the count and hides the anchor so a recycled row does not show another tab's
            // badge.
            holder.badgeView.setBadgeNumber(0);
            holder.badgeAnchor.setVisibility(View.GONE);
        }

        // Only the last row gets 80dp of bottom padding; the else branch clears padding that a
        // recycled holder may carry.
        if(categories.size() == position+1){
            holder.itemLayout.setPadding(0,0,0, ScreenUtil.dpToPx(80));
        } else {
            holder.itemLayout.setPadding(0,0,0, 0);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new CategoryTabHolder(mInflater.inflate(R.layout.category_tab_item, parent, false));
    }

    /**
     * The badge is a separate QBadgeView bound to the badge_view anchor, drawn at its top end
     * without a shadow.
     */
    public static class CategoryTabHolder extends RecyclerView.ViewHolder {

        TextView selectedMark;

        TextView nameText;

        LinearLayout container;

        View badgeAnchor;

        RelativeLayout itemLayout;

        QBadgeView badgeView;

        public CategoryTabHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.category_type_name);
            selectedMark = itemView.findViewById(R.id.category_line);
            container = itemView.findViewById(R.id.category_layout);
            itemLayout = itemView.findViewById(R.id.item_layout);

            LinearLayout badge = itemView.findViewById(R.id.tv_title_layout);
            badgeAnchor =  itemView.findViewById(R.id.badge_view);
            badgeView = new QBadgeView(itemView.getContext());

            // Binding attaches the badge to the anchor, so hiding the anchor also hides the badge.
            badgeView.bindTarget(badgeAnchor);

            badgeView.setShowShadow(false);
            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            badgeView.setBadgeTextSize(10,true);
            badgeView.setBadgePadding(4,true);

        }
    }
}
