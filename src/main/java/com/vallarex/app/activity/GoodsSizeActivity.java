/*
 * Lets the user pick a color, a size and a quantity for one product, and checks that choice
 * against the stock of each color/size combination. onCreate reads the product and a display mode
 * from the Intent, binds the views and listeners, then requests the product's sizes, colors and
 * combination records. The callback stores the three lists and draws the color and size chips.
 * Each chip tap toggles selectedColorId or selectedSizeId, redraws both chip groups so that
 * combinations without stock are greyed out and not clickable, then refreshes the stock label and
 * the summary text. The buy button runs buildOrder, which checks the selection and looks up the
 * matching combination record.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.GoodsAttBean;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.extendview.FlowLayout;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 产品颜色分类、尺码、数量填写
 */
public class GoodsSizeActivity extends BaseActivity {

    /**
     * Product passed in through the "goodsInfo" extra; it supplies the goods id for the request,
     * plus the cover, name and prices. It is dereferenced without a null check in initView and
     * requestAttributes.
     */
    private GoodsInfoBean goodsInfo;
    /**
     * Display mode from the "type" extra, defaulting to 1: a value of 1 shows the add-to-cart bar,
     * and any other value shows the buy bar.
     */
    private Integer type;

    private RelativeLayout buyLayout;
    private RelativeLayout addCartLayout;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;

    private FlowLayout colorFlowLayout;
    private FlowLayout sizeFlowLayout;
    private LinearLayout animatedLayout;
    private TextView quantityText;
    private ImageView minusButton;
    private ImageView plusButton;
    private TextView stockText;
    private TextView selectedText;

    /**
     * These three lists are null until the attribute response arrives. attList holds one record
     * per color/size combination with its stock count, and it drives every availability check.
     */
    private List<GoodsSizeBean> sizeList;
    private List<GoodsColorBean> colorList;
    private List<GoodsAttBean> attList;
    //已经选择的尺码、颜色id
    private Integer selectedSizeId;
    /**
     * Set and cleared together with selectedSizeId on each tap. A null id means nothing is chosen,
     * and 0 is assigned when the product has no sizes; the checks for a value above 0 treat both
     * as "no filter".
     */
    private String selectedSizeName;
    private Integer selectedColorId;
    private String selectedColorName;

    //选择的商品数量
    private int quantity = 1;
    //库存量
    private int stockCount = 0;

    /**
     * Left empty, so the callback has no effect on this screen.
     */
    @Override
    public void requestResult(List<String> list, List<String> list1, int i) {

    }
    /**
     * 展示颜色列表
     */
    private void showColors(final List<GoodsColorBean> colors){
        // Rebuilds the whole color group on every call; a null or empty list hides the container
        // instead.
        if(colors!=null && colors.size()>0){
            // Needed because this runs again after every tap; without it the chips would be
            // appended a second time.
            colorFlowLayout.removeAllViews();
            findViewById(R.id.colorCantainer).setVisibility(View.VISIBLE);
            //根据尺寸规格判断颜色是否可用
            List<String> colorIds = null;
            // Only a positive size id restricts the colors. With none chosen (null), or no sizes
            // at all (0), colorIds stays null and every color is enabled.
            if(selectedSizeId!=null && selectedSizeId>0){
                colorIds = getColorIdsForSize(selectedSizeId);
            }
            for(int i=0; i<colors.size(); i++){
                final GoodsColorBean colorBean_a = colors.get(i);
                RelativeLayout colorItem = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.goods_size_item, null);
                final TextView txtName = (AlignTextView) colorItem.findViewById(R.id.txtName);
                txtName.setText(colors.get(i).getName());
                final LinearLayout paymentBlock = (LinearLayout)colorItem.findViewById(R.id.paymentBlock);
                boolean isValid = true;
                //判断颜色是否可用
                if(colorIds != null){
                    // The ids are compared as strings because the helper returns strings, so id 1
                    // is matched as "1".
                    if(colorIds.contains(""+colorBean_a.getId())){
                        if(selectedColorId!=null && selectedColorId.intValue()==colorBean_a.getId().intValue()){
                            paymentBlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_corner));
                            txtName.setTextColor(getResources().getColor(R.color.from_pay_publish));
                        }else{
                            paymentBlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.payment_border_item));
                            txtName.setTextColor(getResources().getColor(R.color.from_title));
                        }
                    }else{
                        isValid = false;
                        paymentBlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.payment_border_item));
                        txtName.setTextColor(getResources().getColor(R.color.from_dark));
                    }
                }else{
                    if(selectedColorId!=null && selectedColorId.intValue()==colorBean_a.getId().intValue()){
                        paymentBlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_corner));
                        txtName.setTextColor(getResources().getColor(R.color.from_pay_publish));
                    }else{
                        paymentBlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.payment_border_item));
                        txtName.setTextColor(getResources().getColor(R.color.from_title));
                    }
                }
                // Only available chips get a click listener, so a greyed color can't be selected.
                if(isValid) {
                    // The loop index is copied into a final local so that the anonymous listener
                    // can capture it.
                    final int it = i;
                    colorItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps for which ClickThrottle.isFastClick returns true are ignored.
                            if(!ClickThrottle.isFastClick()) {
                                Integer id = colors.get(it).getId();
                                String name = colors.get(it).getName();
                                // Tapping the color that is already selected deselects it; tapping
                                // any other color replaces the selection.
                                if (selectedColorId != null && selectedColorId.intValue() == id.intValue()) {
                                    selectedColorId = null;
                                    selectedColorName = null;
                                } else {
                                    selectedColorId = id;
                                    selectedColorName = name;
                                }
                                // The colors are redrawn to move the highlight, and then the
                                // sizes, because size availability depends on the new
                                // selectedColorId.
                                showColors(colors);
                                //选中的颜色变化，更新尺码的可用状态
                                showSizes(sizeList);
                                //刷新库存
                                updateStock();
                                updateSelectedText();
                            }
                        }
                    });
                }
                colorFlowLayout.addView(colorItem);
            }
        }else{
            findViewById(R.id.colorCantainer).setVisibility(View.GONE);
        }
    }

    /**
     * Posts the goods id and, on a successful response, fills sizeList, colorList and attList and
     * draws the first state of the screen.
     */
    private void requestAttributes(){
        final Context context = this;
        Map<String,String> params = new HashMap<>();
        params.put("goodsId", ""+goodsInfo.getGoodsId());
        ApiClient.request(context, ApiClient.lifeUri, params, "qd.app.life.goods.att", new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity res) throws IOException {
                String json = res.getRetDetail();
                HttpResultModel baseResult = res.parseResult(json);
                // Only a response code of 200 with a non-empty payload is used; any other result
                // leaves the lists null and the chips undrawn.
                if(baseResult != null && baseResult.getRespcode() == 200){
                    // 成功
                    String values = baseResult.getJson();
                    if(!StringUtils.isEmpty(values)){
                        // fastjson maps the payload onto GoodsAttribute, whose three lists become
                        // the shared state.
                        GoodsAttribute goodsAttribute = JSON.parseObject(values, GoodsAttribute.class);
                        sizeList = goodsAttribute.getLstGoodsSize();
                        colorList = goodsAttribute.getLstGoodsColr();
                        attList = goodsAttribute.getLstGoodsAtt();
                        if(colorList!=null && colorList.size()>0){
                            showColors(colorList);
                        } else{
                            // 0 marks "this product has no colors". It makes the id non-null, so
                            // updateStock can match a record whose colorId is 0, and showSizes
                            // treats it as no color filter.
                            selectedColorId=0;
                        }
                        if(sizeList!=null && sizeList.size()>0){
                            showSizes(sizeList);
                        }else{
                            // Same convention for sizes: 0 means the product has none, so
                            // selectedSizeId is non-null but filters nothing.
                            selectedSizeId=0;
                        }
                        // Runs once the lists are set; with no full selection yet, it shows the
                        // total stock of all records.
                        updateStock();
                    }
                }
            }

            // Failures are ignored here; the screen keeps its layout with no chips.
            @Override
            public void onFailure(HttpEntity res) throws IOException {

            }
        });
    }

    /**
     * 读取传入的商品数据
     */
    private void readIntent() {
        Intent intent = getIntent();
        goodsInfo = (GoodsInfoBean) intent.getSerializableExtra("goodsInfo");
        // A missing extra gives type 1, the add-to-cart mode.
        type = intent.getIntExtra("type", 1);
    }

    /**
     * 展示尺码列表
     */
    private void showSizes(final List<GoodsSizeBean> sizes){
        // Mirror of showColors: it rebuilds the size group from scratch, or hides the container
        // when the list is null or empty.
        if(sizes!=null && sizes.size()>0){
            sizeFlowLayout.removeAllViews();
            findViewById(R.id.sizeCantainer).setVisibility(View.VISIBLE);
            //根据选择颜色判断可用尺码id
            List<String> sizeIds = null;
            // Only a positive color id restricts the sizes; null or 0 leaves sizeIds null, so
            // every size is enabled.
            if(selectedColorId!=null && selectedColorId>0){
                sizeIds = getSizeIdsForColor(selectedColorId);
            }
            for(int i=0; i<sizes.size(); i++){
                final GoodsSizeBean sizeBean_a = sizes.get(i);
                RelativeLayout sizeItem = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.goods_size_item, null);
                AlignTextView txtName = (AlignTextView) sizeItem.findViewById(R.id.txtName);
                LinearLayout paymentBlock = (LinearLayout)sizeItem.findViewById(R.id.paymentBlock);
                txtName.setText(sizes.get(i).getName());
                boolean isValid = true;
                //判断是否有效
                if(sizeIds!=null){
                    // For example, with color 2 selected and records (size 5, color 2, count 4)
                    // and (size 6, color 2, count 0), sizeIds is ["5"], so size 6 is greyed out
                    // and gets no listener.
                    if(sizeIds.contains(""+sizeBean_a.getId())){
                        if(selectedSizeId!=null && selectedSizeId.intValue()==sizeBean_a.getId().intValue()){
                            paymentBlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_corner));
                            txtName.setTextColor(getResources().getColor(R.color.from_pay_publish));
                        }else{
                            paymentBlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.payment_border_item));
                            txtName.setTextColor(getResources().getColor(R.color.from_title));
                        }
                    }else{
                        isValid = false;
                        paymentBlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.payment_border_item));
                        txtName.setTextColor(getResources().getColor(R.color.from_dark));
                    }
                }else{
                    if(selectedSizeId!=null && selectedSizeId.intValue()==sizeBean_a.getId().intValue()){
                        paymentBlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_corner));
                        txtName.setTextColor(getResources().getColor(R.color.from_pay_publish));
                    }else{
                        paymentBlock.setBackgroundDrawable(getResources().getDrawable(R.drawable.payment_border_item));
                        txtName.setTextColor(getResources().getColor(R.color.from_title));
                    }
                }
                // Greyed sizes get no listener, so only sizes that have stock for the chosen color
                // can be picked.
                if(isValid){
                    final int it = i;
                    sizeItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!ClickThrottle.isFastClick()) {
                                Integer id = sizes.get(it).getId();
                                String name = sizes.get(it).getName();
                                // A tap on the selected size clears it; a tap on another size
                                // replaces it.
                                if (selectedSizeId != null && selectedSizeId.intValue() == id.intValue()) {
                                    selectedSizeId = null;
                                    selectedSizeName = null;
                                } else {
                                    selectedSizeId = id;
                                    selectedSizeName = name;
                                }
                                // The sizes are redrawn for the highlight, then the colors, whose
                                // availability depends on the new selectedSizeId, then stock and
                                // text.
                                showSizes(sizes);
                                //选中尺码变化，更新颜色可用状态
                                showColors(colorList);
                                updateStock();
                                updateSelectedText();
                            }
                        }
                    });
                }
                sizeFlowLayout.addView(sizeItem);
            }
        }else{
            findViewById(R.id.sizeCantainer).setVisibility(View.GONE);
        }
    }

    /**
     * Returns, as strings, the color ids of every record for the given size with a positive count.
     * The list can contain duplicates and is empty when attList is null or empty, which greys out
     * every color.
     */
    private List<String> getColorIdsForSize(Integer sizeId){
        List<String> colorIds = new ArrayList<String>();
        if(attList!=null && attList.size()>0){
            for(int i=0; i<attList.size(); i++){
                GoodsAttBean att = attList.get(i);
                if(att==null){
                    continue;
                }
                // Every non-null record needs a non-null sizeId here, because intValue is called
                // without a check.
                if(att.getSizeId().intValue()==sizeId.intValue()){
                    Integer quantity = att.getCount();
                    // Records with a null or zero count don't make their color available.
                    if(quantity!=null && quantity > 0){
                        colorIds.add(""+att.getColorId());
                    }
                }
            }
        }
        return colorIds;
    }

    /**
     * Mirror of getColorIdsForSize: it returns, as strings, the size ids of records for the given
     * color with a positive count, or an empty list when attList is null or empty.
     */
    private List<String> getSizeIdsForColor(Integer colorId){
        List<String> sizeIds = new ArrayList<String>();
        if(attList!=null && attList.size()>0){
            for(int i=0; i<attList.size(); i++){
                GoodsAttBean att = attList.get(i);
                if(att==null){
                    continue;
                }
                // As above, every non-null record needs a non-null colorId.
                if(att.getColorId().intValue()==colorId.intValue()){
                    Integer quantity = att.getCount();
                    if(quantity!=null && quantity > 0){
                        sizeIds.add(""+att.getSizeId());
                    }
                }
            }
        }
        return sizeIds;
    }

    /**
     * 校验已选尺码、颜色，并生成订单商品
     */
    private void buildOrder(){
        // att keeps the last record examined in the search below; it is only meaningful when found
        // is true.
        GoodsAttBean att = null;
        boolean found = false;
        // The prompt prefix gets a label appended for each missing choice, so missing both a size
        // and a color gives the prefix followed by both labels.
        StringBuffer warnMsg = new StringBuffer(128);
        warnMsg.append("请选择");
        boolean isError = false;
        if(sizeList!=null && sizeList.size()>0){
            // A size is only required when the product has sizes; the color check below follows
            // the same rule.
            if(selectedSizeId==null || selectedSizeId==0){
                warnMsg.append(" 尺码");
                isError = true;
            }
        }
        if(colorList!=null && colorList.size()>0){
            if (selectedColorId == null || selectedColorId == 0) {
                warnMsg.append(" 颜色分类");
                isError = true;
            }
        }
        if(isError){
            ToastHelper.getInstance(GoodsSizeActivity.this).showToast(warnMsg.toString());
        }else{
            //找到对应的属性
            if(attList!=null && attList.size()>0){
                // The match depends on which dimensions exist: both ids when there are sizes and
                // colors, otherwise just the one list present. The first matching record wins, and
                // its count is not checked here.
                for(int i=0; i<attList.size(); i++){
                    att = attList.get(i);
                    if(att==null){
                        continue;
                    }
                    if(sizeList!=null && sizeList.size()>0 && colorList!=null && colorList.size()>0){
                        if(att.getSizeId().intValue()==selectedSizeId.intValue() && att.getColorId().intValue()==selectedColorId.intValue()){
                            found = true;
                            break;
                        }
                    }else if(sizeList!=null && sizeList.size()>0){
                        if(att.getSizeId().intValue()==selectedSizeId.intValue()){
                            found = true;
                            break;
                        }
                    }else if(colorList!=null && colorList.size()>0){
                        if(att.getColorId().intValue()==selectedColorId.intValue()){
                            found = true;
                            break;
                        }
                    }
                }
            }
            // With at least one dimension present and no matching record, a no-stock toast is
            // shown and the method stops. A product with neither sizes nor colors goes on without
            // an attId.
            if(!found && ((sizeList!=null && sizeList.size()>0) || (colorList!=null && colorList.size()>0))){
                ToastHelper.getInstance(GoodsSizeActivity.this).showToast("该规格暂无库存");
                return;
            }
            // Copies the quantity, cover, name, type id, the chosen names and prices from the
            // product into the order item.
            GoodsOrderbean goodsOrder = new GoodsOrderbean();
            //商品数量
            goodsOrder.setNum(quantity);
            //商品封面图片
            goodsOrder.setPic(goodsInfo.getCoverPic()!=null ? goodsInfo.getCoverPic().getValue() : null);
            //商品名称
            goodsOrder.setGoodsName(goodsInfo.getGoodsName());
            goodsOrder.setTypeId(goodsInfo.getTypeId());
            // attId is set only when a record matched, so att is never read after a search that
            // failed.
            if(found){
                goodsOrder.setAttId(att.getId());
            }
            if(selectedColorId!=null && selectedColorId>0){
                //商品颜色
                goodsOrder.setColorName(selectedColorName);
            }
            if(selectedSizeId!=null && selectedSizeId>0){
                goodsOrder.setSizeName(selectedSizeName);
            }
            //商品价格
            if(goodsInfo.getDiscount() != null && goodsInfo.getGoodsShowPrice() != null){
                goodsOrder.setPrice(goodsInfo.getDiscount());
                goodsOrder.setShowPrice(goodsInfo.getGoodsShowPrice());
            }else if(goodsInfo.getPrice() != null && goodsInfo.getOriginalShowPrice()!=null){
                goodsOrder.setPrice(goodsInfo.getPrice());
                goodsOrder.setShowPrice(goodsInfo.getOriginalShowPrice());
            }
        }

    }

    /**
     * 根据选择的颜色和尺码，更新库存和数量
     */
    private void updateStock(){
        // Does nothing when attList is null or empty, so the stock label keeps its layout text.
        if(attList!=null && attList.size()>0){
            int stockSum = 0;
            boolean hasResult = false;
            for(int i=0; i<attList.size(); i++){
                GoodsAttBean goodsAttBean = attList.get(i);
                // A null record or a null count counts as 0 stock.
                int count = (goodsAttBean!=null && goodsAttBean.getCount()!=null) ? goodsAttBean.getCount() : 0;
                // An exact match needs both ids non-null. The matched record's count becomes
                // stockCount, which caps the plus button, and a quantity above it is reset to 1.
                if(selectedColorId!=null && selectedSizeId!=null && goodsAttBean!=null && goodsAttBean.getColorId().intValue()==selectedColorId.intValue() && goodsAttBean.getSizeId().intValue()==selectedSizeId.intValue()){
                    stockCount = count;
                    stockText.setText("库存" + stockCount + "件");
                    if(stockCount<quantity){
                        //重置数量
                        quantity = 1;
                        quantityText.setText("" + quantity);
                    }
                    hasResult=true;
                    break;
                }
                // Only records before an exact match are added, and the sum is used only when
                // there is no match.
                stockSum +=count;
            }
            // With no full selection, the label shows the total: counts 3, 0 and 5 give 8, and the
            // quantity is reset to 1.
            if(!hasResult){
                stockText.setText("库存" + stockSum + "件");
                quantity = 1;
                quantityText.setText("" + quantity);
            }
        }
    }

    /**
     * 更新已选择的文本
     */
    private void updateSelectedText(){
        // The color name is put in double quotes, followed by the size name in quotes after a
        // space; for color Red and size M that gives the prefix, then "Red" "M".
        StringBuffer sb = new StringBuffer();
        sb.append("已选：");
        if(!StringUtils.isEmpty(selectedColorName)){
            sb.append("\""+selectedColorName+"\"");
        }
        if(!StringUtils.isEmpty(selectedSizeName)){
            sb.append(" \""+selectedSizeName+"\"");
        }
        // When neither name is set, a fixed prompt asking for a size and a color is shown instead
        // of the bare prefix.
        if(StringUtils.isEmpty(selectedColorName) && StringUtils.isEmpty(selectedSizeName)){
            selectedText.setText("请选择 尺码 颜色分类");
        }else{
            selectedText.setText(sb.toString());
        }

    }


    /**
     * Must run after readIntent, because it reads type and goodsInfo, and before bindListeners,
     * which uses the button fields assigned here.
     */
    private void initView(){

        buyLayout = (RelativeLayout) findViewById(R.id.buyLayout);
        addCartLayout = (RelativeLayout) findViewById(R.id.addCartLayout);
        leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
        rightLayout = (RelativeLayout) findViewById(R.id.rightLayout);
        if(type!=null) {
            if(type == 1) {
                buyLayout.setVisibility(View.GONE);
                addCartLayout.setVisibility(View.VISIBLE);
                // In cart mode each half-bar gets half of what remains of the screen width after
                // 48dp; for a width of 1080 where dpToPx(48) returns 144, each half is (1080 -
                // 144) / 2 = 468.
                int dismatX = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(48.0F))/2;
                leftLayout.getLayoutParams().width=dismatX;
                rightLayout.getLayoutParams().width=dismatX;
            }else{
                buyLayout.setVisibility(View.VISIBLE);
                addCartLayout.setVisibility(View.GONE);
            }
        }


        ImageView coverImage = (ImageView) findViewById(R.id.coverImage);
        if(goodsInfo.getCoverPic()!=null) {
            // The cover is loaded with all four corners rounded, using radius 4 and margin 0.
            RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL));
            Glide.with(this).load(goodsInfo.getCoverPic().getValue()).apply(myOptions).into(coverImage);
        }
        TextView priceText = (TextView) findViewById(R.id.priceText);
        // The label uses the same price precedence as buildOrder, so the shown price matches the
        // one ordered; if neither pair is complete, the label keeps its layout text.
        if(goodsInfo.getDiscount() != null && goodsInfo.getGoodsShowPrice() != null){
            priceText.setText(goodsInfo.getGoodsShowPrice());
        }else if(goodsInfo.getPrice() != null && goodsInfo.getOriginalShowPrice()!=null){
            priceText.setText(goodsInfo.getOriginalShowPrice());
        }

        colorFlowLayout = (FlowLayout) findViewById(R.id.colorFlowLayout);
        sizeFlowLayout = (FlowLayout) findViewById(R.id.sizeFlowLayout);

        animatedLayout = (LinearLayout) findViewById(R.id.animatedLayout);
        // Attaches the up2down animation to the selection panel.
        animatedLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.up2down));

        RelativeLayout modifyLayout = (RelativeLayout) findViewById(R.id.modifyLayout);
        quantityText = (TextView) findViewById(R.id.quantityText);
        minusButton = (ImageView) findViewById(R.id.minusButton);
        plusButton = (ImageView) findViewById(R.id.plusButton);
        stockText = (TextView) findViewById(R.id.stockText);
        selectedText = (TextView) findViewById(R.id.selectedText);

    }

    /**
     * 绑定监听
     */
    public void bindListeners() {
        // Back closes the screen through the finish override, which adds the exit animation.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*左按钮监听器*/
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1; reaching 1 switches the minus icon to its
                // disabled image.
                if(quantity > 1){
                    quantity = quantity-1;
                    quantityText.setText(""+quantity);
                    if(quantity == 1) {
                        minusButton.setImageResource(R.drawable.modify_minus_no);
                    }else{
                        minusButton.setImageResource(R.drawable.modify_minus_ok);
                    }
                }
                // Lowering the quantity below stockCount re-enables the plus icon.
                if(quantity < stockCount){
                    plusButton.setImageResource(R.drawable.modify_plus_ok);
                }
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is capped at stockCount: with stockCount 3 and quantity 2, a tap
                // gives 3 and the plus icon switches to disabled. With stockCount 0 or 1, the
                // quantity stays at 1.
                if(quantity < stockCount){
                    quantity = quantity+1;
                    quantityText.setText(""+quantity);
                    plusButton.setImageResource(R.drawable.modify_plus_ok);
                }
                if(quantity==stockCount){
                    plusButton.setImageResource(R.drawable.modify_plus_no);
                }
                if(quantity > 1) {
                    minusButton.setImageResource(R.drawable.modify_minus_ok);
                }
            }
        });
        /*购买按钮监听器*/
        findViewById(R.id.buyLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled like the chip taps, so a quick double tap runs buildOrder only once.
                if (!ClickThrottle.isFastClick()) {
                    buildOrder();
                }
            }
        });

    }

    /**
     * The transition is overridden after super.finish, so the panel leaves with bottom_out_new and
     * 0 means no enter animation for the screen beneath it.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.bottom_out_new);
    }

    /**
     * The order matters: readIntent fills goodsInfo and type for initView, initView assigns the
     * fields that bindListeners uses, and requestAttributes comes last because its callback draws
     * into the flow layouts.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.onCreate(bundle,3);
        overridePendingTransition(R.anim.bottom_in_new, R.anim.bottom_out_new);
        StatusBarUtil.setDarkStatusBarIcons(this);
        setContentView(R.layout.activity_goods_size);
        readIntent();
        initView();
        bindListeners();
        requestAttributes();
    }
}
