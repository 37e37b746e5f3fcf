/*
 * Loads one existing goods record by the id in the launching intent and fills an edit form with
 * its name, prices, packing price, category, intro, pictures and either a single stock count or a
 * color/size attribute table. The merchant can then resubmit the goods, take it off shelf, delete
 * it, or push attribute and count changes that go live at once. onCreate runs readGoodsId,
 * initView, observeEvents and bindListeners before loadGoodsInfo, because only the detail
 * request's success callback fills goodsInfo and calls bindGoodsInfo, which builds the picture
 * adapter, the attribute table and the audit buttons. A resubmit runs collectForm, then splits
 * picList into picture codes already on the server and new media, then calls uploadImages when
 * there is new media and submitGoods last; these steps share releaseGoods, picList and
 * loadingDialog. Attribute edits come back from the editor screen over the event bus and go
 * through refreshTable and updateAttributes.
 */
package com.vallarex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GridImageAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.EditTextDialog;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.KeyboardResizeHelper;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsAttBean;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.ReleaseGoodsAtt;
import com.vallarex.app.framework.model.ReleaseGoodsBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.TextResultListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.TableStyleUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.citypicker.FullyGridLayoutManager;
import com.vallarex.app.widget.extendview.ScrollEditText;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorritro.table.data.column.TableColumn;
import com.dorritro.table.core.SmartTable;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseLeftActivity; requestResult is overridden with an empty body, so picture results
 * reach this screen only through onActivityResult and the img_net_save event.
 */
public class ReleaseGoodsEditActivity extends BaseLeftActivity {

    /**
     * Set to true only after a successful updateAttributes call. The header back button reads it
     * to decide whether to return result code 2001 with status 200, so the calling page also
     * learns of attribute or count changes that went live without a full resubmit.
     */
    private boolean saved = false; //保存状态，并反馈至前台页面

    private LinearLayout tableToggleLayout; //属性表格收缩
    private ImageView toggleIcon; //展开收缩的icon
    private TextView toggleText; //表格展开收缩文本

    /**
     * Starts as the server's attribute data. applyAttributes adds the derived lstColorSize rows
     * and lstRowBack shading flags to it, and an att_save event replaces it with a copy.
     * refreshTable, collectForm and the attribute-select click all read it.
     */
    private GoodsAttribute goodsAttribute; //非标属性

    private MerchantInfoBean merchantInfo; //商户信息

    /**
     * Stays null until the detail request succeeds. bindGoodsInfo, collectForm, updateAuditButtons
     * and the price and discount clear buttons all dereference it, so those paths rely on the load
     * having finished.
     */
    private GoodsInfoBean goodsInfo; //商品基本信息对象，此对象用于数据处理

    /**
     * Rebuilt from scratch by each collectForm call. submitGoods then adds the picture codes and
     * sends the whole bean serialized as the "json" parameter.
     */
    private ReleaseGoodsBean releaseGoods; //商品资料

    /**
     * Taken from the loaded goods, and the category tap only shows a toast, so it never changes on
     * this screen. Its typeId goes back to the caller on every successful exit, and it must be
     * present before the attribute editor may open.
     */
    private CategoryTypeBean categoryType; //当前分类类型信息

    /**
     * Cap handed to the picture adapter in initPicList; the add-picture dialog receives its own
     * literal 6, not this field.
     */
    private Integer maxPicCount = 6; //最大图片数

    private LoadingLayout loadingLayout; //加载布局

    private RecyclerView picRecycler; //商品图片列表
    /**
     * Mixed list. Entries built from server images carry mime type "-1" with fileName holding the
     * picture code. A picker result or an img_net_save event replaces the whole list. The submit
     * path sorts entries into "keep" and "upload" by that "-1" marker.
     */
    private List<LocalMedia> picList = new ArrayList<>(); //商品图片队列

    private GridImageAdapter picAdapter; //图片适配器

    private PicSelectDialog picSelectDialog; //图片选择对话框

    private EditText nameEdit; //商品名称
    private EditText priceEdit; //商品价格
    private EditText packingEdit;
    private EditText discountEdit; //商品折扣

    private TextView categoryText; //商品分类
    private TextView numsText;//商品数量
    private ScrollEditText introEdit; //商品简介
    private TextView introHint; //简介提示
    private TextView introCount; //简介数量

    private ImageView clearNameButton; //清空名称按钮
    private ImageView clearPriceButton; //清空价格按钮
    private ImageView clearDiscountButton; //清空折扣按钮

    /**
     * Set to 1 when the loaded goods carry an attribute list and 0 otherwise. collectForm uses it
     * to choose between summing the attribute row counts and reading the single count text.
     */
    private Integer hasAttribute; //是否有商品属性

    private SmartTable attributeTable; //商品属性表格
    /**
     * Null until the first refreshTable call. That null check decides whether the table is built
     * from scratch or only resized and recolored.
     */
    private List<TableColumn> tableColumns; //商品属性列名

    /**
     * 1 means expanded and 0 collapsed. It is flipped by tableToggleLayout and forced back to 1 by
     * every refreshTable that has rows.
     */
    private int tableExpanded = 1; //属性表格是否展开

    private TextView statusText; //商品状态

    /**
     * Read from the intent extra "goodsId", or 0 when the extra is absent. It is sent as a string
     * in the detail, attribute and status requests, while the submit body takes
     * goodsInfo.getGoodsId() instead.
     */
    private Integer goodsId; //商品id

    /**
     * Created lazily on the first tap of the count and reused afterwards. Later taps only reset
     * its value and memo before showing it again.
     */
    private EditTextDialog countEditDialog;

    /**
     * A new instance is created for each submit. The upload and submit callbacks report success or
     * failure on whichever instance is current.
     */
    private LoadingDialog loadingDialog; //loading对话框


    /**
     * 关闭页面
     */
    @Override
    public void finish() {
        // Every exit path (back button, successful status change, successful submit) ends here, so
        // an open loading dialog is closed before the activity goes away.
        if (loadingDialog != null) {
            loadingDialog.close(); //关闭loading对话框
        }
        super.finish();
    }

    /**
     * 图片选择回调
     * @param realImages
     * @param fileName
     * @param type
     */
    @Override
    public void requestResult(List<String> realImages, List<String> fileName, int type) {

    }

    /**
     * 图片选择回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's CHOOSE_REQUEST is handled. On RESULT_OK the returned selection
        // replaces picList entirely rather than being appended, and the adapter is pointed at the
        // new list.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST: //选择图片
                if (resultCode == Activity.RESULT_OK) {
                    picList = PictureSelector.obtainMultipleResult(data);
                    picAdapter.setMedias(picList);
                    picAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 添加图片事件处理
     */
    private GridImageAdapter.OnAddPicClickListener picAdapterListener = new GridImageAdapter.OnAddPicClickListener() {
        // Hands the current picList and the typed goods name to the selection dialog, then opens
        // it tagged with this activity's action name. Results come back either through
        // onActivityResult or through the img_net_save event, which is filtered on that same tag.
        @Override
        public void onAddPicClick() { //添加图片事件
            String name = nameEdit.getText().toString(); //名称
            picSelectDialog.setLstAdSelectPic(picList); //图片列表
            picSelectDialog.setMaxPicCount(6);
            picSelectDialog.setsName(name);
            picSelectDialog.showGoodsSelectPic("ReleaseGoodsEditActivity");
        }
    };

    /**
     * 读取商品id
     */
    private void readGoodsId() {
        Intent intent = getIntent();
        // With no extra this yields 0, and the requests then send goodsId "0".
        goodsId = intent.getIntExtra("goodsId",0);
    }

    /**
     * 初始化页面主布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_goods_edit);

        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.colorWhite),0);
        StatusBarUtil.setDefaultStatusBarIcons(this);

        //状态栏的适配
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.contentLayout).getLayoutParams();
        // The contentLayout's height is set to the estimated navigation height from ScreenUtil by
        // changing its existing LayoutParams object.
        layoutParams.height = ScreenUtil.getEstimatedNavigationHeight();

        KeyboardResizeHelper.assist(this);

        //页面数据主键索引读取
        readGoodsId();

        //页面基本控件初始化
        initView();

        //订阅相关topic数据信息
        observeEvents();

        //页面控件监听绑定
        bindListeners();

        //加载商品信息
        loadGoodsInfo();
    }

    /**
     * 加载商品详情
     */
    private void loadGoodsInfo() {
        // Without a current merchant no request is sent, and the loading layout shows a re-login
        // message. collectForm later relies on merchantInfo being non-null to read the merchant
        // id.
        merchantInfo = VallarexApp.getCurrentMerchant();
        if (merchantInfo != null) {
            Map<String,String> params = new HashMap<>();
            params.put("goodsId", goodsId + "");

            ApiClient.request(this, ApiClient.userUri, params,ApiUrls.userGoodsInfo, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpElement) throws IOException {
                    // On network failure the loading layout switches to its state view, the form
                    // stays unbound and goodsInfo stays null.
                    loadingLayout.showState();
                }

                @Override
                public void onSuccess(HttpEntity httpElement) throws IOException {
                    HttpResultModel httpResultModel = httpElement.parseResult(httpElement.getRetDetail());
                    // Only respcode 200 counts as success. The response's json payload is parsed
                    // with fastjson into GoodsInfoBean, and the content view is shown before
                    // bindGoodsInfo fills it.
                    if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                        goodsInfo = JSON.parseObject(httpResultModel.getJson(), GoodsInfoBean.class);
                        loadingLayout.showContent();

                        //商品加载信息绑定
                        bindGoodsInfo();
                    }else{
                        loadingLayout.showState();
                    }

                }
            });
        }else{
            loadingLayout.showState("用户异常，请重新登录");
        }
    }

    /**
     * 监听相关topic的消息
     */
    private void observeEvents() {
        // An att_save event from the attribute editor is handled only when its fromAction equals
        // "ReleaseGoodsEditActivity", the actionCode this screen passes when it opens the editor;
        // events tagged for other senders are ignored. observe(this, ...) ties the subscription to
        // this activity's lifecycle.
        LiveEventBus.get("att_save", AppLiveEvent.class).observe(this,new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent busData) {
                if (busData.getFromAction() != null && "ReleaseGoodsEditActivity".equals(busData.getFromAction()) && busData.getBusObject() != null) {
                    GoodsAttribute goodsAttribute1 = (GoodsAttribute) busData.getBusObject();
                    if (goodsAttribute1 != null && goodsAttribute1.getLstColorSize() != null) {
                        // The received object is round-tripped through JSON into a new
                        // GoodsAttribute, so later changes here do not touch the instance the
                        // sender posted.
                        goodsAttribute = JSON.parseObject(JSON.toJSONString(goodsAttribute1),GoodsAttribute.class);
                        if (goodsAttribute.getLstColorSize() != null && goodsAttribute.getLstColorSize().size() > 0) {
                            // The table is redrawn only when there is at least one row. The
                            // confirmation dialog below appears whatever the row count.
                            refreshTable();
                        }
                        // onNegative is the callback this code uses for the confirm button. Only
                        // on confirm does updateAttributes send lstColorSize, with goodsTotal
                        // null. On cancel the table stays updated locally but nothing is sent to
                        // the server.
                        AlterDialog.newInstance("更新商品属性", "确定更新属性，线上直接生效",
                                "确认", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                updateAttributes(goodsAttribute.getLstColorSize(),null);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getSupportFragmentManager(), "alertDialog");
                    }
                }
            }
        });

        // Uses the same sender filter as att_save. The payload is cast without a check to
        // List<LocalMedia> and replaces picList, as a picker result does.
        LiveEventBus.get("img_net_save", AppLiveEvent.class).observe(this,new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent busData) {
                if (busData.getFromAction() != null && "ReleaseGoodsEditActivity".equals(busData.getFromAction()) && busData.getBusObject() != null) {
                    picList = (List<LocalMedia>) busData.getBusObject();
                    picAdapter.setMedias(picList);
                    picAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 页面控件初始化
     */
    private void initView() {
        TextView headerText = (TextView) findViewById(R.id.headerText);
        headerText.setText("修改商品");

        TextView headerSubText = (TextView) findViewById(R.id.headerSubText);
        headerSubText.setVisibility(View.GONE);

        //初始化主页面布局
        picRecycler = findViewById(R.id.picRecycler);

        clearNameButton = findViewById(R.id.clearNameButton);
        nameEdit = findViewById(R.id.nameText);

        clearPriceButton = findViewById(R.id.clearPriceButton);
        priceEdit = findViewById(R.id.priceText);

        clearDiscountButton = findViewById(R.id.clearDiscountButton);
        discountEdit = findViewById(R.id.discountText);

        packingEdit = findViewById(R.id.packingText);

        numsText = findViewById(R.id.numsText);

        introEdit = findViewById(R.id.introEdit);
        introHint = findViewById(R.id.introHint);
        introCount = findViewById(R.id.introCount);

        categoryText = findViewById(R.id.categoryText);

        tableToggleLayout = findViewById(R.id.tableToggleLayout);
        toggleText = findViewById(R.id.toggleText);
        toggleIcon = findViewById(R.id.toggleIcon);

        statusText = findViewById(R.id.statusText);

        headerText.setFocusable(true);
        headerText.setFocusableInTouchMode(true);

        attributeTable = findViewById(R.id.attributeTable);

        loadingLayout = findViewById(R.id.loadingLayout);
        // The loading view stays up until loadGoodsInfo's callback switches to content or to the
        // state view.
        loadingLayout.showLoading();
    }

    /**
     * 绑定页面数据信息
     */
    private void bindGoodsInfo() {
        // Status codes shown: 0 → "审核中", 1 → "已上架", 2 and -1 → "审核不通过", 3 → "已下架". Any other
        // non-null value leaves the label unchanged, and null hides it. updateAuditButtons
        // branches on the same codes.
        Integer status = goodsInfo.getIfAudit();
        if (status != null) {
            if (status == 0) {//待审核
                statusText.setText("审核中");
            } else if (status == 1) {//已上架
                statusText.setText("已上架");
            } else if (status == 2 || status == -1) {//未通过
                statusText.setText("审核不通过");
            } else if (status == 3) {//已下架
                statusText.setText("已下架");
            }
        } else {
            statusText.setVisibility(View.GONE);
        }

        if (goodsInfo.getGoodsName() != null) {
            nameEdit.setText(goodsInfo.getGoodsName());
        }

        // When an original price exists it fills the price box and the show price becomes the
        // discount. Otherwise the show price is the price and the discount stays empty. Example:
        // original "20.00" and show "15.00" give price 20.00 and discount 15.00.
        if(goodsInfo.getOriginalShowPrice() != null){
            priceEdit.setText(goodsInfo.getOriginalShowPrice());

            if(goodsInfo.getGoodsShowPrice() != null){
                discountEdit.setText(goodsInfo.getGoodsShowPrice());
            }
        }else{
            priceEdit.setText(goodsInfo.getGoodsShowPrice());
        }

        if(goodsInfo.getShowPackingPrice() != null){
            packingEdit.setText(goodsInfo.getShowPackingPrice());
        }
        
        //商品分类信息
        if (goodsInfo.getCateTypeBean() != null) {
            //分类处理
            if (goodsInfo.getCateTypeBean().getCateBean() != null) {
                // When a parent category exists the label is the category name, a space, then the
                // type name.
                categoryText.setText(goodsInfo.getCateTypeBean().getCateBean().getCategoryName() + " " + goodsInfo.getCateTypeBean().getTypeName());
            } else {
                categoryText.setText(goodsInfo.getCateTypeBean().getTypeName());
            }
            categoryType = goodsInfo.getCateTypeBean();
        }

        if(goodsInfo.getIntro() != null){
            introEdit.setText(goodsInfo.getIntro());
        }

        //处理图片
        List<ImageBean> imageBeans = goodsInfo.getLstInfoPic();
        // Each server image becomes a LocalMedia marked with mime type "-1", with the picture code
        // as its file name and the value as its original path. The submit step uses this marker to
        // tell which pictures are already on the server.
        if (imageBeans != null && imageBeans.size() > 0) {
            for (int i = 0; i < imageBeans.size(); i++) {
                LocalMedia img = new LocalMedia();
                img.setMimeType("-1");
                img.setFileName(imageBeans.get(i).getPicCode());
                img.setOriginalPath(imageBeans.get(i).getValue());
                picList.add(img);
            }
        }
        // Must run after picList is filled, because it hands that list to the new adapter. Since
        // it is called only from here, picAdapter exists only after a successful load.
        initPicList(); //加载图片

        GoodsAttribute dealGoodsAttribute = goodsInfo.getGoodsAttribute();

        this.goodsAttribute = dealGoodsAttribute;


        //非标商品属性的处理
        if (dealGoodsAttribute != null && dealGoodsAttribute.getLstGoodsAtt() != null) {
            findViewById(R.id.numsLayout).setVisibility(View.GONE);
            findViewById(R.id.attributeLayout).setVisibility(View.VISIBLE);
            hasAttribute = 1;

            applyAttributes();

        } else { //无属性信息
            findViewById(R.id.attributeLayout).setVisibility(View.GONE);
            findViewById(R.id.numsLayout).setVisibility(View.VISIBLE);
            // A null count shows as empty text, which collectForm then rejects.
            numsText.setText(goodsInfo.getNums() != null ? goodsInfo.getNums() + "" : "");
            hasAttribute = 0;
        }

        // Runs last because lockEditing disables fields that were just filled and uses the picture
        // adapter created above.
        updateAuditButtons();
    }

    /**
     * 显示属性表格数据
     */
    private void applyAttributes() {
        // Turns raw attribute rows into ReleaseGoodsAtt rows, with color and size names looked up
        // by id, and builds a parallel list of 0/1 shading flags. The shade flips each time a
        // row's group id differs from the row before it.
        if (goodsAttribute != null) {
            List<GoodsAttBean> goodsAtts = goodsAttribute.getLstGoodsAtt();
            if (goodsAtts != null) {
                List<GoodsColorBean> lstGoodsColor = goodsAttribute.getLstGoodsColr();
                List<GoodsSizeBean> lstGoodsSize = goodsAttribute.getLstGoodsSize();

                // Lookup maps keyed by the id as a string; if an id appears twice, the later bean
                // wins.
                Map<String,GoodsColorBean> colorBeanMap = new HashMap<>();
                if (lstGoodsColor != null) {
                    for (int i = 0; i < lstGoodsColor.size(); i++) {
                        colorBeanMap.put(lstGoodsColor.get(i).getId() + "", lstGoodsColor.get(i));
                    }
                }

                Map<String,GoodsSizeBean> sizeBeanMap = new HashMap<>();
                if (lstGoodsSize != null) {
                    for (int i = 0; i < lstGoodsSize.size(); i++) {
                        sizeBeanMap.put(lstGoodsSize.get(i).getId() + "", lstGoodsSize.get(i));
                    }
                }

                // Sorted in place by GoodsAttBean's natural ordering. Because the shading compares
                // each row only with the row before it, only adjacent rows with the same id share
                // a shade.
                Collections.sort(goodsAtts);

                List<ReleaseGoodsAtt> dealGoodsAtts = new ArrayList<>();
                List<Integer> lstRowBack = new ArrayList<>();
                // Starting flag is true for an even row count and false for an odd one. Example
                // with 4 rows of colors 5,5,7,7: the flag starts true, flips to false at 5 and to
                // true at 7, giving [0,0,1,1]. With 3 rows of colors 5,7,7 the flags are [1,0,0].
                boolean ifBack = goodsAtts.size() % 2 == 0 ? true : false;

                // A single lastId is shared by color and size ids. It starts at 0, so the first
                // positive id always flips the flag.
                int lastId = 0;

                for (int i = 0; i < goodsAtts.size(); i++) {
                    ReleaseGoodsAtt releaseGoodsAtt = new ReleaseGoodsAtt();
                    GoodsAttBean goodsAttBean = goodsAtts.get(i);
                    Integer colorId = goodsAttBean.getColorId();
                    Integer sizeId = goodsAttBean.getSizeId();
                    Integer count = goodsAttBean.getCount();

                    // A positive color id takes precedence, and the size id is used only when the
                    // color id is missing or not positive. A row with neither adds no flag, which
                    // leaves lstRowBack shorter than the row list.
                    if (colorId != null && colorId > 0) {
                        if (colorId.intValue() != lastId) {
                            ifBack = !ifBack;
                            lastId = colorId;
                        }
                        lstRowBack.add(ifBack ? 1 : 0);
                    } else if (sizeId != null && sizeId > 0) {
                        if (sizeId.intValue() != lastId) {
                            ifBack = !ifBack;
                            lastId = sizeId;
                        }
                        lstRowBack.add(ifBack ? 1 : 0);
                    }
                    releaseGoodsAtt.setId(goodsAttBean.getId());
                    // The color id and name are copied only when the lookup contains that id;
                    // otherwise both stay unset on the row. The same holds for size.
                    if (colorBeanMap.size() > 0 && colorId != null && colorBeanMap.containsKey(colorId + "")) {
                        releaseGoodsAtt.setColorId(colorId);
                        releaseGoodsAtt.setColorName(colorBeanMap.get(colorId + "").getName());
                    }

                    if (sizeBeanMap.size() > 0 && sizeId != null && sizeBeanMap.containsKey(sizeId + "")) {
                        releaseGoodsAtt.setSizeId(sizeId);
                        releaseGoodsAtt.setSizeName(sizeBeanMap.get(sizeId + "").getName());
                    }

                    releaseGoodsAtt.setCount(count);dealGoodsAtts.add(releaseGoodsAtt);
                }

                // The two lists have equal length only when every row had a positive color or size
                // id. Otherwise the error state is shown and the table is not drawn.
                if(lstRowBack.size() == dealGoodsAtts.size()) { //设置颜色背景数组
                    goodsAttribute.setLstRowBack(lstRowBack);
                    goodsAttribute.setLstColorSize(dealGoodsAtts);
                    refreshTable();
                }else{
                    loadingLayout.showState("数据加载错误，请重新打开该页面");
                }
            }
        }
    }

    /**
     * 页面控件数据事件监听绑定
     */
    private void bindListeners() {
        tableToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //表格展开收缩
                if (tableExpanded == 1) {
                    toggleText.setText("展开表格");
                    toggleIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_disable_text));
                    attributeTable.setVisibility(View.GONE);
                    tableExpanded = 0;
                } else {
                    toggleText.setText("收起表格");
                    toggleIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_bottom_text));
                    attributeTable.setVisibility(View.VISIBLE);
                    tableExpanded = 1;
                }
            }
        });

        findViewById(R.id.headerBack).setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View view) {
                // The result intent is set only after a live attribute or count update. Otherwise
                // the activity finishes without setting a result.
                if (saved) {
                    Intent intent = new Intent();
                    intent.putExtra("status", 200);
                    if (categoryType != null) {
                        intent.putExtra("typeId",categoryType.getTypeId());
                    }
                    setResult(2001, intent);
                }
                finish();
            }
        });

        findViewById(R.id.categoryText).setOnClickListener(new View.OnClickListener() { //商品分类选择
            @Override
            public void onClick(View view) {
                // The category is read-only here: tapping it only shows a toast.
                ToastHelper.getInstance(ReleaseGoodsEditActivity.this).showToast("商品分类不允许修改");
            }
        });

        findViewById(R.id.attributeSelectLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickThrottle.isFastClick drops rapid repeat taps so the editor is not opened
                // twice.
                if (!ClickThrottle.isFastClick()) {
                    // Needs the loaded category and an attribute list. For goods loaded without
                    // attributes the editor never opens, so such goods cannot gain attributes on
                    // this screen.
                    if (categoryType == null || goodsAttribute == null || goodsAttribute.getLstGoodsAtt() == null) {
                        ToastHelper.getInstance(ReleaseGoodsEditActivity.this).showToast("请选择商品分类");
                        return; //如果没有分类信息，则不准许新增属性
                    }

                    // Opens the attribute editor with the category and current attributes as JSON
                    // strings. It uses startActivity, so edits come back through the att_save
                    // event, whose filter matches the actionCode sent here.
                    Intent intent = new Intent(ReleaseGoodsEditActivity.this, ReleaseGoodsAttActivity.class);
                    intent.putExtra("categoryTypeBean", JSON.toJSONString(categoryType));
                    intent.putExtra("type", "add");
                    intent.putExtra("actionCode", "ReleaseGoodsEditActivity");
                    intent.putExtra("goodsAttribute", JSON.toJSONString(goodsAttribute));
                    startActivity(intent);
                }
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() { //名称输入事件监听
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button shows only while the name is non-empty.
                if (TextUtils.isEmpty(charSequence)) { //如果名称为空
                    clearNameButton.setVisibility(View.GONE); //清空按钮取消显示
                } else { //如果输入的名称不为空，则显示清空按钮
                    clearNameButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clearNameButton.setOnClickListener(new View.OnClickListener() { //点击清除名称按钮
            @Override
            public void onClick(View view) { //清空名称
                nameEdit.setText("");
            }
        });

        priceEdit.addTextChangedListener(new TextWatcher() { //商品价格输入事件监听
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //小数点后仅保留两位
                if (charSequence.toString().contains(".")) {
                    // Trims input to two decimals. Example: "12.345" has its dot at index 2 and
                    // length 6, so 6-1-2 = 3 > 2 and subSequence(0, 5) gives "12.34". The setText
                    // call re-runs this watcher with the trimmed text, which then passes
                    // unchanged.
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 2 + 1);
                        priceEdit.setText(charSequence);
                        priceEdit.setSelection(charSequence.length());
                    }
                }
                //●如果第一个数字为.可以自动转换为0.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    priceEdit.setText(charSequence);
                    priceEdit.setSelection(2);
                }

                //●如果第一个数字为0，第二个不为为小数点，不允许输入
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        priceEdit.setText(charSequence.subSequence(0, 1));
                        priceEdit.setSelection(1);
                        return;
                    }
                }

                // Reads the field itself rather than charSequence, since the text may have been
                // replaced above.
                if (TextUtils.isEmpty(priceEdit.getText().toString())) { //如果数值为空
                    clearPriceButton.setVisibility(View.GONE); //清空按钮取消显示
                } else { //如果输入的价格不为空，则显示清空按钮
                    clearPriceButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clearPriceButton.setOnClickListener(new View.OnClickListener() { //点击清除价格按钮
            @Override
            public void onClick(View view) { //清空价格
                priceEdit.setText("");
                // Also zeroes goodsInfo's price, although collectForm reads the text box and not
                // this value.
                goodsInfo.setPrice(0);
            }
        });

        discountEdit.addTextChangedListener(new TextWatcher() { //商品折扣价格事件监听
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Applies the same decimal, leading-dot and leading-zero rules as the price field, but
            // without a clear-button toggle.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //小数点后仅保留两位
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 2 + 1);
                        discountEdit.setText(charSequence);
                        discountEdit.setSelection(charSequence.length());
                    }
                }
                //●如果第一个数字为.可以自动转换为0.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    discountEdit.setText(charSequence);
                    discountEdit.setSelection(2);
                }

                //●如果第一个数字为0，第二个不为为小数点，不允许输入
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        discountEdit.setText(charSequence.subSequence(0, 1));
                        discountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clearDiscountButton.setOnClickListener(new View.OnClickListener() { //点击清除折扣按钮
            @Override
            public void onClick(View view) { //清空折扣
                discountEdit.setText("");
                goodsInfo.setDiscount(0);
            }
        });

        introEdit.addTextChangedListener(new TextWatcher() { //商品简介输入监听
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Remaining count is 1000 minus the length; for example 250 characters show 750.
                // The hint is hidden on any change, including the setText from bindGoodsInfo.
                String content = introEdit.getText().toString();
                introHint.setVisibility(View.GONE); //进入该控件隐藏提示
                if (content == null || content.length() < 1) {
                    introCount.setText("1000");
                } else {
                    int num = 1000 - content.length();
                    introCount.setText(num + "");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        packingEdit.addTextChangedListener(new TextWatcher() { //商品包装价格事件监听
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Applies the same decimal, leading-dot and leading-zero rules as the price field.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //小数点后仅保留两位
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 2 + 1);
                        packingEdit.setText(charSequence);
                        packingEdit.setSelection(charSequence.length());
                    }
                }
                //●如果第一个数字为.可以自动转换为0.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    packingEdit.setText(charSequence);
                    packingEdit.setSelection(2);
                }

                //●如果第一个数字为0，第二个不为为小数点，不允许输入
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        packingEdit.setText(charSequence.subSequence(0, 1));
                        packingEdit.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // On confirm, type 1 is sent to take the goods off shelf.
        findViewById(R.id.releaseOffButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlterDialog.newInstance("下架商品", "是否确认下架该商品",
                        "确认", "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        updateGoodsStatus(1);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getSupportFragmentManager(), "alertDialog");
            }
        });

        // On confirm, type 2 is sent to delete the goods.
        findViewById(R.id.releaseDeleteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlterDialog.newInstance("删除商品", "是否确认删除该商品",
                        "确认", "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        updateGoodsStatus(2);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getSupportFragmentManager(), "alertDialog");
            }
        });

        findViewById(R.id.releaseUpdateButton).setOnClickListener(new View.OnClickListener() { //重新提交审核
            @Override
            public void onClick(View view) {
                // Throttled, then validated. collectForm rebuilds releaseGoods and returns false
                // after showing a toast on the first bad field. Listed goods (status 1) need an
                // extra confirmation before anything is sent.
                if (!ClickThrottle.isFastClick()) {
                    if (!collectForm()) { //商品数据校验
                        return;
                    }

                    if (goodsInfo.getIfAudit() != null && goodsInfo.getIfAudit().intValue() == 1) {

                        AlterDialog.newInstance("商品修改提示", "如果该商品发布秒杀,系统自动下架秒杀，是否确认提交",
                                "确认", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                // The loading dialog is created inside the confirm callback, so
                                // cancelling leaves no dialog open.
                                loadingDialog = new LoadingDialog(ReleaseGoodsEditActivity.this);
                                loadingDialog.setLoadingText("保存中..") //文字
                                        .setSuccessText("提交成功") //成功文字
                                        .setFailedText("提交失败") //失败文字
                                        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO) //Dialog加载速度
                                        .closeSuccessAnim()
                                        .closeFailedAnim()
                                        .setRepeatCount(0)
                                        .show();

                                List<LocalMedia> newImgs = new ArrayList<>();
                                List<String> oldImgs = new ArrayList<>();

                                // In this branch an entry marked "-1" with a null file name is
                                // uploaded as new, a marked entry with a file name keeps its code,
                                // and every unmarked entry is uploaded.
                                for (int i = 0; i < picList.size(); i++) {
                                    LocalMedia localMedia = picList.get(i);
                                    if (localMedia.getMimeType() != null && localMedia.getMimeType().equals("-1")) {
                                        if (localMedia.getFileName() == null) { //图片Url
                                            newImgs.add(localMedia);
                                        } else {//图片fileCode
                                            oldImgs.add(localMedia.getFileName());
                                        }
                                    } else {
                                        newImgs.add(localMedia);
                                    }
                                }

                                // When new images exist, uploadImages runs first and then calls
                                // submitGoods with the old codes plus the returned names.
                                // Otherwise the goods are submitted with the old codes alone.
                                if (newImgs.size() > 0) { //本地
                                    //提交图片
                                    uploadImages(newImgs,oldImgs);
                                } else { //直接提交商品
                                    submitGoods(oldImgs);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getSupportFragmentManager(), "alertDialog");
                    } else {
                        loadingDialog = new LoadingDialog(ReleaseGoodsEditActivity.this);
                        loadingDialog.setLoadingText("保存中..") //文字
                                .setSuccessText("提交成功") //成功文字
                                .setFailedText("提交失败") //失败文字
                                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO) //Dialog加载速度
                                .closeSuccessAnim()
                                .closeFailedAnim()
                                .setRepeatCount(0)
                                .show();

                        List<LocalMedia> newImgs = new ArrayList<>();
                        List<String> oldImgs = new ArrayList<>();

                        // In this branch every entry marked "-1" counts as already uploaded and
                        // its file name is kept as is; only unmarked entries are uploaded.
                        for (int i = 0; i < picList.size(); i++) {
                            LocalMedia localMedia = picList.get(i);
                            if (localMedia.getMimeType() != null && localMedia.getMimeType().equals("-1")) {
                                oldImgs.add(localMedia.getFileName());
                            } else {
                                newImgs.add(localMedia);
                            }
                        }

                        if (newImgs.size() > 0) { //本地
                            //提交图片
                            uploadImages(newImgs,oldImgs);
                        } else  { //直接提交商品
                            submitGoods(oldImgs);
                        }
                    }
                }
            }
        });

        findViewById(R.id.numsText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = "";
                // The prefill comes from goodsInfo.nums, which updateAttributes refreshes after a
                // successful count change.
                if(goodsInfo != null && goodsInfo.getNums() != null) {
                    value = goodsInfo.getNums() + "";
                }
                if(countEditDialog == null){
                    countEditDialog = EditTextDialog.newInstance("商品数量",InputType.TYPE_CLASS_NUMBER,4,"请输入数量",value,new TextResultListener() {
                        @Override
                        public void onTextResult(String text) {
                            // Empty text is ignored. Otherwise the text is parsed with
                            // Integer.valueOf, and a confirmation is shown before anything is
                            // sent.
                            if(text != null && !"".equals(text)){

                                Integer num = Integer.valueOf(text);

                                AlterDialog.newInstance("更新商品属性", "确定更新属性，线上直接生效",
                                        "确认", "取消", new AlterDialog.CallBack() {
                                    @Override
                                    public void onNegative() {
                                        // The label changes only on confirm. updateAttributes then
                                        // sends goodsTotal alone, and its > 0 check drops a value
                                        // of 0 from the request.
                                        numsText.setText(text);
                                        //修改数量
                                        updateAttributes(null,num);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).show(getSupportFragmentManager(), "alertDialog");
                            }
                        }
                    },true);
                }
                countEditDialog.setEditValue(value);
                countEditDialog.setsMemo("修改商品数量");
                countEditDialog.show(getSupportFragmentManager(), "countEditTextDialog");
            }
        });

        // Opens a web page that explains packing prices, passing a title, a page address and share
        // and refer-page extras.
        findViewById(R.id.packingLayout).setOnClickListener(new View.OnClickListener() { //配送价格说明
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReleaseGoodsEditActivity.this, WebPageActivity.class);
                intent.putExtra("title", "配送价格说明");
                intent.putExtra("url", "http://www.shop.example/app/static/goods_packing.html");
                intent.putExtra("share", "1");
                intent.putExtra("referpage", "3.4");
                startActivity(intent);
            }
        });

    }

    /**
     * 表格刷新
     */
    private void refreshTable() {
        // The first call builds the columns: a color column marked for auto-merge, a size column,
        // and a count column marked for auto-count, with each attribute column added only when its
        // name is non-empty. Later calls only resize the table and recolor its rows through
        // TableStyleUtil.
        if(goodsAttribute != null && goodsAttribute.getLstColorSize() != null) {
            if (tableColumns == null) {
                attributeTable.setVisibility(View.VISIBLE);
                //获取属性名并追加
                tableColumns = new ArrayList<>();
                String colrAttName = goodsAttribute.getGoodsColrName();
                String sizeAttName = goodsAttribute.getGoodsSizeName();

                // The color column is added only when the attribute has a non-empty color name.
                if (colrAttName != null && !StringUtils.isEmpty(colrAttName)) { //有颜色属性
                    TableColumn tableColumn = new TableColumn<>(colrAttName, "colorName");
                    tableColumn.setAutoMerge(true);
                    tableColumns.add(tableColumn);
                }

                if (sizeAttName != null && !StringUtils.isEmpty(sizeAttName)) { //有尺码属性
                    TableColumn tableColumn = new TableColumn<>(sizeAttName, "sizeName");
                    tableColumns.add(tableColumn);
                }

                // The count column is always added, whatever attribute names exist.
                TableColumn tableColumn = new TableColumn<>("数量", "count");
                tableColumn.setAutoCount(true);
                tableColumns.add(tableColumn);

                //动态调整表格高度
                adjustTableHeight(goodsAttribute.getLstColorSize());

                //初始化表格数据
                TableStyleUtil.setupAttrTable(this, attributeTable, tableColumns, goodsAttribute.getLstRowBack(), goodsAttribute.getLstColorSize(), 10);
            } else {
                //动态调整表格高度
                adjustTableHeight(goodsAttribute.getLstColorSize());

                // The columns built on the first call are kept. Only the height, the row shading
                // and the row data are refreshed.
                TableStyleUtil.updateTableColumnColors(ReleaseGoodsEditActivity.this, attributeTable, goodsAttribute.getLstRowBack(), goodsAttribute.getLstColorSize());
            }

            // Every refresh with rows shows the toggle and re-expands the table, even if the user
            // had collapsed it.
            tableToggleLayout.setVisibility(View.VISIBLE);
            toggleText.setText("收起表格");
            toggleIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_bottom_text));
            attributeTable.setVisibility(View.VISIBLE);
            tableExpanded = 1;
        }else{
            // With no rows the table is hidden and the toggle is left as it was.
            attributeTable.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化图片列表
     */
    private void initPicList() {
        //初始化图片选择对话框
        picSelectDialog = PicSelectDialog.newInstance(this, this, 1);

        // Pictures are laid out in a vertical grid of 4 columns.
        FullyGridLayoutManager picManager = new FullyGridLayoutManager(ReleaseGoodsEditActivity.this, 4, GridLayoutManager.VERTICAL, false);
        picRecycler.setLayoutManager(picManager);//设置列表展示方式
        picAdapter = new GridImageAdapter(ReleaseGoodsEditActivity.this, picAdapterListener);
        picAdapter.setMedias(picList);
        picAdapter.setMaxSelectNum(maxPicCount); //最大图片数
        picRecycler.setAdapter(picAdapter);
    }

    /**
     * 校验发布商品数据
     */
    private boolean collectForm() {
        // Checks run in this order: name, price, discount, packing, category, then attributes or
        // count, then pictures. Each failure shows a toast and returns false, leaving a partly
        // filled releaseGoods that the next call discards.
        releaseGoods = new ReleaseGoodsBean();
        releaseGoods.setGoodsId(goodsInfo.getGoodsId());

        String goodsName = nameEdit.getText().toString();
        Integer goodsNums;
        Float goodsPrice;
        Float goodsDiscount;
        Float packingPrice;

        //商品名称
        if (goodsName == null || "".equals(goodsName)) {
            ToastHelper.getInstance(this).showToast("商品名称不能为空");
            return false;
        } else {
            releaseGoods.setGoodsName(goodsName);
        }

        String priceText = priceEdit.getText().toString();
        String discountText = discountEdit.getText().toString();
        //商品价格信息
        if (priceText == null || "".equals(priceText)) {
            ToastHelper.getInstance(this).showToast("商品价格不能为空");
            return false;
        } else {
            goodsPrice = Float.valueOf(priceText);
            if (goodsPrice <= 0) {
                ToastHelper.getInstance(this).showToast("商品价格应大于0");
                return false;
            }
            // Money is sent in cents: the value is multiplied by 100 and rounded to int, so 12.5
            // becomes 1250.
            releaseGoods.setPrice(Math.round(goodsPrice * 100));

            //商品折扣信息
            if (discountText != null && !"".equals(discountText)) {
                goodsDiscount = Float.valueOf(discountText);
                //折扣判断
                if (goodsDiscount >= goodsPrice) {
                    ToastHelper.getInstance(this).showToast("折扣价格应小于商品价格");
                    return false;
                }
                if (goodsDiscount <= 0) {
                    ToastHelper.getInstance(this).showToast("商品折扣价应大于0");
                    return false;
                }
                releaseGoods.setDiscount(Math.round(goodsDiscount * 100));
            } else {
                // An empty discount is sent as 0, which the packing check below treats as no
                // discount.
                releaseGoods.setDiscount(0);
            }

            //商品配送价格信息
            String packingText = packingEdit.getText().toString();
            if (packingText != null && !"".equals(packingText)) {
                packingPrice = Float.valueOf(packingText);
                //包装费与商品价格校验
                if (goodsPrice != null && packingPrice >= goodsPrice) {
                    ToastHelper.getInstance(this).showToast("包装价格不能大于商品价格");
                    return false;
                }
                //包装费与商品折后价格校验
                if (releaseGoods.getDiscount() != null && releaseGoods.getDiscount() > 0 && (packingPrice * 100) >= releaseGoods.getDiscount()) {
                    ToastHelper.getInstance(this).showToast("包装价格不能大于商品折扣价格");
                    return false;
                }
                releaseGoods.setPackingPrice(Math.round(packingPrice * 100));
            } else {
                releaseGoods.setPackingPrice(0);
            }
        }

        if (categoryType != null) {
            releaseGoods.setTypeId(categoryType.getTypeId());
        }

        //商品属性信息
        if (hasAttribute != null && hasAttribute > 0) {//有属性信息
            if (goodsAttribute == null || goodsAttribute.getLstColorSize() == null || goodsAttribute.getLstColorSize().size() < 1) {
                ToastHelper.getInstance(this).showToast("请添加商品属性");
                return false;
            } else {
                List<ReleaseGoodsAtt> goodsAtts = goodsAttribute.getLstColorSize();
                if (goodsAtts != null && goodsAtts.size() > 0) {
                    int allCount = 0;
                    for (int i = 0; i < goodsAtts.size(); i++) {
                        if (goodsAtts.get(i).getCount() != null) {
                            allCount += goodsAtts.get(i).getCount();
                        }
                    }
                    releaseGoods.setNums(allCount);
                    releaseGoods.setLstGoodsSize(goodsAttribute.getLstColorSize());
                }
            }
        } else {//无属性信息
            String nums = numsText.getText().toString();
            if (nums == null || "".equals(nums)) { //非标商品无数量
                ToastHelper.getInstance(this).showToast("商品数量不能为空");
                return false;
            } else {
                // The count comes from the label text and must be at least 1.
                goodsNums = Integer.valueOf(nums);
                if (goodsNums < 1) {
                    ToastHelper.getInstance(this).showToast("商品数量不能小于1");
                    return false;
                }
                releaseGoods.setNums(goodsNums);
            }
        }

        //图片
        if (picList == null || picList.size() < 1) {
            ToastHelper.getInstance(this).showToast("请上传商品图片");
            return false;
        }

        //商品简介信息
        String intro = introEdit.getText().toString();
        releaseGoods.setIntro(intro);

        // merchantInfo was set in loadGoodsInfo, and the submit button can only be used after a
        // successful load.
        releaseGoods.setMerchantId(merchantInfo.getMerchantId());

        return true;
    }

    /**
     * 更新属性
     *
     * @param lstColorSize
     */
    private void updateAttributes(List<ReleaseGoodsAtt> lstColorSize,Integer goodsTotal) {
        // Sends whichever part is given: lstColorSize as JSON when it is non-empty, and goodsTotal
        // only when it is above 0. goodsId comes from the intent, not from goodsInfo.
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId + "");

        if(lstColorSize != null && lstColorSize.size() > 0) {
            params.put("lstColorSize", JSON.toJSONString(lstColorSize));
        }

        if(goodsTotal != null && goodsTotal > 0){
            params.put("goodsTotal",goodsTotal + "");
        }

        ApiClient.request(this,ApiClient.lifeUri,params,ApiUrls.lifeMerchantGoodsAttUpdate,new HttpCallback(){

            @Override
            public void onFailure(HttpEntity httpElement) throws IOException {
                ToastHelper.getInstance(ReleaseGoodsEditActivity.this).showToast("更新失败，请稍后重试");
            }

            @Override
            public void onSuccess(HttpEntity httpElement) throws IOException {
                HttpResultModel httpResultModel = httpElement.parseResult(httpElement.getRetDetail());
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    // A null lstColorSize marks a count update, so goodsInfo.nums is updated and
                    // the next count dialog prefills the new value.
                    if(lstColorSize == null){ //更新数量
                        goodsInfo.setNums(goodsTotal);
                    }
                    ToastHelper.getInstance(ReleaseGoodsEditActivity.this).showToast("更新成功");
                    // From here on the back button returns a result to the caller.
                    saved = true;
                }else{
                    ToastHelper.getInstance(ReleaseGoodsEditActivity.this).showToast("更新失败，请稍后重试");
                }
            }
        });
    }

    /**
     * 修改商品状态
     * @param type
     */
    private void updateGoodsStatus(int type){

        // Type 1 comes from the off-shelf dialog and type 2 from the delete dialog. Both go to the
        // same endpoint as the "type" parameter.
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId + "");
        params.put("type",type + "");

        ApiClient.request(this,ApiClient.lifeUri,params,ApiUrls.lifeMerchantGoodsDelete,new HttpCallback(){

            @Override
            public void onFailure(HttpEntity httpElement) throws IOException {
                ToastHelper.getInstance(ReleaseGoodsEditActivity.this).showToast("操作失败，请重试");
            }

            @Override
            public void onSuccess(HttpEntity httpElement) throws IOException {
                HttpResultModel httpResultModel = httpElement.parseResult(httpElement.getRetDetail());
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    // Both successful types return result 2001 with status 200 and the category
                    // type id, then close. Only the toast text differs.
                    if(type == 1){
                        ToastHelper.getInstance(ReleaseGoodsEditActivity.this).showToast("下架成功");
                        Intent intent = new Intent();
                        intent.putExtra("status", 200);
                        if (categoryType != null) {
                            intent.putExtra("typeId",categoryType.getTypeId());
                        }
                        setResult(2001, intent);
                        finish();
                    }else if(type == 2){
                        ToastHelper.getInstance(ReleaseGoodsEditActivity.this).showToast("删除成功");
                        Intent intent = new Intent();
                        intent.putExtra("status", 200);
                        if (categoryType != null) {
                            intent.putExtra("typeId",categoryType.getTypeId());
                        }
                        setResult(2001, intent);
                        finish();
                    }
                }else{
                    ToastHelper.getInstance(ReleaseGoodsEditActivity.this).showToast("操作失败，请重试");
                }
            }
        });
    }

    /**
     * 提交商品
     *
     * @param lstPic
     */
    private void submitGoods(List<String> lstPic) {
        // An empty or null list leaves the bean's picture list unset, since collectForm never
        // fills it.
        if (lstPic != null && lstPic.size() > 0) {
            releaseGoods.setLstPic(lstPic);
        }

        HashMap<String, String> params = new HashMap<>();
        // The whole bean travels as one JSON string under "json".
        params.put("json", JSON.toJSONString(releaseGoods));

        ApiClient.request(this,ApiClient.lifeUri,params,ApiUrls.lifeMerchantGoodsUpdate,new HttpCallback(){

            @Override
            public void onFailure(HttpEntity httpElement) throws IOException {
                if (loadingDialog != null) {
                    loadingDialog.loadFailed();
                }
            }

            @Override
            public void onSuccess(HttpEntity httpElement) throws IOException {
                HttpResultModel httpResultModel = httpElement.parseResult(httpElement.getRetDetail());
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    if (loadingDialog != null) {
                        loadingDialog.loadSuccess();
                    }

                    Intent intent = new Intent();
                    intent.putExtra("status", 200);
                    if (categoryType != null) {
                        intent.putExtra("typeId",categoryType.getTypeId());
                    }
                    // finish right after loadSuccess also closes the loading dialog through the
                    // finish override.
                    setResult(2001, intent);
                    finish();
                }else{
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    }
                }
            }
        });
    }

    /**
     * 根据记录数量调整表格高度
     *
     * @param attributes
     */
    private void adjustTableHeight(List<ReleaseGoodsAtt> attributes) {
        // Two rows are added to the data row count; for example 5 attribute rows give 7. With no
        // data the count is 1.
        int totalRows = 1; // 无数据时按一行计算

        // 有数据时为数据行数加两行
        if (attributes != null && attributes.size() != 0) {
            totalRows = attributes.size() + 2;
        }

        // TableStyleUtil.getColumnWidth(totalRows) turns the row count into the pixel value used
        // as the table height.
        int tableHeight = TableStyleUtil.getColumnWidth(totalRows);

        // 设置表格的动态高度
        ViewGroup.LayoutParams layoutParams = attributeTable.getLayoutParams();
        layoutParams.height = tableHeight;
    }

    /**
     * 图片提交
     *
     * @param newImgs
     */
    private void uploadImages(List<LocalMedia> newImgs, List<String> lstPic) {
        // Runs only when there is at least one new image. The upload request carries
        // EpicType.LIFE's index as its "type".
        if (newImgs != null && newImgs.size() > 0) {
            HashMap<String, String> params = new HashMap<>();

            params.put("type", EpicType.LIFE.getIndex() + "");
            try {
                ApiClient.uploadImages(this,params,newImgs,new ProgressCallback(){

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        // Success needs a successful HTTP response, respcode 200, and a non-empty
                        // json list of file names whose size equals the number of uploaded images.
                        // Any other outcome marks the loading dialog failed and nothing is
                        // submitted.
                        if (info != null && info.isSuccessful()) {
                            HttpResultModel httpResultModel = info.getDecodeRetDetail(info.getRetDetail());
                            String json = httpResultModel.getJson();
                            if (httpResultModel.getRespcode() == 200 && !StringUtils.isEmpty(json)) {
                                List<String> fileNames = JSON.parseObject(json, new TypeReference<List<String>>() {
                                });
                                if (fileNames == null || fileNames.size() != newImgs.size()) {
                                    if (loadingDialog != null) {
                                        loadingDialog.loadFailed();
                                    }
                                    return;
                                }
                                // New names are appended after the kept codes, so the server
                                // receives kept pictures first and then uploaded ones, whatever
                                // the on-screen order. Example: picList [new A, kept X] is sent as
                                // [X, A's code].
                                lstPic.addAll(fileNames);

                                // At this point lstPic has at least as many entries as newImgs,
                                // which was non-empty, so submitGoods is the branch taken.
                                if(lstPic != null && lstPic.size() > 0){
                                    submitGoods(lstPic);
                                }else {
                                    if (loadingDialog != null) {
                                        loadingDialog.loadFailed();
                                    }
                                }
                            } else {
                                if (loadingDialog != null) {
                                    loadingDialog.loadFailed();
                                }
                            }
                        } else {
                            if (loadingDialog != null) {
                                loadingDialog.loadFailed();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // An exception while starting the upload marks the current loading dialog failed.
                loadingDialog.loadFailed();
            }
        }
    }

    /**
     * Button visibility by status: 0 shows only delete and also locks the form; 1 shows update,
     * off-shelf and delete; 2, -1 and 3 show update and delete. A null or other status leaves the
     * buttons as the layout defines them.
     */
    private void updateAuditButtons() {
        Integer status = goodsInfo.getIfAudit();

        if (status != null) {
            if (status == 0) {//待审核
                findViewById(R.id.releaseUpdateButton).setVisibility(View.GONE);
                findViewById(R.id.releaseOffButton).setVisibility(View.GONE);
                findViewById(R.id.releaseDeleteButton).setVisibility(View.VISIBLE);
                lockEditing();
            } else if (status == 1) {//已上架
                findViewById(R.id.releaseUpdateButton).setVisibility(View.VISIBLE);
                findViewById(R.id.releaseOffButton).setVisibility(View.VISIBLE);
                findViewById(R.id.releaseDeleteButton).setVisibility(View.VISIBLE);
            } else if (status == 2 || status == -1) {//未通过
                findViewById(R.id.releaseUpdateButton).setVisibility(View.VISIBLE);
                findViewById(R.id.releaseOffButton).setVisibility(View.GONE);
                findViewById(R.id.releaseDeleteButton).setVisibility(View.VISIBLE);
            } else if (status == 3) {//已下架
                findViewById(R.id.releaseUpdateButton).setVisibility(View.VISIBLE);
                findViewById(R.id.releaseOffButton).setVisibility(View.GONE);
                findViewById(R.id.releaseDeleteButton).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 锁定页面编辑
     */
    private void lockEditing() {
        // Disables every text input and hides the clear buttons, so goods under review can only be
        // deleted.
        nameEdit.setEnabled(false);
        clearNameButton.setVisibility(View.GONE);

        priceEdit.setEnabled(false);
        clearPriceButton.setVisibility(View.GONE);

        discountEdit.setEnabled(false);
        clearDiscountButton.setVisibility(View.GONE);

        introEdit.setEnabled(false);

        packingEdit.setEnabled(false);

        // picAdapter is non-null on the path through bindGoodsInfo, since initPicList ran before
        // this. Select mode 0 is applied and the grid is redrawn.
        if (picAdapter != null) {
            picAdapter.setSelectMode(0);
            picAdapter.notifyDataSetChanged();
        }

        // Replaces the count tap handler from bindListeners with one that does nothing, so the
        // count dialog can no longer open.
        numsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Likewise replaces the attribute-select handler with one that does nothing, so the
        // attribute editor cannot be opened.
        findViewById(R.id.attributeSelectLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
