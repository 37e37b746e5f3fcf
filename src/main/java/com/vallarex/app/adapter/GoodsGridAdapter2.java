/*
 * Shows goods as image cells in a three-column grid. An item whose goodsId is 0 becomes a square
 * add tile in place of a goods picture. Cell sizes are computed once in the constructor from the
 * screen width. Every tap, whether on the add tile or on a goods cell's add icon, goes to the same
 * GoodsInfoListener.onGoodsInfoClick with that item. Each getView inflates a new cell. On an
 * exception it returns the goods_tags_item layout, a different layout from goods_tags_item3, and
 * logs the message.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.listener.GoodsInfoListener;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.util.List;

/**
 * 商品图片网格，goodsId为0的项显示为添加按钮
 */
public class GoodsGridAdapter2 extends BaseAdapter {

    private Context context;
    private List<GoodsInfoBean> goodsList;
    private GoodsInfoListener clickListener;
    /**
     * Set once in the constructor. getView replaces a null or zero value with 40 dp.
     */
    private Integer itemWidth;
    /**
     * Controls only whether the add icon on goods cells is visible or invisible; its listener is
     * attached either way.
     */
    private boolean showAddIcon;
    /**
     * Example: a 1080 px screen with 60 dp equal to 180 px gives itemWidth = 900 / 3 = 300 and
     * imageSize = 300 - 30 = 270.
     */
    private Integer imageSize;

    public GoodsGridAdapter2(Context context, List<GoodsInfoBean> goodsList, GoodsInfoListener clickListener, boolean showAddIcon){
        this.context = context;
        this.goodsList = goodsList;
        this.clickListener = clickListener;
        int screen_width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(60.0F);
        this.itemWidth = screen_width / 3;
        this.imageSize = this.itemWidth - ScreenUtil.dpToPx(10.0F);
        this.showAddIcon = showAddIcon;
    }

    /**
     * Only the reference is replaced. The grid redraws with the new list after
     * notifyDataSetChanged or another layout pass.
     */
    public void setGoods(List<GoodsInfoBean> goodsList){
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return this.goodsList == null ? 0 : this.goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        try {
            //将xml实例化为一个view对象
            v = LayoutInflater.from(context).inflate(R.layout.goods_tags_item3, null);
            //利用view对象，找到布局中的组件，并设置内容，
            if(this.itemWidth == null || this.itemWidth == 0){
                this.itemWidth = ScreenUtil.dpToPx(40.0F);
            }
            RelativeLayout rl = v.findViewById(R.id.rl_tag_item_add3);
            RelativeLayout rlt_icon = v.findViewById(R.id.rlt_tag_item_icon);
            // For a position past the end of the list, the inflated cell is returned with no
            // content or listeners.
            if(goodsList != null && goodsList.size() > position){
                // A goods id of 0 marks the add tile. Its goods picture area is hidden and the
                // tile is sized imageSize by imageSize.
                if(this.goodsList.get(position).getGoodsId().intValue() == 0){
                    rl.setVisibility(View.VISIBLE);
                    rlt_icon.setVisibility(View.GONE);
                    rl.getLayoutParams().width = imageSize;
                    rl.getLayoutParams().height = imageSize;
                    rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickListener.onGoodsInfoClick(goodsList.get(position));
                        }
                    });
                }else{
                    TextView tv = v.findViewById(R.id.tag_gridview_text3);
                    ImageView imageView = v.findViewById(R.id.tag_gridview_img3);
                    ImageView img_add = v.findViewById(R.id.img_item_tag_add3);

                    // Goods images are itemWidth wide but imageSize tall. In the example above
                    // that is 300 by 270 px.
                    imageView.getLayoutParams().width = itemWidth;
                    imageView.getLayoutParams().height = imageSize;


                    tv.setText(this.goodsList.get(position).getGoodsName());
                    if(this.showAddIcon){
                        img_add.setVisibility(View.VISIBLE);
                    }else {
                        // INVISIBLE keeps the icon's space, so cells line up whether or not the
                        // icon shows.
                        img_add.setVisibility(View.INVISIBLE);
                    }

                    String lstInfoPic = null;
                    // The first entry of lstInfoPic is used when that list has one. Otherwise the
                    // goods' single pic is used, which may also be null.
                    if(this.goodsList.get(position).getLstInfoPic() != null && this.goodsList.get(position).getLstInfoPic().size() > 0){
                            lstInfoPic = this.goodsList.get(position).getLstInfoPic().get(0).getValue();

                    }else{
                        lstInfoPic = this.goodsList.get(position).getPic();
                    }
                        Glide.with(context).load(lstInfoPic).into(imageView);

                    // On goods cells only the add icon is clickable; the image itself has no
                    // listener.
                    img_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickListener.onGoodsInfoClick(goodsList.get(position));
                        }
                    });
                }
            }
        }catch (Exception e){
            v = LayoutInflater.from(context).inflate(R.layout.goods_tags_item, null);
            Log.e("getView",String.valueOf(e.getLocalizedMessage()));
        }
        return v;
    }
}
