/*
 * Lets the user build a list of goods attribute rows, each a color and/or size with a count, and
 * returns the edited attribute set to the screen that opened it. The screen is filled from a JSON
 * `GoodsAttribute` passed in the intent. The rows are kept in `groupedAtts`, grouped by color and
 * ordered by insertion. After every add or delete, `rebuildRowBacks` flattens that map into
 * `releaseAtts` and `rowBackFlags`, and the table is then restyled and resized. The color and size
 * editor screens return their lists through LiveEventBus. The confirm button posts the finished
 * attribute back under the caller's action code and closes the screen.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsColorAdapter;
import com.vallarex.app.adapter.SizeTagAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.listener.GoodsSpecListener;
import com.vallarex.app.listener.TextResultListener;
import com.vallarex.app.dialog.EditTextDialog;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.ReleaseGoodsAtt;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.util.TableStyleUtil;
import com.vallarex.app.util.AttributeEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.extendview.tag.TagFlowLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.table.data.column.TableColumn;
import com.dorritro.table.data.format.draw.ImageResDrawFormat;
import com.dorritro.table.listener.OnColumnItemClickListener;
import com.dorritro.table.core.SmartTable;
import com.dorritro.table.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加编辑商品属性
 */
public class ReleaseGoodsAttActivity extends BaseLeftActivity {

    /**
     * Parsed from the intent and only passed on, re-serialized, to the color and size editor
     * screens.
     */
    private CategoryTypeBean categoryType;
    private MerchantInfoBean merchantInfo;
    /**
     * Action code taken from the opening intent; it is handed back unchanged with the save event
     * so the caller can recognise its own result.
     */
    private String actionCode;
    /**
     * Only the value "edit" changes anything: it selects the edit title instead of the add title.
     */
    private String pageType;
    /**
     * Stays null when the intent carries no attribute JSON; the view setup and loading then stop
     * at the empty state.
     */
    private GoodsAttribute goodsAttribute;

    // Views
    private TextView colorNameView;
    private TagFlowLayout colorFlowLayout;
    private TextView sizeNameView;
    private TagFlowLayout sizeFlowLayout;
    private SmartTable goodsTable;
    private LinearLayout sizeContainer;
    private LoadingLayout loadingLayout;

    // Data
    private List<GoodsColorBean> colorList;
    private List<GoodsSizeBean> sizeList;
    /**
     * Flat table rows, rebuilt from `groupedAtts` by `rebuildRowBacks`, so rows that share a color
     * always sit next to each other.
     */
    private List<ReleaseGoodsAtt> releaseAtts = new ArrayList<>();
    /** 行背景标识，供表格渲染时使用 */
    private List<Integer> rowBackFlags = new ArrayList<>();
    private GoodsColorAdapter colorAdapter;
    private SizeTagAdapter sizeAdapter;
    private EditTextDialog countDialog;
    private EditTextDialog tableCountDialog;
    /**
     * 0 when neither a color nor a size title is configured, 1 when only color is, and 2 when a
     * size title is configured; the add button requires a selected size only in mode 2.
     */
    private int selectMode = 0;

    // Size/Color name to bean maps
    private Map<String, GoodsSizeBean> sizeMap = new HashMap<>();
    /**
     * Both lookup maps are keyed by the upper-cased bean name, and the first bean with a given
     * name wins; table clicks resolve a row's names through them.
     */
    private Map<String, GoodsColorBean> colorMap = new HashMap<>();

    // State
    private GoodsColorBean selectedColor;
    /**
     * Default-selected tag values used by the add button; they are replaced when the user taps a
     * tag or an editor screen returns a new list.
     */
    private GoodsSizeBean selectedSize;
    /**
     * Beans resolved from the row last opened from the table.
     */
    private GoodsColorBean tableSelectedColor;
    private GoodsSizeBean tableSelectedSize;

    @Override
    public void requestResult(List<String> adcodes, List<String> aoiCodes, int radius) {

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Sets up the screen, then fills it from the intent extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_goods_att);

        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.status_bar_solid_color), 0);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        View toolBar = (View) findViewById(R.id.rl_tool_bar);
        // The toolbar height is forced to the estimated navigation height from ScreenUtil.
        toolBar.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

        // The order matters: `initView` needs the parsed attribute, and `bindListeners` must
        // create `selectionListener` before `loadAttributes` passes it to the tag adapters through
        // `bindGoodsViews`.
        readIntent();
        observeEvents();
        initView();
        bindListeners();
        loadAttributes();
    }

    /**
     * Both observers ignore events whose fromAction is not "releaseGoodsAttActivity", the action
     * code this screen sends when it opens the editors. They also do nothing until an adapter
     * exists, which means `bindGoodsViews` has run.
     */
    private void observeEvents() {
        LiveEventBus
            .get("att_color_edit", AppLiveEvent.class)
            .observe(this, new Observer<AppLiveEvent>() {
                @Override
                public void onChanged(@Nullable AppLiveEvent event) {
                    List<GoodsColorBean> lstGoodsColr = (List<GoodsColorBean>) event.getBusObject();
                    if(lstGoodsColr != null && event.getFromAction() != null
                        && "releaseGoodsAttActivity".equals(event.getFromAction())){
                        // Replaces the color list both on screen and in `goodsAttribute`, so the
                        // list is current when the attribute is serialized again.
                        if(colorAdapter != null){
                            colorList = lstGoodsColr;
                            goodsAttribute.setLstGoodsColr(colorList);
                            colorAdapter.setColors(colorList);
                            // Selection resets to the first returned color; an empty list leaves
                            // the previous `selectedColor` in place.
                            if(colorList != null && colorList.size() > 0){
                                colorAdapter.setSelectedIndex(0);
                                selectedColor = colorList.get(0);
                            }
                            colorAdapter.notifyDataChanged();
                        }
                    }
                }
            });

        LiveEventBus
            .get("att_size_edit", AppLiveEvent.class)
            .observe(this, new Observer<AppLiveEvent>() {
                @Override
                public void onChanged(@Nullable AppLiveEvent event) {
                    List<GoodsSizeBean> lstGoodsSize = (List<GoodsSizeBean>) event.getBusObject();
                    if(lstGoodsSize != null && event.getFromAction() != null
                        && "releaseGoodsAttActivity".equals(event.getFromAction())){
                        if(sizeAdapter != null){
                            sizeList = lstGoodsSize;
                            goodsAttribute.setLstGoodsSize(sizeList);
                            sizeAdapter.setSizes(sizeList);
                            if(sizeList != null && sizeList.size() > 0){
                                sizeAdapter.setSelectedIndex(0);
                                selectedSize = sizeList.get(0);
                            }
                            sizeAdapter.notifyDataChanged();
                        }
                    }
                }
            });

    }

    /**
     * Missing or empty extras leave `categoryType` and `goodsAttribute` null; the JSON is parsed
     * with fastjson.
     */
    private void readIntent() {
        Intent intent = getIntent();
        String strCategoryType = intent.getStringExtra("categoryTypeBean");
        if (strCategoryType != null && !StringUtils.isEmpty(strCategoryType)) {
            categoryType = JSON.parseObject(strCategoryType, CategoryTypeBean.class);
        }
        actionCode = intent.getStringExtra("actionCode");
        pageType = intent.getStringExtra("type");
        String strGoodsAttribute = intent.getStringExtra("goodsAttribute");
        if (strGoodsAttribute != null && !StringUtils.isEmpty(strGoodsAttribute)) {
            goodsAttribute = JSON.parseObject(strGoodsAttribute, GoodsAttribute.class);
        }
    }

    /**
     * Sets the title text and looks up the views; the content stays hidden behind the loading
     * layout until `loadAttributes` decides what to show.
     */
    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.tv_right_text);
        if (pageType != null && "edit".equals(pageType)) {
            titleTv.setText("修改属性");
        } else {
            titleTv.setText("添加属性");
        }

        TextView bottomDoneTv = (TextView) findViewById(R.id.tv_right_text_last);
        bottomDoneTv.setText("确定");

        titleTv.setFocusable(true);
        titleTv.setFocusableInTouchMode(true);

        merchantInfo = VallarexApp.getCurrentMerchant();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_container);
        // With no current merchant or no attribute, the empty state is shown and the content views
        // are never looked up; `loadAttributes` checks the same condition, so `bindGoodsViews` is
        // not reached with null views.
        if (merchantInfo == null || goodsAttribute == null) {
            loadingLayout.showState();
            return;
        }

        colorNameView = (TextView) findViewById(R.id.tv_color_name);
        sizeNameView = (TextView) findViewById(R.id.tv_size_name);
        sizeContainer = (LinearLayout) findViewById(R.id.ll_size_name);
        colorFlowLayout = (TagFlowLayout) findViewById(R.id.fl_color);
        sizeFlowLayout = (TagFlowLayout) findViewById(R.id.fl_size);
        goodsTable = (SmartTable) findViewById(R.id.goods_attr_table);
        loadingLayout.showLoading();

    }

    /**
     * Fills the screen only when the attribute carries at least one color. It copies the stored
     * lists and regroups the stored rows into `groupedAtts` using the same keys as `addAttribute`,
     * so edits and deletes later find the existing rows.
     */
    private void loadAttributes() {
        if (merchantInfo != null && goodsAttribute != null && goodsAttribute.getLstGoodsColr() != null && goodsAttribute.getLstGoodsColr().size() > 0) {
            colorList = goodsAttribute.getLstGoodsColr();
            sizeList = goodsAttribute.getLstGoodsSize();
            releaseAtts = goodsAttribute.getLstColorSize();
            rowBackFlags = goodsAttribute.getLstRowBack();
            // `groupedAtts` has a field initializer, so in practice the clear branch runs;
            // clearing keeps regrouping from mixing in old entries.
            if (groupedAtts == null) {
                groupedAtts = new LinkedHashMap<>();
            } else {
                groupedAtts.clear();
            }
            if (releaseAtts != null) {
                for (int loop = 0; loop < releaseAtts.size(); ++loop) {
                    ReleaseGoodsAtt att = releaseAtts.get(loop);
                    if (att != null) {
                        // combineKey is the color name followed by the size name, for example
                        // "Red" + "M" gives "RedM". groupKey is the color name alone.
                        String combineKey = "";
                        String groupKey = "";
                        if(att.getColorName() != null && !"".equals(att.getColorName())){
                            combineKey += att.getColorName();
                            groupKey = att.getColorName();
                        }
                        if(att.getSizeName() != null && !"".equals(att.getSizeName())){
                            combineKey += att.getSizeName();
                            // A row without a color is grouped under its combined key, which is
                            // then just the size name, for example "M".
                            if(groupKey == null || "".equals(groupKey)){
                                groupKey = combineKey;
                            }
                        }
                        // Within one color group every key starts with the same color, so each
                        // size gets its own entry; a later row with the same color and size
                        // replaces the earlier one.
                        if (groupedAtts.containsKey(groupKey)){
                            LinkedHashMap<String, ReleaseGoodsAtt> combineMap = groupedAtts.get(groupKey);
                            combineMap.put(combineKey, att);
                            groupedAtts.put(groupKey, combineMap);
                        } else {
                            LinkedHashMap<String, ReleaseGoodsAtt> combineMap = new LinkedHashMap<>();
                            combineMap.put(combineKey, att);
                            groupedAtts.put(groupKey, combineMap);
                        }
                    }
                }
            } else {
                // A null stored row list is replaced so later adds and rebuilds have a list to
                // fill.
                releaseAtts = new ArrayList<>();
            }
            loadingLayout.showContent();
            bindGoodsViews();
        } else {
            loadingLayout.showState();
        }
    }

    /**
     * Shared by both tag adapters; it only records the tapped bean and does not touch the table.
     */
    private GoodsSpecListener selectionListener;

    /**
     * Wires the toolbar, the editor links, the confirm button and the add button, and creates the
     * tag selection listener.
     */
    private void bindListeners() {
        findViewById(R.id.rl_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_color_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReleaseGoodsAttActivity.this, ReleaseGoodsColorActivity.class);
                intent.putExtra("categoryTypeBean", JSON.toJSONString(categoryType));
                intent.putExtra("type", "edit");
                intent.putExtra("actionCode", "releaseGoodsAttActivity");
                // The current rows are written into the attribute before serializing, so the
                // editor screen receives the rows as they are now edited.
                goodsAttribute.setLstColorSize(releaseAtts);
                intent.putExtra("goodsAttribute", JSON.toJSONString(goodsAttribute));
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_size_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReleaseGoodsAttActivity.this, ReleaseGoodsSizeActivity.class);
                intent.putExtra("categoryTypeBean", JSON.toJSONString(categoryType));
                intent.putExtra("type", "edit");
                intent.putExtra("actionCode", "releaseGoodsAttActivity");
                goodsAttribute.setLstColorSize(releaseAtts);
                intent.putExtra("goodsAttribute", JSON.toJSONString(goodsAttribute));
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_right_text_last).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one row; otherwise a toast asks for attributes and counts,
                // and the screen stays open.
                if (releaseAtts != null && releaseAtts.size() > 0) {
                    // 将当前数据保存到GoodsAttribute再返回
                    goodsAttribute.setLstGoodsColr(colorList);
                    goodsAttribute.setLstGoodsSize(sizeList);
                    goodsAttribute.setLstColorSize(releaseAtts);
                    goodsAttribute.setLstRowBack(rowBackFlags);
                    // All four lists are copied into the attribute before posting, so the receiver
                    // gets the current colors, sizes, rows and row shading together.
                    AttributeEventPoster.postAttributeSave(goodsAttribute, actionCode);
                    finish();
                } else {
                    ToastHelper.getInstance(ReleaseGoodsAttActivity.this).showToast("选择输入商品属性及数量");
                }
            }
        });

        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedColor == null) {
                    ToastHelper.getInstance(ReleaseGoodsAttActivity.this).showToast("请选择" + goodsAttribute.getGoodsColrName());
                    return;
                }
                String memoStr = "已选: " + selectedColor.getName();
                // A size is required only when a size title is configured; in mode 1
                // `selectedSize` stays null and the row is added with a color only.
                if (selectMode == 2) {
                    if (selectedSize == null) {
                        ToastHelper.getInstance(ReleaseGoodsAttActivity.this).showToast("请选择" + goodsAttribute.getGoodsSizeName());
                        return;
                    }
                    memoStr += " " + selectedSize.getName();
                }
                // The dialog is created once and reused. Its callback reads `selectedColor` and
                // `selectedSize` when the user confirms, not when the dialog was built.
                if (countDialog == null) {
                    countDialog = EditTextDialog.newInstance(
                            "商品数量", InputType.TYPE_CLASS_NUMBER,
                            4, "请输入数量",
                            "",
                            new TextResultListener() {
                                @Override
                                public void onTextResult(String result) {
                                    if (result != null && !"".equals(result)) {
                                        // The dialog is created with a numeric input type; values
                                        // of zero are rejected below with a toast.
                                        Integer count = Integer.valueOf(result);
                                        if(count.intValue() > 0) {
                                            addAttribute(count, selectedColor, selectedSize);
                                        } else {
                                            ToastHelper.getInstance(ReleaseGoodsAttActivity.this).showToast("请输入大于0的数量");
                                        }
                                    }
                                }
                            }, true);
                }
                // The input is cleared on each opening, and the memo shows the chosen color and,
                // in mode 2, the size.
                countDialog.setEditValue("");
                countDialog.setsMemo(memoStr);
                countDialog.show(getSupportFragmentManager(), "countEditTextDialog");
            }
        });

        selectionListener = new GoodsSpecListener() {
            @Override
            public void onColorSelected(GoodsColorBean colorBean, int selectId, int index) {
                selectedColor = colorBean;
            }
            @Override
            public void onSizeSelected(GoodsSizeBean sizeBean, int selectId, int index) {
                selectedSize = sizeBean;
            }
        };
    }

    /**
     * Outer key is the color name, or the size name for rows without a color. Inner key is color
     * plus size. Both maps keep insertion order, and `rebuildRowBacks` relies on that order.
     */
    private Map<String, LinkedHashMap<String, ReleaseGoodsAtt>> groupedAtts = new LinkedHashMap<>();

    /**
     * Builds the column list: an optional color column, an optional size column, a count column
     * and an icon column. It then hands the columns, the two click listeners and the shared row
     * lists to TableStyleUtil.
     */
    private void buildTable(String colorName, String sizeName) {
        List<TableColumn> cols = new ArrayList<>();
        if (colorName != null && !StringUtils.isEmpty(colorName)) {
            TableColumn column1 = new TableColumn<>(colorName, "colorName");
            // Auto-merge combines adjacent cells with the same color, which works because rows of
            // one color are kept together.
            column1.setAutoMerge(true);
            cols.add(column1);
        }
        if (sizeName != null && !StringUtils.isEmpty(sizeName)) {
            TableColumn column2 = new TableColumn(sizeName, "sizeName");
            cols.add(column2);
        }
        TableColumn column3 = new TableColumn<>("数量", "count");
        // The count column is auto-counted; the icon column below is explicitly not.
        column3.setAutoCount(true);
        cols.add(column3);
        int imgWidth = DensityUtils.dpToPx(this, 15F);
        // Every row draws the same edit icon, sized 15dp square.
        TableColumn column4 = new TableColumn<>("操作", "operate", new ImageResDrawFormat<String>(imgWidth, imgWidth, 2, 0 - imgWidth / 2) {
            @Override
            protected Context imageContext() {
                return ReleaseGoodsAttActivity.this;
            }
            @Override
            protected int imageResourceId(String t, String value, int pos) {
                return R.mipmap.edit;
            }
        });
        column4.setAutoCount(false);
        cols.add(column4);

        // Opens a count dialog for the clicked row, prefilled with its current count and with a
        // memo of its upper-cased color and size names.
        OnColumnItemClickListener<Integer> colorEditListener = new OnColumnItemClickListener<Integer>() {
            @Override
            public void onClick(TableColumn<Integer> col, String value, Integer data, int position) {
                ReleaseGoodsAtt att = releaseAtts.get(position);
                String memoStr = "已选:";
                if(att.getColorName() != null && !StringUtils.isEmpty(att.getColorName())){
                    // The maps are keyed by upper case, so the row's name is upper-cased before
                    // lookup; a name not in the current lists yields null.
                    tableSelectedColor = colorMap.get(att.getColorName().toUpperCase());
                    memoStr += " " + att.getColorName().toUpperCase();
                }
                if(att.getSizeName() != null && !StringUtils.isEmpty(att.getSizeName())){
                    tableSelectedSize = sizeMap.get(att.getSizeName().toUpperCase());
                    memoStr += " " + att.getSizeName().toUpperCase();
                }
                // Like `countDialog`, this dialog is created once. For that reason the row index
                // is stored in the dialog's parameter on each opening instead of being captured by
                // the callback.
                if (tableCountDialog == null) {
                    tableCountDialog = EditTextDialog.newInstance(
                            "商品数量", InputType.TYPE_CLASS_NUMBER,
                            4, "请输入数量",
                            "",
                            new TextResultListener() {
                                @Override
                                public void onTextResult(String result) {
                                    // Reads back the row index saved when the dialog was opened;
                                    // for example, a click on row 2 stores "2", and the count is
                                    // applied to `releaseAtts.get(2)`.
                                    String strPosition = tableCountDialog.getsParamas();
                                    if (result != null && !"".equals(result) && strPosition != null && !"".equals(strPosition)) {
                                        Integer count = Integer.valueOf(result);
                                        Integer position = Integer.valueOf(strPosition);
                                        if(count.intValue() > 0) {
                                            // Only the count changes, so the row order and the
                                            // grouping stay the same and no rebuild is needed
                                            // before restyling.
                                            ReleaseGoodsAtt att = releaseAtts.get(position);
                                            att.setCount(count);
                                            Log.e("position", "" + position);
                                            TableStyleUtil.updateTableColumnColors(ReleaseGoodsAttActivity.this,
                                                    goodsTable, rowBackFlags, releaseAtts);
                                            updateTableHeight();

                                        } else {
                                            ToastHelper.getInstance(ReleaseGoodsAttActivity.this).showToast("请输入大于0的数量");
                                        }
                                    }
                                }
                            }, true);
                }
                tableCountDialog.setsParamas("" + position);
                tableCountDialog.setEditValue("" + att.getCount());
                tableCountDialog.setsMemo(memoStr);
                tableCountDialog.show(getSupportFragmentManager(), "tableCountEditTextDialog");
            }
        };

        // Removes the clicked row from `groupedAtts` using the same group and combined keys as
        // when it was added, then rebuilds the flat lists and refreshes the table.
        OnColumnItemClickListener<Integer> deleteListener = new OnColumnItemClickListener<Integer>() {
            @Override
            public void onClick(TableColumn<Integer> col, String value, Integer data, int position) {
                ReleaseGoodsAtt att = releaseAtts.get(position);
                // Matches the grouping rule: for a row without a color the group key is the size
                // name, which equals its combined key.
                String groupKey;
                if(att.getColorName() != null && !"".equals(att.getColorName())){
                    groupKey = att.getColorName();
                } else {
                    groupKey = att.getSizeName();
                }
                LinkedHashMap<String, ReleaseGoodsAtt> combineMap = groupedAtts.get(groupKey);
                String combineKey = "";
                if(att.getColorName() != null && !"".equals(att.getColorName())){
                    combineKey += att.getColorName();
                }
                if(att.getSizeName() != null && !"".equals(att.getSizeName())){
                    combineKey += att.getSizeName();
                }
                // Removing the last entry of a group also drops the group, so the alternating row
                // shading is counted only over groups that still have rows.
                combineMap.remove(combineKey);
                if(combineMap.size() > 0){
                    groupedAtts.put(groupKey, combineMap);
                } else {
                    groupedAtts.remove(groupKey);
                }
                rebuildRowBacks();
                TableStyleUtil.updateTableColumnColors(ReleaseGoodsAttActivity.this,
                        goodsTable, rowBackFlags, releaseAtts);
                updateTableHeight();
                ToastHelper.getInstance(ReleaseGoodsAttActivity.this).showToast("删除成功");
            }
        };
        // Sizes the table for the current rows before it is set up.
        updateTableHeight();
        TableStyleUtil.setupAttrTableWithMargin(this, goodsTable, cols, colorEditListener, deleteListener, rowBackFlags, releaseAtts);
    }

    /**
     * Binds the color and size tag rows from the attribute, selects the first tag of each, fills
     * the name lookup maps, and finally builds the table with the column titles it found.
     */
    private void bindGoodsViews() {
        String colorName = goodsAttribute.getGoodsColrName();
        if (colorName != null && !StringUtils.isEmpty(colorName)) {
            selectMode = 1;
            colorNameView.setText(colorName);
            if ((colorList = goodsAttribute.getLstGoodsColr()) == null) {
                colorList = new ArrayList<>();
            } else {
                for(int i = 0; i < colorList.size(); i++){
                    // Only the first bean for each upper-cased name is kept in the map.
                    if(!colorMap.containsKey(colorList.get(i).getName().toUpperCase())){
                        colorMap.put(colorList.get(i).getName().toUpperCase(), colorList.get(i));
                    }
                }
            }
            colorAdapter = new GoodsColorAdapter(this, colorList, 0, selectionListener);
            colorFlowLayout.setAdapter(colorAdapter);
            colorFlowLayout.setVisibility(View.VISIBLE);
            // The adapter is created with index 0 selected, so the matching default bean is stored
            // here as well.
            if(colorList != null && colorList.size() > 0){
                selectedColor = colorList.get(0);
            }
        }
        String sizeName = goodsAttribute.getGoodsSizeName();
        if (sizeName != null && !StringUtils.isEmpty(sizeName)) {
            // Setting mode 2 here overrides mode 1, so any configured size title makes a size
            // required when adding.
            selectMode = 2;
            sizeNameView.setText(sizeName);
            if ((sizeList = goodsAttribute.getLstGoodsSize()) == null) {
                sizeList = new ArrayList<>();
            } else {
                for(int i = 0; i < sizeList.size(); i++){
                    if(!sizeMap.containsKey(sizeList.get(i).getName().toUpperCase())){
                        sizeMap.put(sizeList.get(i).getName().toUpperCase(), sizeList.get(i));
                    }
                }
            }
            sizeAdapter = new SizeTagAdapter(this, sizeList, 0, selectionListener);
            sizeFlowLayout.setAdapter(sizeAdapter);
            sizeFlowLayout.setVisibility(View.VISIBLE);
            if(sizeList != null && sizeList.size() > 0){
                selectedSize = sizeList.get(0);
            }
        } else {
            // Without a size title the whole size section is hidden and the table gets no size
            // column.
            sizeContainer.setVisibility(View.GONE);
        }
        // Null or empty titles are skipped by `buildTable`, so only the configured columns appear.
        buildTable(colorName, sizeName);
    }

    /**
     * Adds a row for the chosen color and size, or updates the count of the existing row with the
     * same keys. It then regroups, restyles and resizes the table.
     */
    private void addAttribute(int count, GoodsColorBean colorBean, GoodsSizeBean sizeBean) {
        ReleaseGoodsAtt att = new ReleaseGoodsAtt();
        if(colorBean != null){
            if(colorBean != null && colorBean.getId() != null){
                att.setColorId(colorBean.getId());
            }
            // A non-zero merchant id gives type 3; a null or zero merchant id gives type 2. The
            // size type follows the same rule.
            if(colorBean.getMerchantId() != null && colorBean.getMerchantId() != 0){
                att.setColorType(3);
            } else {
                att.setColorType(2);
            }
        }
        if(sizeBean != null){
            if(sizeBean != null && sizeBean.getId() != null){
                att.setSizeId(sizeBean.getId());
            }
            if(sizeBean.getMerchantId() != null && sizeBean.getMerchantId() != 0){
                att.setSizeType(3);
            } else {
                att.setSizeType(2);
            }
        }
        String combineKey = "";
        String groupKey = "";
        if(colorBean != null){
            att.setColorName(colorBean.getName());
            // The keys match those built in `loadAttributes`; with color "Red" and size "M",
            // groupKey is "Red" and combineKey is "RedM".
            combineKey = colorBean.getName();
            groupKey = colorBean.getName();
        }
        if(sizeBean != null){
            att.setSizeName(sizeBean.getName());
            combineKey += sizeBean.getName();
            if(groupKey == null || "".equals(groupKey)){
                groupKey = combineKey;
            }
        }
        att.setCount(count);
        if (groupedAtts.containsKey(groupKey)) {
            LinkedHashMap<String, ReleaseGoodsAtt> combineMap = groupedAtts.get(groupKey);
            // A duplicate color and size pair replaces the count instead of adding to it: adding
            // Red/M with 5 and then with 3 leaves one row with 3. The existing row keeps its ids
            // and types, and the new one is discarded.
            if(combineMap.containsKey(combineKey)){
                ReleaseGoodsAtt existedAtt = combineMap.get(combineKey);
                existedAtt.setCount(count);
                combineMap.put(combineKey, existedAtt);
                groupedAtts.put(groupKey, combineMap);
            } else {
                combineMap.put(combineKey, att);
                groupedAtts.put(groupKey, combineMap);
            }
        } else {
            LinkedHashMap<String, ReleaseGoodsAtt> combineMap = new LinkedHashMap<>();
            combineMap.put(combineKey, att);
            groupedAtts.put(groupKey, combineMap);
        }
        // The lists must exist before `rebuildRowBacks`, which skips clearing a null list but then
        // adds to it.
        if (releaseAtts == null) {
            releaseAtts = new ArrayList<>();
        }
        if (rowBackFlags == null) {
            rowBackFlags = new ArrayList<>();
        }
        // New rows are placed by group order, not appended at the end: a new size for an existing
        // color lands next to that color's other rows.
        rebuildRowBacks();
        TableStyleUtil.updateTableColumnColors(ReleaseGoodsAttActivity.this,
                goodsTable, rowBackFlags, releaseAtts);
        updateTableHeight();
    }

    /**
     * 根据 groupedAtts 重新构建 releaseAtts 列表与 rowBackFlags 行背景颜色标识
     */
    private void rebuildRowBacks() {
        // The lists are cleared and refilled in place rather than replaced, so anything holding
        // these list objects, including the attribute they came from, sees the new rows.
        if(releaseAtts != null){
            releaseAtts.clear();
        }
        if(rowBackFlags != null){
            rowBackFlags.clear();
        }
        if(groupedAtts != null && groupedAtts.size() > 0){
            // The starting flag depends on the parity of the group count, so the last group always
            // ends up with flag 1. With three groups the flags run 1, 0, 1; with two they run 0,
            // 1.
            int rowBack = groupedAtts.size() % 2 == 0 ? 0 : 1;
            for(Map.Entry<String, LinkedHashMap<String, ReleaseGoodsAtt>> entry: groupedAtts.entrySet()){
                for(Map.Entry<String, ReleaseGoodsAtt> subEntry: entry.getValue().entrySet()){
                    rowBackFlags.add(rowBack);
                    releaseAtts.add(subEntry.getValue());
                }
                // The flag flips once per group, not per row, so all rows of one color share a
                // shade.
                rowBack = rowBack == 1 ? 0 : 1;
            }
        }
    }

    /**
     * Sets the table's layout height from the number of rows.
     */
    private void updateTableHeight() {
        int allRows = 1;
        if (releaseAtts != null && releaseAtts.size() != 0) {
            // With rows present, two extra rows are added to the data count, so 3 attribute rows
            // give 5; with no rows the height is computed for 1.
            allRows = releaseAtts.size() + 2;
        }
        // TableStyleUtil turns the row count into a pixel height, which is written straight into
        // the table's layout params.
        int totalHeight = TableStyleUtil.getColumnWidth(allRows);
        ViewGroup.LayoutParams layoutParams = goodsTable.getLayoutParams();
        layoutParams.height = totalHeight;
    }
}
