/*
 * Builds the home page as a RecyclerView of sections whose order comes from the viewTypes codes
 * 101 to 108. Six section kinds are kept in single holder fields that are created once and
 * returned again for later requests. refreshArea can therefore push a new area to each section
 * already created, and getChildRecyclerView can expose the ad list section's inner list to
 * NestedRecyclerAdapter. Codes 107 and 108 give plain header and footer holders that are never
 * bound. Each bind passes the current area, a fixed string per section kind, and areaCode.
 */
package com.vallarex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.holder.ActivityGridHolder;
import com.vallarex.app.holder.AdCateGridHolder;
import com.vallarex.app.holder.AdListViewHolder;
import com.vallarex.app.holder.AutoImageHolder;
import com.vallarex.app.holder.CateGridHolder;
import com.vallarex.app.holder.NoticeMessageHolder;
import com.dorritro.xrecyclerview.ChildXRecyclerView;
import com.dorritro.xrecyclerview.adapter.NestedRecyclerAdapter;

import java.util.List;

public class HomeSectionAdapter extends NestedRecyclerAdapter {

    /**
     * Each holder field stays null until onCreateViewHolder first runs for its type.
     */
    private AutoImageHolder autoImageHolder;//自动轮播卡片
    private CateGridHolder cateGridHolder;//网格分类卡片
    private AdCateGridHolder adCateGridHolder;//网格广告卡片
    private ActivityGridHolder activityGridHolder;//网格活动卡片
    private NoticeMessageHolder noticeHolder;//消息卡片
    private AdListViewHolder adListHolder;

    private List<Integer> viewTypes;

    private AppCompatActivity activity;
    private AreaBean area;
    private String areaCode;

    public HomeSectionAdapter(AppCompatActivity activity, AreaBean area,List<Integer> viewTypes,String areaCode){
        this.activity = activity;
        this.area = area;
        this.viewTypes = viewTypes;
        this.areaCode = areaCode;
    }

    /**
     * Returns null until a 106 section has been created.
     */
    @Override
    public ChildXRecyclerView getChildRecyclerView(){
        if(adListHolder!=null){
            return adListHolder.getCurrentChildRecyclerView();
        }
        return null;
    }

    /**
     * Does nothing until the ad list section exists; otherwise the flag is forwarded to its tab
     * layout background.
     */
    public void setAdListEmpty(boolean empty){
        if(adListHolder!=null){
            adListHolder.setTabLayoutBackground(empty);
        }
    }

    /**
     * The stored area is replaced only by a non-null argument. Each created holder's refresh
     * receives the argument exactly as given.
     */
    public void refreshArea(AreaBean area, int currentPage){
        if(area!=null){
            this.area = area;
        }
        if(autoImageHolder!=null){
            autoImageHolder.refresh(area);
        }
        if(cateGridHolder!=null){
            cateGridHolder.refresh(area);
        }
        if(adCateGridHolder!=null){
            adCateGridHolder.refresh(area);
        }
        if(activityGridHolder!=null){
            activityGridHolder.refresh(area);
        }
        if(noticeHolder!=null){
            noticeHolder.refresh(area);
        }
        if(adListHolder!=null){
            adListHolder.refresh(area,currentPage);
        }
    }

    @Override
    public int getItemCount() {
        // One row per code, so viewTypes must be non-null.
        return viewTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Codes 101 to 108 map to themselves. Any other code, for example 200, falls back to 106,
        // the ad list section.
        int viewType = viewTypes.get(position);
        if(viewType==101){//自动轮播图
            return 101;
        } else if(viewType==102){//网格分类
            return 102;
        } else if(viewType==103){//图片广告
            return 103;
        } else if(viewType==104){//网格活动
            return 104;
        } else if(viewType==105){//消息通知
            return 105;
        } else if(viewType==106){
            return 106;
        } else if(viewType==107){
            return 107;
        } else if(viewType==108){
            return 108;
        }
        return 106;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // When a type's holder already exists, that same instance is returned instead of a new
        // one.
        switch (viewType) {
            case 101:
                if(autoImageHolder==null){
                    autoImageHolder = new AutoImageHolder(inflater.inflate(R.layout.banner_content, parent, false));
                }
                return autoImageHolder;
            case 102:
                if(cateGridHolder==null){
                    cateGridHolder = new CateGridHolder(inflater.inflate(R.layout.item_grid_layout, parent, false));
                }
                return cateGridHolder;
            case 103:
                if(adCateGridHolder==null){
                    adCateGridHolder = new AdCateGridHolder(inflater.inflate(R.layout.item_grid_ad_layout, parent, false));
                }
                return adCateGridHolder;
            case 104:
                if(activityGridHolder==null){
                    activityGridHolder = new ActivityGridHolder(inflater.inflate(R.layout.item_grid_ad_activity_layout, parent, false));
                }
                return activityGridHolder;
            case 105:
                if(noticeHolder==null){
                    noticeHolder = new NoticeMessageHolder(inflater.inflate(R.layout.item_noticebar, parent, false));
                }
                return noticeHolder;
            case 106:
                if(adListHolder==null){
                    adListHolder = new AdListViewHolder(inflater.inflate(R.layout.item_list_horizontal, parent, false));
                }
                return adListHolder;
            case 107:
                return new HomeHeaderHolder(inflater.inflate(R.layout.xrecycler_header, parent, false));
            case 108:
                return new HomeFooterHolder(inflater.inflate(R.layout.xrecycler_footer, parent, false));
            default:
                break;
        }
        // getItemViewType returns only 101 to 108, so for types coming from it this return is not
        // reached.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are dispatched by class. Header and footer holders match no branch and get no
        // data. Sections 103 and 105 are both passed "2".
        if (holder instanceof AutoImageHolder) {
            ((AutoImageHolder) holder).bindData(area,"1",areaCode);
        } else if(holder instanceof CateGridHolder) {
            ((CateGridHolder) holder).bindData(area,"21",areaCode);
        } else if (holder instanceof AdCateGridHolder) {
            ((AdCateGridHolder) holder).setArea(area,"2",areaCode);
        } else if(holder instanceof ActivityGridHolder) {
            ((ActivityGridHolder) holder).setArea(area,"6",areaCode);
        } else if(holder instanceof NoticeMessageHolder) {
            ((NoticeMessageHolder) holder).load(area,"2",areaCode);
        } else if(holder instanceof AdListViewHolder) {
            ((AdListViewHolder) holder).bindData(area,"22",areaCode,true,activity);
        }
    }

    /**
     * 自定义的头部ViewHolder
     */
    public class HomeHeaderHolder extends RecyclerView.ViewHolder {
        /**
         * Wraps the inflated header layout with no data of its own.
         */
        public HomeHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 自定义的尾部ViewHolder
     */
    public class HomeFooterHolder extends RecyclerView.ViewHolder {
        /**
         * Wraps the inflated footer layout with no data of its own.
         */
        public HomeFooterHolder(View itemView) {
            super(itemView);
        }
    }
}
