/*
 * Binds one merchant's cart goods rows, drawing each row's selection icon, image, name,
 * colour/size text, price, quantity controls and attached food items from a GoodsOrderbean.
 * Selection is read from a shared list of string keys built per row as goodsId&foodCode,
 * goodsId&attId or the bare goodsId. The adapter never edits that list; it posts taps through
 * CartEventBus with shopId, row position and sourceTag. Quantity taps change the bean's num in
 * place and post the new count. Binding the last row reports to MerchantListAdapter2 whether the
 * merchant at index is fully selected.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.GoodsFoodBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.util.CartEventBus;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class CartGoodsAdapter2 extends BaseAdapter {
    private List<GoodsOrderbean> goodsList;
    /**
     * Keys of selected rows. The constructor replaces this initial list with the caller's
     * selectedList, so changes the caller makes to that list show up on the next getView.
     */
    private List<String> selectedKeys = new ArrayList<>();
    /**
     * Chooses which event codes a select tap posts (2/3 in edit mode, 0/1 otherwise). Together
     * with isReadOnly it decides whether status-2 rows are drawn as closed.
     */
    private boolean isEditMode;
    private boolean isReadOnly;
    private int shopId;
    private String sourceTag;
    private Context context;
    /**
     * Merchant position handed back unchanged to listener.setMerchantChecked when the last row is
     * bound.
     */
    private Integer index;
    /**
     * Built once in the constructor so every row image gets the same rounded-corner transform.
     */
    private RequestOptions glideOptions;
    private MerchantListAdapter2 listener;
    public CartGoodsAdapter2(Context context,List<GoodsOrderbean> goodsList,String sourceTag,List<String> selectedList,int shopId,boolean isReadOnly,boolean isEditMode,Integer index,MerchantListAdapter2 listener){
        this.context = context;
        this.goodsList = goodsList;
        this.sourceTag = sourceTag;
        this.selectedKeys = selectedList;
        this.shopId = shopId;
        this.isReadOnly=isReadOnly;
        this.isEditMode=isEditMode;
        this.listener=listener;
        this.index = index;
        this.glideOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));

    }

    @Override
    public int getCount() {
        // A null goods list counts as empty, so no rows are shown. getItem still indexes the list
        // directly.
        if(goodsList!=null) {
            return goodsList.size();
        }else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return goodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView;
        try{
            GoodsOrderbean goods = goodsList.get(position);
            // Each call inflates a new row and ignores the recycled view, so no state from an
            // earlier row carries over. For the same reason the food container filled below starts
            // empty.
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_goods_item_layout, null);
            TextView txtGoodsName,txtGoodsPrice,txtGoodsAttr;
            ImageView imgGoodsImageSelect;
            imgGoodsImageSelect=(ImageView)convertView.findViewById(R.id.imgSelected);
            Integer status=goods.getStatus();
            // Status 2 is shown as closed only in read-only, non-edit mode. The select icon is
            // forced to unchecked, the close label is shown and the quantity and size controls are
            // hidden. countSelected skips such rows.
            if(status!=null && status==2 && isReadOnly && !isEditMode){
                imgGoodsImageSelect.setImageDrawable(context.getResources().getDrawable(R.mipmap.cart_goods_item_delect_false));
                convertView.findViewById(R.id.txtClose).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.rlyAddNum).setVisibility(View.GONE);
                convertView.findViewById(R.id.rl_goods_size_image).setVisibility(View.GONE);
            }else{
                convertView.findViewById(R.id.txtClose).setVisibility(View.GONE);
                convertView.findViewById(R.id.rlyAddNum).setVisibility(View.VISIBLE);
                // Selection key rule, repeated in the click handler and in countSelected: a
                // non-empty food code wins, then an attId above 0, else the bare goodsId. For
                // goodsId 12 with attId 5 and no food code the key is "12&5"; with food code "A"
                // it is "12&A" whatever the attId.
                if(goods.getFoodCode()!=null && !"".equals(goods.getFoodCode())){
                    if(selectedKeys.contains(goods.getGoodsId()+"&"+goods.getFoodCode())) {
                        imgGoodsImageSelect.setImageDrawable(context.getResources().getDrawable(R.mipmap.cart_goods_item_delect_true));  //已选择
                    }else {
                        imgGoodsImageSelect.setImageDrawable(context.getResources().getDrawable(R.mipmap.cart_goods_item_delect_false)); //未选择
                    }
                }else {
                    if(goods.getAttId()!=null && goods.getAttId()>0){
                        if(selectedKeys.contains(goods.getGoodsId()+"&"+goods.getAttId())) {
                            imgGoodsImageSelect.setImageDrawable(context.getResources().getDrawable(R.mipmap.cart_goods_item_delect_true));  //已选择
                        }else {
                            imgGoodsImageSelect.setImageDrawable(context.getResources().getDrawable(R.mipmap.cart_goods_item_delect_false)); //未选择
                        }
                    }else{
                        if(selectedKeys.contains(""+goods.getGoodsId())) {
                            imgGoodsImageSelect.setImageDrawable(context.getResources().getDrawable(R.mipmap.cart_goods_item_delect_true));  //已选择
                        }else {
                            imgGoodsImageSelect.setImageDrawable(context.getResources().getDrawable(R.mipmap.cart_goods_item_delect_false)); //未选择
                        }
                    }
                }

            }

            // The tap does not change selectedKeys; it posts the row's key with a code. In edit
            // mode it sends 2 when the key is already selected and 3 when not; otherwise it sends
            // 0 and 1. The icon changes only when rows are redrawn with updated keys.
            View flyGoodsImageSelect=convertView.findViewById(R.id.flyic_delect);
            flyGoodsImageSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isEditMode) { //当前界面是否为编辑状态
                        if(goods.getFoodCode()!=null && !"".equals(goods.getFoodCode())) {
                            if(selectedKeys.contains(goods.getGoodsId()+"&"+goods.getFoodCode())) {
                                CartEventBus.postCartGoods(goods.getGoodsId()+"&"+goods.getFoodCode(),shopId,position,2,sourceTag);//已选中
                            }else {
                                CartEventBus.postCartGoods(goods.getGoodsId()+"&"+goods.getFoodCode(),shopId,position,3,sourceTag);//未选中
                            }
                        }else {
                            if(goods.getAttId()!=null && goods.getAttId()>0) {
                                if(selectedKeys.contains(goods.getGoodsId()+"&"+goods.getAttId())) {
                                    CartEventBus.postCartGoods(goods.getGoodsId()+"&"+goods.getAttId(),shopId,position,2,sourceTag);//已选中
                                }else {
                                    CartEventBus.postCartGoods(goods.getGoodsId()+"&"+goods.getAttId(),shopId,position,3,sourceTag);//未选中
                                }
                            }else {
                                if(selectedKeys.contains(""+goods.getGoodsId())) {
                                    CartEventBus.postCartGoods(""+goods.getGoodsId(),shopId,position,2,sourceTag);//已选中
                                }else {
                                    CartEventBus.postCartGoods(""+goods.getGoodsId(),shopId,position,3,sourceTag);//未选中
                                }
                            }
                        }
                    }else {
                        if(goods.getFoodCode()!=null && !"".equals(goods.getFoodCode())) {
                            if(selectedKeys.contains(goods.getGoodsId()+"&"+goods.getFoodCode())) {
                                CartEventBus.postCartGoods(goods.getGoodsId()+"&"+goods.getFoodCode(),shopId,position,0,sourceTag);//已选中
                            }else {
                                CartEventBus.postCartGoods(goods.getGoodsId()+"&"+goods.getFoodCode(),shopId,position,1,sourceTag);//未选中
                            }
                        }else {
                            if(goods.getAttId()!=null && goods.getAttId()>0) {
                                if(selectedKeys.contains(goods.getGoodsId()+"&"+goods.getAttId())) {
                                    CartEventBus.postCartGoods(goods.getGoodsId()+"&"+goods.getAttId(),shopId,position,0,sourceTag);//已选中
                                }else {
                                    CartEventBus.postCartGoods(goods.getGoodsId()+"&"+goods.getAttId(),shopId,position,1,sourceTag);//未选中
                                }
                            }else {
                                if(selectedKeys.contains(""+goods.getGoodsId())) {
                                    CartEventBus.postCartGoods(""+goods.getGoodsId(),shopId,position,0,sourceTag);//已选中
                                }else {
                                    CartEventBus.postCartGoods(""+goods.getGoodsId(),shopId,position,1,sourceTag);//未选中
                                }
                            }
                        }
                    }
                }
            });

            ImageView imgGoodsImage=(ImageView)convertView.findViewById(R.id.imgGoodsImage);
            Glide.with(context)
                    .load(goods.getPic())
                    .apply(glideOptions)
                    .into(imgGoodsImage);
            // Tapping the image posts a GoodsInfoBean carrying only goodsId and goodsName, tagged
            // with sourceTag.
            imgGoodsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsInfoBean goodsinfo=new GoodsInfoBean();
                    goodsinfo.setGoodsId(goods.getGoodsId());
                    goodsinfo.setGoodsName(goods.getGoodsName());
                    LiveEventPoster.postGoodsInfo(goodsinfo,sourceTag);
                }
            });
            txtGoodsName=(TextView)convertView.findViewById(R.id.txtGoodsName);
            if(goods.getGoodsName()!=null) {
                txtGoodsName.setText(goods.getGoodsName());
            }

            txtGoodsAttr=(TextView)convertView.findViewById(R.id.txtGoodsAttr);
            // Joins colour and size with ";": colour "Red" and size "XL" give "Red;XL", and a lone
            // size gives "XL". When both are empty the text view keeps its layout text.
            StringBuffer sbName=new StringBuffer(64);
            if(!com.blankj.utilcode.util.StringUtils.isEmpty(goods.getColorName())) {
                sbName.append(goods.getColorName());
            }
            if(!com.blankj.utilcode.util.StringUtils.isEmpty(goods.getSizeName())) {
                if(sbName.length()>0) {
                    sbName.append(";");
                }
                sbName.append(goods.getSizeName());
            }
            if(sbName.length() > 0){
                txtGoodsAttr.setText(sbName.toString());
            }

            txtGoodsPrice=(TextView)convertView.findViewById(R.id.txtGoodsPrice);
            // The null check is on getPrice, but the text shown comes from getShowPrice.
            if(goods.getPrice()!=null) {
                txtGoodsPrice.setText(goods.getShowPrice());
            }

            View imgGoodsImageSize=convertView.findViewById(R.id.imgGoodSize);
            imgGoodsImageSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete event key is goodsId&attId or the bare goodsId. Unlike the
                    // selection key, the food code is never part of it.
                    if(goods.getAttId()!=null && goods.getAttId()>0){
                        CartEventBus.postCartGoodsDel(goods.getGoodsId()+"&"+goods.getAttId(),shopId,position,sourceTag);
                    }else {
                        CartEventBus.postCartGoodsDel(""+goods.getGoodsId(),shopId,position,sourceTag);
                    }
                }
            });

            // Wires the minus and plus buttons for this row; position is sent with each count
            // event.
            bindNumControls(convertView, goods,position);

            List<GoodsFoodBean> lstGoodsFood = goods.getLstGoodsFood();
            LinearLayout llyFood = (LinearLayout)convertView.findViewById(R.id.llyFood);
            // Each food item with a non-null name adds one inflated row. Its child foods, when
            // present, are shown as the child list's toString().
            if(lstGoodsFood != null && lstGoodsFood.size() > 0){
                llyFood.setVisibility(View.VISIBLE);
                for (int i = 0; i < lstGoodsFood.size(); i++) {
                    GoodsFoodBean foodBean = lstGoodsFood.get(i);
                    if(foodBean.getName() != null){
                        LinearLayout foodLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_item_goods_food, null);
                        TextView txtFoodName = (TextView)foodLayout.findViewById(R.id.txtFoodName);
                        txtFoodName.setText(foodBean.getName());
                        TextView txtChildFoodName = (TextView)foodLayout.findViewById(R.id.txtChildFoodName);
                        if(lstGoodsFood.get(i).getLstChildFood() != null && lstGoodsFood.get(i).getLstChildFood().size() > 0){
                            txtChildFoodName.setText(lstGoodsFood.get(i).getLstChildFood().toString());
                        }
                        llyFood.addView(foodLayout);
                    }
                }
            }else {
                llyFood.setVisibility(View.GONE);
            }
            // 最后一项时根据选中数量设置商户的全选状态
            if(position==goodsList.size()-1){
                if(goodsList.size()==countSelected()){
                    listener.setMerchantChecked(index,1);
                }else {
                    listener.setMerchantChecked(index,0);
                }
            }
        }catch(Exception e){

            // Any exception while binding is logged, and an unbound blank row layout is returned
            // instead, so one bad bean does not stop the rest of the list from drawing.
            Log.e("cartGoodsItemAdapter",String.valueOf(e.getLocalizedMessage()),e);
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_goods_item_layout, null);
        }
        return convertView;

    }
    /**
     * Reads num and maxCount from the bean on each tap rather than at bind time, so repeated taps
     * build on the bean's updated value. At bind only the active states are set; otherwise the
     * layout's default icons remain.
     */
    private void bindNumControls( View convertView, final GoodsOrderbean goods,final int i) {
        final ImageView decrementButton = (ImageView)convertView.findViewById(R.id.imgRemoveNum);
        final ImageView addButton = (ImageView)convertView.findViewById(R.id.imgAddNum);
        final TextView numText = (TextView)convertView.findViewById(R.id.txtNum);
        if(goods.getNum()!=null){
            numText.setText(""+goods.getNum());
        }
        // Minus looks active only when num is above 1; plus looks disabled once num reaches
        // maxCount.
        if(goods.getNum()!=null && goods.getNum() > 1){
            decrementButton.setImageResource(R.drawable.time_buy_sub_true);
        }

        if (goods.getNum()!=null && goods.getNum() >= goods.getMaxCount()) {
            addButton.setImageResource(R.drawable.time_buy_add_false);
        }

        decrementButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Example: num 3, maxCount 3. Minus drops num to 2, writes it to the text and the
                // bean, keeps minus active and posts 2; since 2 is below 3, plus is re-enabled. At
                // num 1 nothing changes and a toast is shown instead.
                int currentNum = goods.getNum();
                int maxCount = goods.getMaxCount();
                if (currentNum > 1){
                    --currentNum;
                    numText.setText(""+currentNum);
                    goods.setNum(currentNum);
                    if (currentNum == 1){
                        decrementButton.setImageResource(R.drawable.time_buy_sub_false);
                    }else{
                        decrementButton.setImageResource(R.drawable.time_buy_sub_true);
                    }
                    CartEventBus.postCartGoodsCount(currentNum, shopId,i,sourceTag);
                }else {
                    ToastHelper.getInstance(context).showToast("该宝贝不能减少了哦~");
                }
                if (currentNum < maxCount){
                    addButton.setImageResource(R.drawable.time_buy_add_true);
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                int currentNum = goods.getNum();
                int maxCount = goods.getMaxCount();
                // At maxCount the tap does nothing and posts nothing. Example: num 2, maxCount 3
                // gives 3; plus switches to disabled, minus stays active, and 3 is posted.
                if(currentNum < maxCount){
                    ++currentNum;
                    numText.setText(""+currentNum);
                    goods.setNum(currentNum);
                    addButton.setImageResource(R.drawable.time_buy_add_true);
                    if (currentNum == maxCount){
                        addButton.setImageResource(R.drawable.time_buy_add_false);
                    }
                    if (currentNum > 1) {
                        decrementButton.setImageResource(R.drawable.time_buy_sub_true);
                    }
                    CartEventBus.postCartGoodsCount(currentNum, shopId,i,sourceTag);
                }
            }
        });
    }

    /**
     * Builds each row's key by the same rule as getView and counts the keys present in
     * selectedKeys. Rows drawn as closed are skipped, and an empty goods list returns 0.
     */
    private int countSelected() {
        int n = 0;
        for (GoodsOrderbean g : goodsList) {
            Integer s = g.getStatus();
            if (s != null && s == 2 && isReadOnly && !isEditMode) {
                continue;
            }
            String key;
            if (g.getFoodCode() != null && !"".equals(g.getFoodCode())) {
                key = g.getGoodsId() + "&" + g.getFoodCode();
            } else if (g.getAttId() != null && g.getAttId() > 0) {
                key = g.getGoodsId() + "&" + g.getAttId();
            } else {
                key = "" + g.getGoodsId();
            }
            if (selectedKeys.contains(key)) {
                n++;
            }
        }
        return n;
    }


}
