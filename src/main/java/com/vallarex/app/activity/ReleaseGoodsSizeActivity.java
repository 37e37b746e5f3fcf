/*
 * Lets a merchant choose the sizes of a goods item while releasing it, by moving size tags between
 * a candidate list and a selected list, and by adding custom sizes locally or on the server, or
 * deleting them. onCreate reads the intent extras, then initView checks the current merchant,
 * builds the add-size dialog and requests the size list, and bindListeners wires the buttons.
 * selectedSizes, candidateSizes and sizeNameMap are the shared state: each handler changes them
 * and then calls refreshAll or refreshCandidateAdapter to redraw the two TagFlowLayouts. In "edit"
 * mode the chosen sizes are posted back through AttributeEventPoster; otherwise they are written
 * into a GoodsAttribute that is serialised into the intent for ReleaseGoodsAttActivity.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsSizeTagAdapter;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.EditAttTextDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.app.framework.model.GoodsTypeSizeBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.GoodsSpecListener;
import com.vallarex.app.listener.PrimarySecondaryListener;
import com.vallarex.app.listener.ToggleListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.AttributeEventPoster;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.extendview.tag.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品尺码选择
 * 用于商品发布时选择尺码，支持添加和删除自定义尺码。
 */
public class ReleaseGoodsSizeActivity extends BaseLeftActivity {
    /**
     * readIntentExtras may replace this with the list taken from the incoming GoodsAttribute. That
     * same list object is what btnNext or btnSaveAndBack later hand on.
     */
    private List<GoodsSizeBean> selectedSizes = new ArrayList<>();   // 已选尺码列表
    /**
     * loadSizeList replaces this with the server's custom list and then appends the system sizes.
     * Merchant-owned sizes that are added or moved back are inserted at index 0, so custom sizes
     * stay ahead of system ones.
     */
    private List<GoodsSizeBean> candidateSizes = new ArrayList<>(); // 候选尺码列表（自定义+备选）
    private MerchantInfoBean merchantInfo;
    private GoodsAttribute goodsAttribute;
    private String type;
    /**
     * Not read here; it is only passed on unchanged to the next activity or to
     * AttributeEventPoster.
     */
    private String actionCode;
    private CategoryTypeBean categoryType;
    private TextView editToggleText;
    private GoodsSizeTagAdapter selectedAdapter;
    private GoodsSizeTagAdapter candidateAdapter;
    private LoadingLayout loadingLayout;
    private EditAttTextDialog editDialog;
    private RelativeLayout editContainer;
    private TagFlowLayout selectedTagLayout;
    private TagFlowLayout candidateTagLayout;
    /**
     * When true, tapping a candidate tag asks to delete it instead of selecting it.
     * refreshCandidateAdapter passes the value to the adapter on each refresh.
     */
    private boolean editMode = false;
    /**
     * Keys are upper-cased size names and are checked before a new custom size is added. The
     * stored value picks the message in showDuplicateToast, and the code shown here always stores
     * 1.
     */
    private Map<String,Integer> sizeNameMap = new HashMap<>();

    /**
     * 添加备选尺码，显示编辑容器
     */
    private void addCandidateSize(GoodsSizeBean sizeBean) {
        // Making the edit container visible means the edit/done toggle can be reached once a
        // custom size exists. Inserting at index 0 puts the newest size first.
        editContainer.setVisibility(View.VISIBLE);
        candidateSizes.add(0, sizeBean);
        refreshCandidateAdapter();
    }

    /**
     * 删除远程服务器上的尺码
     */
    private void deleteRemoteSize(Integer sizeId, int position) {
        // With no merchant, nothing is sent and no toast appears.
        if (merchantInfo != null) {
            Map<String, String> requestData = new HashMap<>();
            requestData.put("merchantId", merchantInfo.getMerchantId() + "");
            requestData.put("sizeId", sizeId + "");

            ApiClient.request(ReleaseGoodsSizeActivity.this, ApiClient.lifeUri,
                    requestData, ApiUrls.lifeMerchantCateTypeSizeDel, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpResultModel) throws IOException {
                            ToastHelper.getInstance(ReleaseGoodsSizeActivity.this).showToast("删除失败,请稍后重试");
                        }

                        @Override
                        public void onSuccess(HttpEntity httpResultModel) throws IOException {
                            HttpResultModel model = httpResultModel.parseResult(httpResultModel.getRetDetail());
                            // Only respcode 200 counts as success. Any other code, or a result
                            // that will not parse, shows the failure toast and leaves both lists
                            // unchanged.
                            if (model != null && model.getRespcode() == 200) {
                                // The tag is looked up again by id when the response arrives,
                                // rather than by position, because the list can change while the
                                // request is pending.
                                int index = -1;
                                for (int i = 0; i < candidateSizes.size(); i++) {
                                    if (sizeId.equals(candidateSizes.get(i).getId())) {
                                        index = i;
                                        break;
                                    }
                                }
                                // If the id is no longer among the candidates, for example because
                                // the tag was moved to the selected list, only the redraw and the
                                // success toast happen. The key is upper-cased to match how names
                                // are stored.
                                if (index >= 0) {
                                    // 从尺码名称映射中移除
                                    sizeNameMap.remove(candidateSizes.get(index).getName().toUpperCase());
                                    // 从候选列表移除
                                    candidateSizes.remove(index);
                                }
                                // 刷新候选适配器
                                refreshCandidateAdapter();
                                ToastHelper.getInstance(ReleaseGoodsSizeActivity.this).showToast("删除成功");
                            } else {
                                ToastHelper.getInstance(ReleaseGoodsSizeActivity.this).showToast("删除失败,请稍后重试");
                            }
                        }
                    });
        }
    }

    /**
     * 加载尺码列表（自定义尺码 + 系统备选尺码）
     */
    private void loadSizeList() {
        // categoryType must already have been read from the intent, because its typeId goes into
        // the request.
        if (merchantInfo != null) {
            Map<String, String> requestData = new HashMap<>();
            requestData.put("merchantId", merchantInfo.getMerchantId() + "");
            requestData.put("typeId", categoryType.getTypeId() + "");

            ApiClient.request(ReleaseGoodsSizeActivity.this, ApiClient.lifeUri,
                    requestData, ApiUrls.lifeMerchantCateTypeSize, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpResultModel) throws IOException {
                            // A network failure shows the state view in place of the loading view,
                            // so the page never reaches its content.
                            loadingLayout.showState();
                            ToastHelper.getInstance(ReleaseGoodsSizeActivity.this).showToast("用户异常，请重新登录");
                        }

                        @Override
                        public void onSuccess(HttpEntity httpResultModel) throws IOException {
                            HttpResultModel model = httpResultModel.parseResult(httpResultModel.getRetDetail());
                            if (model != null && model.getRespcode() == 200) {
                                // A 200 response with a null or empty json body is handled the
                                // same way as an error.
                                if (model.getJson() != null && !"".equals(model.getJson())) {
                                    GoodsTypeSizeBean goodsTypeSizeBean =
                                            JSON.parseObject(model.getJson(), GoodsTypeSizeBean.class);

                                    // 合并自定义尺码和系统尺码
                                    if (goodsTypeSizeBean.getLstCustomGoodsSize() != null) {
                                        // The list returned by the parser becomes candidateSizes
                                        // itself, and later inserts and removals act on it. If the
                                        // custom list is null, the empty list from the field
                                        // initialiser is kept.
                                        candidateSizes = goodsTypeSizeBean.getLstCustomGoodsSize();
                                    }
                                    if (goodsTypeSizeBean.getLstSysGoodsSize() != null && goodsTypeSizeBean.getLstSysGoodsSize().size() > 0) {
                                        // System sizes are appended after the custom ones, which
                                        // gives the custom-then-system order that the move-back
                                        // logic in refreshSelectedAdapter keeps.
                                        candidateSizes.addAll(goodsTypeSizeBean.getLstSysGoodsSize());
                                    }

                                    // 构建尺码名称映射（用于去重）
                                    if (candidateSizes != null && candidateSizes.size() > 0) {
                                        // The map is filled before the selected sizes are filtered
                                        // out, so their names also count as duplicates. For
                                        // example, custom [S1], system [M, L] and selected [M]
                                        // give the map keys S1, M and L, but the candidates become
                                        // [S1, L].
                                        for (int i = 0; i < candidateSizes.size(); i++) {
                                            sizeNameMap.put(candidateSizes.get(i).getName().toUpperCase(), 1);
                                        }
                                    }

                                    // 过滤掉已选尺码（根据对象的 equals 方法）
                                    if (candidateSizes != null && candidateSizes.size() > 0 &&
                                            selectedSizes != null && selectedSizes.size() > 0) {
                                        // Matching uses GoodsSizeBean.equals, so what counts as
                                        // the same size is decided in that class.
                                        candidateSizes.removeAll(selectedSizes);
                                    }

                                    loadingLayout.showContent();
                                    // On the first successful load this creates both adapters and
                                    // binds them to their layouts.
                                    refreshAll();
                                } else {
                                    loadingLayout.showState();
                                    ToastHelper.getInstance(ReleaseGoodsSizeActivity.this).showToast("用户异常，请重新登录");
                                }
                            } else {
                                loadingLayout.showState();
                                ToastHelper.getInstance(ReleaseGoodsSizeActivity.this).showToast("用户异常，请重新登录");
                            }
                        }
                    });
        }
    }

    /**
     * 读取Intent传递的参数
     */
    private void readIntentExtras() {
        // This runs before initView, so type is known when the buttons are shown or hidden, and
        // categoryType is known when the size list is requested.
        Intent intent = getIntent();
        // 分类类型
        String strCategoryType = intent.getStringExtra("categoryTypeBean");
        // A missing or empty extra leaves categoryType null.
        if (strCategoryType != null && !StringUtils.isEmpty(strCategoryType)) {
            categoryType = JSON.parseObject(strCategoryType, CategoryTypeBean.class);
        }
        // 操作类型（如 'edit'）
        type = intent.getStringExtra("type");
        // 操作码
        actionCode = intent.getStringExtra("actionCode");
        // 商品属性
        String strGoodsAttribute = intent.getStringExtra("goodsAttribute");
        // The previously chosen sizes come from this attribute when the page is reopened.
        if (strGoodsAttribute != null && !StringUtils.isEmpty(strGoodsAttribute)) {
            goodsAttribute = JSON.parseObject(strGoodsAttribute, GoodsAttribute.class);
            if (goodsAttribute.getLstGoodsSize() != null && goodsAttribute.getLstGoodsSize().size() > 0) {
                // Only a non-empty list replaces the empty default, so selectedSizes is not null
                // after this point.
                selectedSizes = goodsAttribute.getLstGoodsSize();
            }
        }
    }

    /**
     * 绑定各控件的点击事件
     */
    private void bindListeners() {
        // 返回
        findViewById(R.id.banner_left_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 添加自定义尺码
        findViewById(R.id.addSize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // editDialog is still null when initView stopped early for lack of a merchant, and
                // then this button does nothing. Clearing the value first stops the previous entry
                // from showing again.
                if (editDialog != null) {
                    editDialog.setEditValue("");
                    editDialog.show(getSupportFragmentManager(), "SizeTagAddDialog");
                }
            }
        });

        // 切换编辑模式（“编辑”/“完成”按钮）
        editContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This flips the mode and the label, then refreshes the candidates so the adapter
                // receives the new editMode.
                if (editMode) {
                    editMode = false;
                    editToggleText.setText("编辑");
                } else {
                    editMode = true;
                    editToggleText.setText("完成");
                }
                refreshCandidateAdapter();
            }
        });

        // 保存已选尺码并跳转到属性页
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one selected size is required. Otherwise the user gets a toast and
                // stays on the page.
                if (selectedSizes != null && selectedSizes.size() > 0) {
                    // A fresh attribute is created when none came in through the intent.
                    if (goodsAttribute == null) {
                        goodsAttribute = new GoodsAttribute();
                    }
                    Intent intent = new Intent(ReleaseGoodsSizeActivity.this,
                            ReleaseGoodsAttActivity.class);
                    intent.putExtra("categoryTypeBean", JSON.toJSONString(categoryType));
                    intent.putExtra("type", type);
                    if (selectedSizes != null) {
                        // This names the size group and stores the selected list, then the whole
                        // attribute travels to the next activity as a JSON string. Calling finish
                        // removes this page from the back stack.
                        goodsAttribute.setGoodsSizeName("尺码");
                        goodsAttribute.setLstGoodsSize(selectedSizes);
                    }
                    intent.putExtra("actionCode", actionCode);
                    intent.putExtra("goodsAttribute", JSON.toJSONString(goodsAttribute));
                    startActivity(intent);
                    finish();
                } else {
                    ToastHelper.getInstance(ReleaseGoodsSizeActivity.this)
                            .showToast("选择或新增商品的所有尺码");
                }
            }
        });

        // 编辑模式下直接保存并返回
        findViewById(R.id.btnSaveAndBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button is shown only in "edit" mode, where the sizes go back through
                // AttributeEventPoster with the original actionCode instead of opening a new
                // activity.
                if (selectedSizes != null && selectedSizes.size() > 0) {
                    AttributeEventPoster.postSizeEdit(selectedSizes, actionCode);
                    finish();
                } else {
                    ToastHelper.getInstance(ReleaseGoodsSizeActivity.this)
                            .showToast("选择或新增商品的所有尺码");
                }
            }
        });
    }

    /**
     * 刷新两个适配器
     */
    private void refreshAll() {
        // This redraws the candidates first, then the selected tags.
        refreshCandidateAdapter();
        refreshSelectedAdapter();
    }

    /**
     * 刷新已选尺码适配器
     */
    private void refreshSelectedAdapter() {
        if (selectedSizes != null) {
            // The adapter is built and bound once. After that, each refresh gives it the current
            // list and calls notifyDataChanged.
            if (selectedAdapter == null) {
                selectedAdapter = new GoodsSizeTagAdapter(ReleaseGoodsSizeActivity.this,
                        selectedSizes, 1, true, true,
                        new GoodsSpecListener() {
                            @Override
                            public void onColorSelected(GoodsColorBean bean, int position, int rowIndex) {
                                // 不处理颜色选择
                            }

                            @Override
                            public void onSizeSelected(GoodsSizeBean bean, int position, int rowIndex) {
                                // 从已选移除，放入备选列表
                                selectedSizes.remove(rowIndex);
                                if (bean.getMerchantId() != null && bean.getMerchantId().intValue() > 0) {
                                    candidateSizes.add(0, bean);
                                } else {
                                    candidateSizes.add(bean);
                                }
                                refreshAll();
                            }
                        }, null);
                selectedTagLayout.setAdapter(selectedAdapter);
            } else {
                selectedAdapter.setSizes(selectedSizes);
                selectedAdapter.notifyDataChanged();
            }
        }
    }

    /**
     * 刷新备选尺码适配器
     */
    private void refreshCandidateAdapter() {
        if (candidateSizes != null) {
            // editMode is passed in when the adapter is first built. Later changes reach it
            // through setMerchantIconEnabled.
            if (candidateAdapter == null) {
                candidateAdapter = new GoodsSizeTagAdapter(ReleaseGoodsSizeActivity.this,
                        candidateSizes, 0, editMode, false,
                        new GoodsSpecListener() {
                            @Override
                            public void onColorSelected(GoodsColorBean bean, int position, int rowIndex) {
                                // 不处理颜色选择
                            }

                            @Override
                            public void onSizeSelected(GoodsSizeBean bean, int position, int rowIndex) {
                                if (bean != null) {
                                    if (editMode) {
                                        // 编辑模式下，尝试删除尺码
                                        if (bean.getMerchantId() != null && bean.getMerchantId().intValue() != 0) {
                                            // In this dialog the delete runs from onNegative, and
                                            // onCancel does nothing.
                                            AlterDialog.newInstance("删除尺码", "确定删除" + bean.getName() + "?",
                                                    "删除", "取消", new AlterDialog.CallBack() {
                                                        @Override
                                                        public void onNegative() {
                                                            // Sizes with a server id go through
                                                            // deleteRemoteSize. Sizes added only on this device
                                                            // have no id, so they are removed at once by
                                                            // rowIndex.
                                                            if (bean.getId() != null) {
                                                                // 需要删除远程服务器的尺码
                                                                deleteRemoteSize(bean.getId(), rowIndex);
                                                            } else {
                                                                // Names were upper-cased when they were added, so
                                                                // this key matches the stored one.
                                                                sizeNameMap.remove(bean.getName());
                                                                // 直接从本地列表移除
                                                                candidateSizes.remove(rowIndex);
                                                                refreshCandidateAdapter();
                                                                ToastHelper.getInstance(ReleaseGoodsSizeActivity.this)
                                                                        .showToast("删除成功");
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                            // 不处理
                                                        }
                                                    }).show(getSupportFragmentManager(), "alertDialog");
                                        } else {
                                            ToastHelper.getInstance(ReleaseGoodsSizeActivity.this)
                                                    .showToast("系统属性不允许被删除");
                                        }
                                    } else {
                                        // 添加到已选列表，并从候选中移除
                                        selectedSizes.add(bean);
                                        candidateSizes.remove(rowIndex);
                                        refreshAll();
                                    }
                                }
                            }
                        }, new ToggleListener() {
                    @Override
                    public void onToggle(boolean editEnabled) {
                        // The adapter calls this to show or hide the edit container. When editing
                        // is turned off, editMode and the label are reset so that delete mode does
                        // not carry over.
                        if (editEnabled) {
                            editContainer.setVisibility(View.VISIBLE);
                        } else {
                            editContainer.setVisibility(View.GONE);
                            editMode = false;
                            editToggleText.setText("编辑");
                        }
                    }
                });
                candidateTagLayout.setAdapter(candidateAdapter);
            } else {
                candidateAdapter.setSizes(candidateSizes);
                candidateAdapter.setMerchantIconEnabled(editMode);
                candidateAdapter.notifyDataChanged();
            }
        } else {
            // With no candidate list there is nothing to edit, so the toggle is hidden.
            editContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示尺码重复的提示
     */
    private void showDuplicateToast(String sizeName) {
        // Callers reach this only after containsKey has found the name. The stored value picks the
        // message: 0 for a system size, 1 for a custom size, and anything else gets a general
        // message.
        if (sizeNameMap.get(sizeName) == 0) {
            ToastHelper.getInstance(ReleaseGoodsSizeActivity.this).showToast(sizeName + " 系统推荐中已经存在");
        } else if (sizeNameMap.get(sizeName) == 1) {
            ToastHelper.getInstance(ReleaseGoodsSizeActivity.this).showToast(sizeName + " 自定义中已经存在");
        } else {
            ToastHelper.getInstance(ReleaseGoodsSizeActivity.this).showToast(sizeName + " 已经存在");
        }
    }

    /**
     * 保存尺码到远程服务器（并添加到候选列表）
     */
    private void saveSizeRemote(final String sizeName) {
        // The caller has already put the name into sizeNameMap. Every outcome adds the size to the
        // candidates, but only a bean parsed from the server's json carries a server id for a
        // later remote delete. The other outcomes add a local bean with only a name and
        // merchantId, and show a failure toast.
        if (merchantInfo != null) {
            Map<String, String> requestData = new HashMap<>();
            requestData.put("merchantId", merchantInfo.getMerchantId() + "");
            requestData.put("sizeName", sizeName);
            // Like loadSizeList, this needs categoryType from the intent.
            requestData.put("typeId", categoryType.getTypeId() + "");

            ApiClient.request(ReleaseGoodsSizeActivity.this, ApiClient.lifeUri,
                    requestData, ApiUrls.lifeMerchantCateTypeSizeAdd, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpResultModel) throws IOException {
                            // 网络失败时本地添加
                            GoodsSizeBean sizeBean = new GoodsSizeBean();
                            sizeBean.setName(sizeName);
                            sizeBean.setMerchantId(merchantInfo.getMerchantId());
                            addCandidateSize(sizeBean);
                            ToastHelper.getInstance(ReleaseGoodsSizeActivity.this).showToast("保存失败");
                        }

                        @Override
                        public void onSuccess(HttpEntity httpResultModel) throws IOException {
                            HttpResultModel model = httpResultModel.parseResult(httpResultModel.getRetDetail());
                            if (model != null && model.getRespcode() == 200) {
                                if (model.getJson() != null && !"".equals(model.getJson())) {
                                    // 服务器返回尺码信息，添加到候选列表
                                    GoodsSizeBean sizeBean = JSON.parseObject(model.getJson(), GoodsSizeBean.class);
                                    addCandidateSize(sizeBean);
                                } else {
                                    GoodsSizeBean sizeBean = new GoodsSizeBean();
                                    sizeBean.setName(sizeName);
                                    sizeBean.setMerchantId(merchantInfo.getMerchantId());
                                    addCandidateSize(sizeBean);
                                    ToastHelper.getInstance(ReleaseGoodsSizeActivity.this).showToast("保存失败");
                                }
                            } else {
                                GoodsSizeBean sizeBean = new GoodsSizeBean();
                                sizeBean.setName(sizeName);
                                sizeBean.setMerchantId(merchantInfo.getMerchantId());
                                addCandidateSize(sizeBean);
                                ToastHelper.getInstance(ReleaseGoodsSizeActivity.this).showToast("保存失败");
                            }
                        }
                    });
        }
    }

    /**
     * 初始化视图及数据加载
     */
    private void initView() {
        TextView navLeftText = findViewById(R.id.navBarNavLeftText);
        TextView title = findViewById(R.id.strTitle);
        editContainer = findViewById(R.id.editContainer);
        // editContainer and editToggleText are assigned here because bindListeners, which runs
        // later, uses them directly.
        editToggleText = findViewById(R.id.txtSizeEdit);

        navLeftText.setText("编辑商品尺码");
        title.setText("尺码");
        ((TextView) findViewById(R.id.strSelectTitle)).setText("商品尺码");
        ((TextView) findViewById(R.id.strEndTitle)).setText("尺码列表");

        findViewById(R.id.topTitleLayout).setVisibility(View.GONE);

        loadingLayout = findViewById(R.id.llLoading);
        // The loading view stays until loadSizeList gets a response, or until the merchant check
        // below fails.
        loadingLayout.showLoading();

        merchantInfo = VallarexApp.getCurrentMerchant();
        // Without a merchant the method stops here: the dialog and tag layouts are never set up
        // and no request is made, though bindListeners still runs afterwards.
        if (merchantInfo == null) {
            loadingLayout.showState();
            return;
        }

        selectedTagLayout = findViewById(R.id.flSelectedSize);
        candidateTagLayout = findViewById(R.id.flSize);

        // 初始化添加尺码对话框
        editDialog = EditAttTextDialog.newInstance("商品尺码", InputType.TYPE_CLASS_TEXT, 12,
                "请输入自定义尺码", "", "保存为常用尺码",
                new PrimarySecondaryListener() {
                    @Override
                    public void onPrimaryAction(String sizeName) {
                        // 仅本地添加
                        sizeName = sizeName.toUpperCase();
                        String realName = sizeName;
                        if (!sizeNameMap.containsKey(realName)) {
                            GoodsSizeBean sizeBean = new GoodsSizeBean();
                            sizeBean.setName(realName);
                            sizeBean.setMerchantId(merchantInfo.getMerchantId());
                            addCandidateSize(sizeBean);
                            // The name is recorded after the tag is added, so typing the same name
                            // again brings up the duplicate toast.
                            sizeNameMap.put(realName, 1);
                        } else {
                            showDuplicateToast(realName);
                        }
                    }

                    @Override
                    public void onSecondaryAction(String sizeName) {
                        // 本地添加并远程保存
                        sizeName = sizeName.toUpperCase();
                        String realName = sizeName;
                        if (!sizeNameMap.containsKey(realName)) {
                            saveSizeRemote(realName);
                            // The name is stored at once, before the server answers, so the same
                            // name is rejected while the request is still pending.
                            sizeNameMap.put(realName, 1);
                        } else {
                            showDuplicateToast(realName);
                        }
                    }
                }, false);

        // 根据类型显示不同的按钮
        if (type != null && type.equals("edit")) {
            findViewById(R.id.btnNext).setVisibility(View.GONE);
            findViewById(R.id.btnSaveAndBack).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btnNext).setVisibility(View.VISIBLE);
            findViewById(R.id.btnSaveAndBack).setVisibility(View.GONE);
        }

        // The request comes last, after the tag layouts are found, because its callback refreshes
        // adapters that are bound to those layouts.
        loadSizeList();
    }

    @Override
    public void finish() {
        // This only delegates to the superclass.
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: readIntentExtras supplies type and categoryType for initView,
        // and initView assigns editContainer and editDialog before bindListeners uses them.
        setContentView(R.layout.activity_releasegoodstag);
        StatusBarUtil.setStatusBarColor2(this, this.getResources().getColor(R.color.input_background_color), 0);
        StatusBarUtil.setDefaultStatusBarIcons(ReleaseGoodsSizeActivity.this);
        ((View) findViewById(R.id.lytNavImg)).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        readIntentExtras();
        initView();
        bindListeners();
    }

    @Override
    public void requestResult(List<String> list, List<String> list1, int i) {

    }
}
