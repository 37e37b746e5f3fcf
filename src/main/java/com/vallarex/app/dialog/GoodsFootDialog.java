/*
 * Presents a bottom-sheet dialog where the shopper picks add-on options for one goods item, sets a
 * quantity and then buys now or adds it to the cart. The fragment inflates its views, then builds
 * one group row per option group, either from a list already supplied or from a server request.
 * Taps on option chips update a shared selection map, which is repainted and later turned into
 * order beans. Quantity is capped by stock and, during an active flash sale, units past the sale
 * quota are billed at the regular price. The goods bean and listener must be set before the view
 * is created, because view setup reads them at once.
 */
package com.vallarex.app.dialog;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.GoodsFoodBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.GoodsSeckillBean;
import com.vallarex.app.framework.model.MerchantGoodsFoodBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.OrderListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.framework.date.Base64Util;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.extendview.FlowLayout;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all state in fields, not in the arguments Bundle, so newInstance and the setters are the
 * only way to give it goods and a listener.
 */
public class GoodsFootDialog extends DialogFragment {

    private RelativeLayout submitLayout;
    private RelativeLayout buyLayout;
    private RelativeLayout cartLayout;
    private RelativeLayout nextPay;
    private TextView txtPriceTotal;
    private TextView txtTotal;
    /**
     * Stock cap read from the goods in initView. Zero means nothing can be bought, and setBuyCount
     * then pins the quantity at 1 and greys out both buttons.
     */
    private int maxCount = 0;
    private ImageView delImage;
    private ImageView addImage;
    /**
     * Quantity the shopper has chosen. It starts at 1 and is only changed by the minus and plus
     * buttons and by the clamping in setBuyCount.
     */
    private int buyCount = 1;
    private TextView editCount;
    /**
     * Stays null unless a flash sale is running. When set, it is the number of units sold at the
     * sale price before the plus button asks for confirmation.
     */
    private Integer seckillCount;
    private TextView seckillCountText;

    private GoodsInfoBean mGoodsInfoBean;

    /**
     * 1 shows the two-button row (cart and buy). Any other non-null value shows the single button,
     * whose click uses 2 for the cart and 3 for buy. When it is null, the layout visibility is
     * left unchanged.
     */
    private Integer selectType;

    private View rootView;

    private LinearLayout contentLayout;

    private ActionBar.LayoutParams flowLayoutParams;

    private OrderListener mOnGoodsAttListener;

    /**
     * Option groups from the server. Each group holds child options in getLstChildFood.
     */
    private List<MerchantGoodsFoodBean> lstGoodsFoodBean;

    /**
     * Maps a group id to the ids of its selected children. It is a LinkedHashMap, so the order
     * bean lists groups in the order they were first tapped. A group keeps its key even after all
     * its children are deselected, with an empty list.
     */
    private Map<String,List<String>> lstSelectChild = new LinkedHashMap<>();

    /**
     * Maps a group id to a map of child id to the chip TextView. initSelectText walks it to
     * repaint every chip.
     */
    private Map<String,Map<String,TextView>> mapAllText = new HashMap<>();
    /**
     * Maps group id to group bean and child id to child bean. Only the first bean seen for an id
     * is kept. Ids are turned into strings with +"", so they match the keys in lstSelectChild.
     */
    private Map<String,MerchantGoodsFoodBean> mapParent = new HashMap<>();
    private Map<String,MerchantGoodsFoodBean> mapChild = new HashMap<>();
    /**
     * Maps each mandatory group's id to its name. It is rebuilt on every initContentLayout, and
     * its names feed the "please select" toasts.
     */
    private Map<String,String> mapMandatory = new HashMap<>();

    /**
     * Finds the fixed views and fills price, picture and stock from mGoodsInfoBean. It must run
     * before initData, because it sets contentLayout, and before initOnClick, which uses the plus
     * and minus images.
     */
    private void initView(){

        submitLayout = rootView.findViewById(R.id.rel_btns);
        buyLayout = rootView.findViewById(R.id.rel_add_buy);
        cartLayout = rootView.findViewById(R.id.rl_add_cart);
        nextPay = rootView.findViewById(R.id.rel_next_pay);
        txtPriceTotal = rootView.findViewById(R.id.moreSelectedPrice);
        txtTotal = rootView.findViewById(R.id.txt_total);
        delImage = rootView.findViewById(R.id.img_del);
        addImage = rootView.findViewById(R.id.img_add);
        editCount = rootView.findViewById(R.id.edt_num);

        if(selectType!=null){
            if(selectType == 1) {
                submitLayout.setVisibility(View.GONE);
                buyLayout.setVisibility(View.VISIBLE);
                // Splits the row between the two buttons. For example, on a 1080 px screen where
                // 48 dp converts to 144 px, each button gets (1080 - 144) / 2 = 468 px.
                int width = (ScreenUtil.getScreenWidth(rootView.getContext()) - ScreenUtil.dpToPx(48.0F))/2;
                cartLayout.getLayoutParams().width = width;
                nextPay.getLayoutParams().width = width;
            }else {
                submitLayout.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.GONE);
            }
        }

        ImageView goodsImage = rootView.findViewById(R.id.ivShopImage);
        // With no cover picture the image view keeps whatever the layout gives it.
        if(mGoodsInfoBean.getCoverPic()!=null) {
            RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(rootView.getContext(), GlideRoundTransform.CornerType.ALL));
            Glide.with(rootView.getContext())
                    .load(mGoodsInfoBean.getCoverPic().getValue())
                    .apply(options).into(goodsImage);
        }

        LinearLayout originLayout = (LinearLayout) rootView.findViewById(R.id.linear_origin);
        LinearLayout seckillLayout = (LinearLayout) rootView.findViewById(R.id.linear_seckill);
        seckillCountText = rootView.findViewById(R.id.txt_seckill_total);
        GoodsSeckillBean goodsSeckillBean = mGoodsInfoBean.getGoodsSeckill();
        // A flash sale counts as active only when getIsStart is exactly 1. A null or any other
        // value falls through to the regular-price block.
        if(goodsSeckillBean!=null && goodsSeckillBean.getIsStart()!=null && goodsSeckillBean.getIsStart() == 1){
            TextView txtSeckillPrice = rootView.findViewById(R.id.txt_sekill_price);
            seckillLayout.setVisibility(View.VISIBLE);
            originLayout.setVisibility(View.GONE);
            txtSeckillPrice.setText(goodsSeckillBean.getShowPrice());
            // Stores the sale quota that the plus button compares against.
            seckillCount = goodsSeckillBean.getMaxCount();
            seckillCountText.setText(goodsSeckillBean.getMaxCount()+"");

            TextView txtSeckillOriPrice = rootView.findViewById(R.id.txt_seckill_oprice);
            // In sale mode the regular price is shown next to the sale price. It uses the goods
            // show price and falls back to the original show price; if both are empty, the text is
            // left as is.
            if(!StringUtils.isEmpty(mGoodsInfoBean.getGoodsShowPrice())){
                txtSeckillOriPrice.setText(mGoodsInfoBean.getGoodsShowPrice());
            }else if(!StringUtils.isEmpty(mGoodsInfoBean.getOriginalShowPrice())){
                txtSeckillOriPrice.setText(mGoodsInfoBean.getOriginalShowPrice());
            }


        }else {
            // Without a sale the quota row is hidden too, and seckillCount stays null, so the plus
            // button never asks for confirmation.
            rootView.findViewById(R.id.linear_seckill_count).setVisibility(View.GONE);
            seckillLayout.setVisibility(View.GONE);
            originLayout.setVisibility(View.VISIBLE);
            TextView txtPrice = (TextView) rootView.findViewById(R.id.price);
            if(!StringUtils.isEmpty(mGoodsInfoBean.getGoodsShowPrice())){
                txtPrice.setText(mGoodsInfoBean.getGoodsShowPrice());
            }else if(!StringUtils.isEmpty(mGoodsInfoBean.getOriginalShowPrice())){
                txtPrice.setText(mGoodsInfoBean.getOriginalShowPrice());
            }
        }

        // Stock is shown in both total labels.
        maxCount = mGoodsInfoBean.getNums();
        txtTotal.setText(maxCount+"");
        txtPriceTotal.setText(maxCount+"");

        contentLayout = rootView.findViewById(R.id.linear_content);

    }


    /**
     * Makes sure there are option groups to draw. An empty list that was already supplied is drawn
     * at once. Otherwise the groups are fetched for this goods id and drawn when the response
     * arrives.
     */
    private void initData(){

        // A null list always triggers the request. A non-empty list also triggers it, and the
        // reply replaces the list.
        if(lstGoodsFoodBean!=null && lstGoodsFoodBean.size()<=0) {
            initContentLayout();
        }else {
            Map<String,String> paramsMap = new HashMap<String,String>();
            paramsMap.put("goodsId",mGoodsInfoBean.getGoodsId()+"");
            ApiClient.request(rootView.getContext(), ApiClient.lifeUri, paramsMap,
                    ApiUrls.lifeMerchantGoodsFood, new HttpCallback() {
                        @Override
                        public void onSuccess(HttpEntity he) throws IOException {
                            HttpResultModel resultModel = he.parseResult(he.getRetDetail());
                            // Only a 200 response code with a non-empty JSON body rebuilds the
                            // groups. Failures and other codes leave the content area as it was.
                            if (resultModel != null && resultModel.getRespcode() == 200) {
                                String jsonMerchant = resultModel.getJson();
                                if(!StringUtils.isEmpty(jsonMerchant)){
                                    // The body is parsed with fastjson as a list of
                                    // MerchantGoodsFoodBean. The TypeReference keeps the generic
                                    // element type.
                                    lstGoodsFoodBean = JSON.parseObject(jsonMerchant, new TypeReference<List<MerchantGoodsFoodBean>>(){});
                                    initContentLayout();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpEntity he) throws IOException {
                        }
                    });
        }



    }

    /**
     * Rebuilds the whole option area from lstGoodsFoodBean. For each group it inflates a row with
     * the group's title and rule hint, adds one chip per child, and records groups, children and
     * chips in the lookup maps. Finally it repaints the selection. It relies on contentLayout and
     * flowLayoutParams already being set.
     */
    private void initContentLayout(){

        // Clears old rows, since this can run a second time when the server reply arrives.
        if(contentLayout.getChildCount()>0){
            contentLayout.removeAllViews();
        }

        // Mandatory groups are collected again from scratch, so a group dropped from the new list
        // is no longer required.
        mapMandatory.clear();
        for(int i=0; i< lstGoodsFoodBean.size(); i++){

            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(rootView.getContext()).inflate(R.layout.itemlayout_key_flowlayout, null);
            MerchantGoodsFoodBean merchantGoodsFoodBean = lstGoodsFoodBean.get(i);
            TextView txtName = linearLayout.findViewById(R.id.txt1);
            if(merchantGoodsFoodBean.getName()!=null){
                txtName.setText(merchantGoodsFoodBean.getName());
            }
            TextView txtChoice = linearLayout.findViewById(R.id.selection);
            String choice = "";
            // Only getIfMandatory equal to 1 marks a group as mandatory.
            if(merchantGoodsFoodBean.getIfMandatory()!=null && merchantGoodsFoodBean.getIfMandatory() == 1){
                mapMandatory.put(merchantGoodsFoodBean.getId()+"",merchantGoodsFoodBean.getName());
                choice = "必选"+" ";
            }
            // Builds the hint from the choice type. 1 means single choice, 0 means unlimited
            // multiple choice, and any other number N means at most N items. For example, a
            // mandatory group with type 3 shows "(必选 最多选择3项)".
            Integer choiceType = merchantGoodsFoodBean.getChoiceType();
            if(choiceType!=null){
                if(choiceType==1){
                    choice = choice + "单选";
                }else if(choiceType==0){
                    choice = choice + "多选";
                }else{
                    choice = choice + "最多选择"+ choiceType+"项";
                }
            }
            // choice starts as "" and is never null, so the hint is hidden only when the group is
            // neither mandatory nor has a choice type.
            if(choice==null || "".equals(choice)){
                txtChoice.setVisibility(View.GONE);
            }else {
                txtChoice.setVisibility(View.VISIBLE);
                txtChoice.setText("(" + choice + ")");
            }

            // The first bean stored for an id wins. A rebuild with the same ids keeps the earlier
            // beans.
            if(!mapParent.containsKey(merchantGoodsFoodBean.getId()+"")){
                mapParent.put(merchantGoodsFoodBean.getId()+"",merchantGoodsFoodBean);
            }

            List<MerchantGoodsFoodBean> lstChild = merchantGoodsFoodBean.getLstChildFood();
            if(lstChild!=null && lstChild.size()>0){

                FlowLayout linearChildLayout = (FlowLayout)linearLayout.findViewById(R.id.mFlowLayout);

                for(int j=0; j < lstChild.size(); j++){

                    final MerchantGoodsFoodBean childGoodFood = lstChild.get(j);
                    if(!mapChild.containsKey(childGoodFood.getId()+"")){
                        mapChild.put(childGoodFood.getId()+"",childGoodFood);
                    }

                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(rootView.getContext()).inflate(R.layout.item_layout_child, null);

                    TextView textView = (AlignTextView)relativeLayout.findViewById(R.id.tag_name);
                    textView.setText(childGoodFood.getName());
                    // Every chip shares one LayoutParams instance from initFlawLayoutParams,
                    // giving an 8 dp right and bottom gap.
                    relativeLayout.setLayoutParams(flowLayoutParams);
                    linearChildLayout.addView(relativeLayout);

                    // Registers the chip under its group so initSelectText can find it by group id
                    // and child id.
                    if(!mapAllText.containsKey(merchantGoodsFoodBean.getId()+"")){
                        Map<String,TextView> mapChild = new HashMap<String,TextView>();
                        mapChild.put(childGoodFood.getId()+"",textView);
                        mapAllText.put(merchantGoodsFoodBean.getId()+"",mapChild);
                    }else{
                        Map<String,TextView> mapChild = mapAllText.get(merchantGoodsFoodBean.getId()+"");
                        if(!mapChild.containsKey(lstChild.get(j)+"")){
                            mapChild.put(childGoodFood.getId()+"",textView);
                            mapAllText.put(merchantGoodsFoodBean.getId()+"",mapChild);
                        }
                    }

                    relativeLayout.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // The rule is read when the chip is tapped, from the group bean
                            // captured for this row.
                            Integer choiceType = merchantGoodsFoodBean.getChoiceType();
                            // Single choice: tapping the selected chip clears the group, leaving
                            // an empty list. Tapping another chip replaces the selection with it.
                            if(choiceType!=null && choiceType == 1) {
                                //单选
                                if(lstSelectChild!=null && lstSelectChild.containsKey(merchantGoodsFoodBean.getId()+"")){
                                    List<String> lstChild = lstSelectChild.get(merchantGoodsFoodBean.getId()+"");
                                    // Leaves the key with an empty list. submitBuy and submitCart
                                    // skip such groups, so a mandatory group emptied this way
                                    // counts as unselected.
                                    if(lstChild.contains(childGoodFood.getId()+"")){
                                        lstChild.remove(childGoodFood.getId()+"");
                                    }else{
                                        lstChild.clear();
                                        lstChild.add(childGoodFood.getId()+"");
                                    }
                                    lstSelectChild.put(merchantGoodsFoodBean.getId()+"",lstChild);
                                }else{
                                    List<String> lstChild = new ArrayList<>();
                                    lstChild.add(childGoodFood.getId()+"");
                                    lstSelectChild.put(merchantGoodsFoodBean.getId()+"",lstChild);
                                }
                            }else{
                                // Multiple choice: tapping a selected chip removes it. Otherwise
                                // the chip is added if the type is 0 or the list is under the
                                // limit. For example, with type 2 and two chips already picked, a
                                // third tap shows the limit toast and changes nothing.
                                if(lstSelectChild!=null && lstSelectChild.containsKey(merchantGoodsFoodBean.getId()+"")){
                                    List<String> lstChild = lstSelectChild.get(merchantGoodsFoodBean.getId()+"");
                                    if(lstChild.contains(childGoodFood.getId()+"")){
                                        lstChild.remove(childGoodFood.getId()+"");
                                    }else if(choiceType!=null && choiceType == 0){
                                        //多选
                                        lstChild.add(childGoodFood.getId()+"");
                                    }else if(choiceType!=null && lstChild.size()<choiceType){
                                        //最多选几项
                                        lstChild.add(childGoodFood.getId()+"");
                                    }else{
                                        // The toast names the group and its limit. The selection
                                        // list is still written back unchanged below.
                                        ToastHelper.getInstance(getContext()).showToast(merchantGoodsFoodBean.getName()+"最多选择"+choiceType+"项");
                                    }
                                    lstSelectChild.put(merchantGoodsFoodBean.getId()+"",lstChild);
                                }else{
                                    // A group's first tap always adds the chip, whatever the rule.
                                    List<String> lstChild = new ArrayList<>();
                                    lstChild.add(childGoodFood.getId()+"");
                                    lstSelectChild.put(merchantGoodsFoodBean.getId()+"",lstChild);
                                }
                            }
                            // Repaints every chip so the new selection state shows at once.
                            initSelectText();
                        }
                    });
                }
            }

            contentLayout.addView(linearLayout);

        }

        // Paints any selection that was kept from before the rebuild.
        initSelectText();
    }


    /**
     * Wires the close, minus, plus and submit controls. The submit handlers read the quantity and
     * selection state at click time.
     */
    private void initOnClick(){

        rootView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1.
                if(buyCount<=1){
                    return;
                }
                buyCount--;
                editCount.setText(buyCount+"");
                setBuyCount();
            }
        });
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments only below the stock cap. Once the sale quota is reached, the
                // increment waits for the alert's callback instead of happening here. For example,
                // with quota 2, stock 10 and quantity 2, the alert is shown and the quantity stays
                // 2 until the callback runs.
                if(buyCount < maxCount){
                    if(seckillCount!=null && buyCount>= seckillCount){
                        // The alert warns that further units are charged at the original price.
                        AlterDialog.newInstance("提醒", "继续添加则按商品原价结算，是否继续添加", "确认", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                // The callback refreshes the display itself, because the
                                // setBuyCount call below has already run by the time the alert is
                                // answered.
                                buyCount++;
                                setBuyCount();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getFragmentManager(),"alertDialog");
                    }else {
                        buyCount++;
                    }
                }
                // Runs even when nothing changed, re-clamping the quantity and refreshing the
                // button images.
                setBuyCount();
            }
        });

        rootView.findViewById(R.id.rel_next_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBuy();
            }
        });

        rootView.findViewById(R.id.rl_add_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCart();

            }
        });

        rootView.findViewById(R.id.rel_btns).setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The single submit button picks the action from selectType. Any value other than
                // 2 or 3 does nothing.
                if(selectType==2){
                    submitCart();
                }else if(selectType==3){
                    submitBuy();
                }
            }
        });


    }

    /**
     * Builds the shared chip spacing: wrap-content size, an 8 dp gap on the right and bottom, and
     * centered gravity.
     */
    private void initFlawLayoutParams(){
        flowLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        flowLayoutParams.rightMargin = ScreenUtil.dpToPx(8.0F);
        flowLayoutParams.topMargin = 0;
        flowLayoutParams.leftMargin = 0;
        flowLayoutParams.bottomMargin = ScreenUtil.dpToPx(8.0F);
        flowLayoutParams.gravity = Gravity.CENTER;
    }

    /**
     * The Bundle stays empty. Goods and listener go straight into fields through the setters, and
     * setGoodsInfoBean also clears any earlier selection.
     */
    public static GoodsFootDialog newInstance(GoodsInfoBean mGoodsInfo,OrderListener onGoodsAttListener){
        Bundle args = new Bundle();
        GoodsFootDialog goodsFootDialog = new GoodsFootDialog();
        goodsFootDialog.setArguments(args);
        goodsFootDialog.setGoodsInfoBean(mGoodsInfo);
        goodsFootDialog.setOnGoodsAttListener(onGoodsAttListener);

        return goodsFootDialog;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup order matters. initView sets the views and stock, the spacing must exist before
        // initData may build chips synchronously, and setBuyCount needs maxCount and the count
        // views.
        rootView = inflater.inflate(R.layout.goods_foot_dialog,null);
        initView();
        initFlawLayoutParams();
        initOnClick();
        initData();

        // Sets the first quantity display and button states from the stock read in initView.
        setBuyCount();
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The window is styled in onStart rather than onCreateView, because
        // getDialog().getWindow() is what gets styled here.
        refreshDialogPosition();
    }


    /**
     * Makes the window a full-width, wrap-height sheet pinned to the bottom. It has a transparent
     * background, no decor padding and the project's dialog animation, and lets content draw under
     * a translucent status bar.
     */
    private void refreshDialogPosition(){

        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimationStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.DialogAnimationStyle;
        window.setAttributes(lp);

    }

    public void setGoodsInfoBean(GoodsInfoBean goodsInfoBean) {
        this.mGoodsInfoBean = goodsInfoBean;
        // New goods make old selections and lookups meaningless, so all four maps are cleared.
        // mapMandatory is rebuilt later in initContentLayout.
        lstSelectChild.clear();
        mapAllText.clear();
        mapParent.clear();
        mapChild.clear();
    }

    public void setOnGoodsAttListener(OrderListener onGoodsAttListener) {
        this.mOnGoodsAttListener = onGoodsAttListener;
    }

    public void setSelectType(Integer selectType) {
        this.selectType = selectType;
    }

    /**
     * Clamps buyCount into 1..maxCount and shows it with matching button images. For example, with
     * stock 5: quantity 3 enables both buttons, 5 disables plus, and 1 disables minus. With stock
     * 0 the quantity is forced to 1 and both buttons are disabled.
     */
    private void setBuyCount(){

        if(buyCount>maxCount){
            buyCount = maxCount;
        }
        // Zero stock still shows 1, but neither button looks active.
        if(maxCount==0){
            buyCount = 1;
            editCount.setText("1");
            setCountBtn(false,false);
        }else {
            // Guards against 0, which the earlier clamp could not produce while maxCount is
            // positive.
            if(buyCount == 0){
                buyCount = 1;
            }
            if(buyCount < maxCount && buyCount>0){

                editCount.setText(buyCount+"");
                setCountBtn(true,true);
            }else if(buyCount == maxCount){
                editCount.setText(buyCount+"");
                setCountBtn(true,false);
            }
            // These checks run after the ones above, so at quantity 1 they override the enabled
            // minus image set there.
            if(buyCount==1 && maxCount == 1){
                setCountBtn(false,false);
            }else if(buyCount==1 && maxCount > 1){
                setCountBtn(false,true);
            }
        }



    }


    /**
     * Only swaps the enabled and disabled images. The click handlers apply their own limits
     * whatever image is shown.
     */
    private void setCountBtn(boolean hasDel, boolean hasAdd){

        if(hasDel){
            delImage.setImageResource(R.drawable.ic_del_enabled);
        }else{
            delImage.setImageResource(R.drawable.ic_del_disabled);
        }

        if(hasAdd){
            addImage.setImageResource(R.drawable.ic_add_enabled);
        }else{
            addImage.setImageResource(R.drawable.ic_add_disabled);
        }
    }

    /**
     * 立即购买
     */
    private void submitBuy(){

        // Quick check: if no group has been touched at all, every mandatory group name is listed,
        // joined with commas. mapMandatory is a HashMap, so the order of the names is not fixed.
        if((lstSelectChild ==null || lstSelectChild.size()==0) && mapMandatory.size()>0){
            String ids = null;
            for (Map.Entry<String, String> entry : mapMandatory.entrySet()) {
                if(ids == null){
                    ids = entry.getValue();
                }else {
                    ids = ids + ","+ entry.getValue();
                }
            }
            ToastHelper.getInstance(getContext()).showToast("请选择 " + ids);
            return;
        }

        // Gets a second bean only when a flash-sale purchase goes over the sale quota.
        List<GoodsOrderbean> lstOrderBean = new ArrayList<>();

        final GoodsOrderbean orderbean = new GoodsOrderbean();
        orderbean.setGoodsId(mGoodsInfoBean.getGoodsId());
        orderbean.setNum(buyCount);
        // The picture stays empty when the goods has no cover picture.
        orderbean.setPic(mGoodsInfoBean.getCoverPic() != null ? mGoodsInfoBean.getCoverPic().getValue() : null);
        orderbean.setGoodsName(mGoodsInfoBean.getGoodsName());
        orderbean.setTypeId(mGoodsInfoBean.getTypeId());
        // Stock becomes the bean's max count, so later screens know the cap.
        orderbean.setMaxCount(mGoodsInfoBean.getNums());
        orderbean.setIfAtt(mGoodsInfoBean.getIfAtt());

        //已有选中项的分组id列表
        List<String> lstMandarySet = new ArrayList<String>();

        // Turns the selections into a list of group name and sorted child names. Sorting makes the
        // same choices give the same list, whatever order they were tapped in. Groups with an
        // empty list are skipped and not marked as answered.
        if(lstSelectChild!=null && lstSelectChild.size()>0 && mapParent!=null) {
            List<GoodsFoodBean> lstGoodsFood = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : lstSelectChild.entrySet()) {
                GoodsFoodBean goodsFoodBean = new GoodsFoodBean();

                String parentParam = entry.getKey();

                if(mapParent.containsKey(parentParam+"")){

                    MerchantGoodsFoodBean merchantGoodsFoodBean = mapParent.get(parentParam);
                    goodsFoodBean.setName(merchantGoodsFoodBean.getName());

                    List<String> lstChild = entry.getValue();
                    // Marks this group as answered, for the mandatory check after the loop.
                    if(lstChild!=null && lstChild.size()>0 && mapChild!=null) {
                        if(!lstMandarySet.contains(merchantGoodsFoodBean.getId()+"")){
                            lstMandarySet.add(merchantGoodsFoodBean.getId()+"");
                        }
                        List<String> childNames = new ArrayList<>();
                        for(int i=0;i<lstChild.size();i++){
                            if(mapChild.containsKey(lstChild.get(i))){
                                MerchantGoodsFoodBean merchantGoodsFoodBean1 = mapChild.get(lstChild.get(i));
                                childNames.add(merchantGoodsFoodBean1.getName());
                            }
                        }
                        // Sorts names by natural String order. Child ids missing from mapChild are
                        // dropped silently.
                        Collections.sort(childNames);
                        goodsFoodBean.setLstChildFood(childNames);
                        lstGoodsFood.add(goodsFoodBean);
                    }
                }

            }
            orderbean.setLstGoodsFood(lstGoodsFood);
            // The food code is the Base64 of the JSON text of the name list, using the platform
            // default charset for getBytes.
            orderbean.setFoodCode(Base64Util.encode(JSON.toJSONString(lstGoodsFood).getBytes()));
        }

        // Second check: catches mandatory groups whose selections were all removed after being
        // tapped.
        String isMandary = checkIsSelect(lstMandarySet);
        if(isMandary!=null && !"".equals(isMandary)){
            ToastHelper.getInstance(getContext()).showToast("请选择 "+isMandary);
            return;
        }

        //是否秒杀
        GoodsSeckillBean goodsSeckillBean = mGoodsInfoBean.getGoodsSeckill();
        // In a sale, the first bean carries the sale price, sale id and quota.
        if(goodsSeckillBean!=null && goodsSeckillBean.getIsStart()!=null && goodsSeckillBean.getIsStart() == 1){
            orderbean.setPrice(goodsSeckillBean.getPrice());
            orderbean.setShowPrice(goodsSeckillBean.getShowPrice());
            orderbean.setSeckillId(goodsSeckillBean.getId());
            orderbean.setSeckillCount(goodsSeckillBean.getMaxCount());
            // Splits the order when the quantity is over the quota. For example, with quota 2 and
            // quantity 5, the first bean keeps 2 units at the sale price and the second gets 3 at
            // the regular price.
            if(goodsSeckillBean.getMaxCount()<buyCount){
                //秒杀量小于购买量
                orderbean.setNum(goodsSeckillBean.getMaxCount());
                // The overflow bean copies the goods data and rebuilds the same option list,
                // because it needs its own list and food code.
                GoodsOrderbean orderbean2 = new GoodsOrderbean();
                orderbean2.setGoodsId(mGoodsInfoBean.getGoodsId());
                orderbean2.setNum(buyCount-goodsSeckillBean.getMaxCount());
                orderbean2.setPic(mGoodsInfoBean.getCoverPic() != null ? mGoodsInfoBean.getCoverPic().getValue() : null);
                orderbean2.setGoodsName(mGoodsInfoBean.getGoodsName());
                orderbean2.setTypeId(mGoodsInfoBean.getTypeId());
                orderbean2.setIfAtt(mGoodsInfoBean.getIfAtt());
                if(lstSelectChild!=null && lstSelectChild.size()>0 && mapParent!=null) {
                    List<GoodsFoodBean> lstGoodsFood = new ArrayList<>();
                    for (Map.Entry<String, List<String>> entry : lstSelectChild.entrySet()) {
                        GoodsFoodBean goodsFoodBean = new GoodsFoodBean();

                        String parentParam = entry.getKey();

                        if(mapParent.containsKey(parentParam+"")){
                            MerchantGoodsFoodBean merchantGoodsFoodBean = mapParent.get(parentParam);
                            goodsFoodBean.setName(merchantGoodsFoodBean.getName());

                            List<String> lstChild = entry.getValue();
                            if(lstChild!=null && lstChild.size()>0 && mapChild!=null) {
                                List<String> childNames = new ArrayList<>();
                                for(int i=0;i<lstChild.size();i++){
                                    if(mapChild.containsKey(lstChild.get(i))){
                                        MerchantGoodsFoodBean merchantGoodsFoodBean1 = mapChild.get(lstChild.get(i));
                                        childNames.add(merchantGoodsFoodBean1.getName());
                                    }
                                }
                                Collections.sort(childNames);
                                goodsFoodBean.setLstChildFood(childNames);
                                lstGoodsFood.add(goodsFoodBean);
                            }
                            // Recomputed after each group found in mapParent, so after the loop it
                            // holds the code for every group collected.
                            orderbean2.setFoodCode(Base64Util.encode(JSON.toJSONString(lstGoodsFood).getBytes()));
                        }

                    }
                    orderbean2.setLstGoodsFood(lstGoodsFood);
                }
                // Show price: the goods show price if it is non-null, otherwise the original show
                // price if it is non-empty.
                if(mGoodsInfoBean.getGoodsShowPrice()!=null){
                    orderbean2.setShowPrice(mGoodsInfoBean.getGoodsShowPrice());
                }else if(!StringUtils.isEmpty(mGoodsInfoBean.getOriginalShowPrice())){
                    orderbean2.setShowPrice(mGoodsInfoBean.getOriginalShowPrice());
                }

                // Charge price: a positive discount wins over the regular price. A zero or null
                // discount falls back to getPrice.
                if(mGoodsInfoBean.getDiscount()!=null && mGoodsInfoBean.getDiscount()>0){
                    orderbean2.setPrice(mGoodsInfoBean.getDiscount());
                }else if(mGoodsInfoBean.getPrice()!=null){
                    orderbean2.setPrice(mGoodsInfoBean.getPrice());
                }
                lstOrderBean.add(orderbean2);

            }
        }else{
            // Without a sale, the single bean takes the regular show price and the
            // discount-or-regular charge price, using the same rules as the overflow bean.
            if(mGoodsInfoBean.getGoodsShowPrice()!=null){
                orderbean.setShowPrice(mGoodsInfoBean.getGoodsShowPrice());
            }else if(!StringUtils.isEmpty(mGoodsInfoBean.getOriginalShowPrice())){
                orderbean.setShowPrice(mGoodsInfoBean.getOriginalShowPrice());
            }

            if(mGoodsInfoBean.getDiscount()!=null && mGoodsInfoBean.getDiscount()>0){
                orderbean.setPrice(mGoodsInfoBean.getDiscount());
            }else if(mGoodsInfoBean.getPrice()!=null){
                orderbean.setPrice(mGoodsInfoBean.getPrice());
            }
        }



        // Keeps the sale-priced bean first when the order was split.
        if(lstOrderBean.size()>0){
            lstOrderBean.add(0,orderbean);
        }else{
            lstOrderBean.add(orderbean);
        }

        // Hands the one or two beans to the listener, then closes the dialog. super.dismiss is
        // this DialogFragment's own dismiss.
        mOnGoodsAttListener.onOrderListLoaded(lstOrderBean);
        super.dismiss();
    }

    /**
     * 加入购物车
     */
    private void submitCart(){

        // Add-to-cart follows the same checks and option encoding as submitBuy but always sends
        // one bean. Sale data goes into separate sale fields, so the regular price stays on the
        // bean.
        if((lstSelectChild ==null || lstSelectChild.size()==0) && mapMandatory.size()>0){
            String ids = null;
            for (Map.Entry<String, String> entry : mapMandatory.entrySet()) {
                if(ids == null){
                    ids = entry.getValue();
                }else {
                    ids = ids + ","+ entry.getValue();
                }
            }
            ToastHelper.getInstance(getContext()).showToast("请选择 " + ids);
            return;
        }

        final GoodsOrderbean orderbean = new GoodsOrderbean();
        orderbean.setGoodsId(mGoodsInfoBean.getGoodsId());
        orderbean.setNum(buyCount);
        orderbean.setPic(mGoodsInfoBean.getCoverPic() != null ? mGoodsInfoBean.getCoverPic().getValue() : null);
        orderbean.setGoodsName(mGoodsInfoBean.getGoodsName());
        orderbean.setTypeId(mGoodsInfoBean.getTypeId());
        orderbean.setMaxCount(mGoodsInfoBean.getNums());
        orderbean.setIfAtt(mGoodsInfoBean.getIfAtt());
        // Sets the regular price and show price first. The non-sale branch below overwrites them,
        // and in sale mode they stay alongside the sale fields.
        orderbean.setPrice(mGoodsInfoBean.getPrice());
        orderbean.setShowPrice(mGoodsInfoBean.getGoodsShowPrice());
        orderbean.setIfSingleDeliver(mGoodsInfoBean.getIfSingleDeliver());

        //已有选中项的分组id列表
        List<String> lstMandarySet = new ArrayList<String>();

        // Same encoding as in submitBuy: groups in first-tap order, child names sorted, and a
        // Base64 food code.
        if(lstSelectChild!=null && lstSelectChild.size()>0 && mapParent!=null) {
            List<GoodsFoodBean> lstGoodsFood = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : lstSelectChild.entrySet()) {
                GoodsFoodBean goodsFoodBean = new GoodsFoodBean();

                String parentParam = entry.getKey();

                if(mapParent.containsKey(parentParam+"")){

                    MerchantGoodsFoodBean merchantGoodsFoodBean = mapParent.get(parentParam);
                    goodsFoodBean.setName(merchantGoodsFoodBean.getName());

                    List<String> lstChild = entry.getValue();
                    if(lstChild!=null && lstChild.size()>0 && mapChild!=null) {
                        if(!lstMandarySet.contains(merchantGoodsFoodBean.getId()+"")){
                            lstMandarySet.add(merchantGoodsFoodBean.getId()+"");
                        }
                        List<String> childNames = new ArrayList<>();
                        for(int i=0;i<lstChild.size();i++){
                            if(mapChild.containsKey(lstChild.get(i))){
                                MerchantGoodsFoodBean merchantGoodsFoodBean1 = mapChild.get(lstChild.get(i));
                                childNames.add(merchantGoodsFoodBean1.getName());
                            }
                        }
                        Collections.sort(childNames);
                        goodsFoodBean.setLstChildFood(childNames);
                        lstGoodsFood.add(goodsFoodBean);
                    }
                }

            }
            orderbean.setLstGoodsFood(lstGoodsFood);
            orderbean.setFoodCode(Base64Util.encode(JSON.toJSONString(lstGoodsFood).getBytes()));
        }

        String isMandary = checkIsSelect(lstMandarySet);
        if(isMandary!=null && !"".equals(isMandary)){
            ToastHelper.getInstance(getContext()).showToast("请选择 "+isMandary);
            return;
        }

        //是否秒杀
        GoodsSeckillBean goodsSeckillBean = mGoodsInfoBean.getGoodsSeckill();
        // Sale mode adds the sale price, display price, id and quota in their own setters and
        // leaves the regular price as set above.
        if(goodsSeckillBean!=null && goodsSeckillBean.getIsStart()!=null && goodsSeckillBean.getIsStart() == 1){
            orderbean.setSeckillPrice(goodsSeckillBean.getPrice());
            orderbean.setShowSeckillPricce(goodsSeckillBean.getShowPrice());
            orderbean.setSeckillId(goodsSeckillBean.getId());
            orderbean.setSeckillCount(goodsSeckillBean.getMaxCount());
        }else{
            if(mGoodsInfoBean.getGoodsShowPrice()!=null){
                orderbean.setShowPrice(mGoodsInfoBean.getGoodsShowPrice());
            }else if(!StringUtils.isEmpty(mGoodsInfoBean.getOriginalShowPrice())){
                orderbean.setShowPrice(mGoodsInfoBean.getOriginalShowPrice());
            }

            // A positive discount replaces the regular price, as in submitBuy.
            if(mGoodsInfoBean.getDiscount()!=null && mGoodsInfoBean.getDiscount()>0){
                orderbean.setPrice(mGoodsInfoBean.getDiscount());
            }else if(mGoodsInfoBean.getPrice()!=null){
                orderbean.setPrice(mGoodsInfoBean.getPrice());
            }
        }

        // Hands over one bean through onOrderClick rather than the list callback, then closes.
        mOnGoodsAttListener.onOrderClick(orderbean);
        super.dismiss();
    }

    /**
     * Returns the names of mandatory groups whose ids are not in the answered list, joined with
     * commas. It returns null when nothing is missing. For example, with mandatory {"3": "Size",
     * "7": "Sauce"} and answered ["3"], the result is "Sauce".
     */
    private String checkIsSelect(List<String> lstMandarySet){

        String isMandarys = null;

        // No mandatory groups means nothing to check.
        if(mapMandatory==null || mapMandatory.size()==0){
            return null;
        }

        // Works on a copy so removing answered groups does not erase mapMandatory for later
        // submits.
        Map<String,String> mapMandatoryCopy = new HashMap<>();
        mapMandatoryCopy.putAll(mapMandatory);

        // A null answered list returns null, the same result as having nothing missing.
        if(lstMandarySet!=null){
            for(int i=0;i<lstMandarySet.size();i++){
                if(mapMandatoryCopy.containsKey(lstMandarySet.get(i))){
                    mapMandatoryCopy.remove(lstMandarySet.get(i));
                }
            }
            if(mapMandatoryCopy.size()>0){
                for (Map.Entry<String, String> entry : mapMandatoryCopy.entrySet()) {
                    if(isMandarys ==null){
                        isMandarys = entry.getValue();
                    }else{
                        isMandarys += ","+entry.getValue();
                    }
                }
            }
        }

        // Callers treat both null and "" as complete.
        return isMandarys;
    }

    /**
     * Repaints every chip: selected ones get the selected background and white text, and all
     * others the normal background and unselected color. It is called after each tap and after a
     * rebuild.
     */
    private void initSelectText(){

        // Returns with no chips to paint or no group ever touched. In the second case the chips
        // keep their inflated look.
        if(mapAllText==null || mapAllText.size()<=0){
            return;
        }

        if(lstSelectChild==null || lstSelectChild.size()<=0){
            return;
        }

        for (Map.Entry<String, Map<String, TextView>> parentEntry : mapAllText.entrySet()) {

            String parentParam = parentEntry.getKey();
            Map<String,TextView> mapChildTextViews = parentEntry.getValue();
            // Null for a group never tapped, so all its chips are painted unselected.
            List<String> lstChild = lstSelectChild.get(parentParam);
            for (Map.Entry<String, TextView> childEntry : mapChildTextViews.entrySet()) {
                String childParam = childEntry.getKey();
                TextView txtItem = childEntry.getValue();
                // The background goes on the chip text's parent, cast to LinearLayout, not on the
                // text itself.
                LinearLayout itemLayout = (LinearLayout)txtItem.getParent();

                if(lstChild!=null && lstChild.contains(childParam)){
                    itemLayout.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.frame_layout_bg_selected));
                    txtItem.setTextColor(getResources().getColor(R.color.white));
                }else {
                    itemLayout.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.frame_layout_bg));
                    txtItem.setTextColor(getResources().getColor(R.color.no_select_color));
                }
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Queues removal of this fragment before showing it again under the given tag. Any
            // exception from the transaction or from show is printed, and the dialog then stays
            // hidden.
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
