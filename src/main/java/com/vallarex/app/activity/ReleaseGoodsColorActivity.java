/*
 * Lets a merchant choose the colour values (or "type" values, depending on the category) for a
 * goods item being released or edited. loadColors fetches the merchant's custom entries and the
 * system entries into a candidate list, minus any already selected. Taps move entries between the
 * candidate list (defColors) and the selected list (goodsColorBeans), and refreshData redraws both
 * tag layouts. New names come from a text dialog and are either kept in memory or saved to the
 * server first, and nameAttr holds uppercased names to reject duplicates. On finishing, the
 * selection is either passed to the next step inside the goodsAttribute extra or posted as an edit
 * event.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsColorAdapter2;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.EditAttTextDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.app.framework.model.GoodsTypeColorBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.GoodsSpecListener;
import com.vallarex.app.listener.PrimarySecondaryListener;
import com.vallarex.app.listener.ToggleListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.AttributeEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.extendview.tag.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseGoodsColorActivity extends BaseLeftActivity {

	/**
	 * Selected entries. This starts as the colours from the incoming goodsAttribute extra when
	 * that has any, and it is what the next step or the edit event receives.
	 */
	private List<GoodsColorBean> goodsColorBeans = new ArrayList<GoodsColorBean>();
	private GoodsColorAdapter2 goodsColorAdapter;
	private CategoryBean categoryBean;
	private CategoryTypeBean categoryTypeBean;
	private String actionCode;
	private String type;
	private TagFlowLayout tagFlowLayout;
	private EditAttTextDialog cgteDialog;
	private MerchantInfoBean userInfo;
    private GoodsAttribute goodsAttribute;
    /**
     * Candidate entries not yet selected. Merchant-owned ones come first and system ones after,
     * both as loadColors builds the list and as refreshSelected returns entries to it.
     */
    private List<GoodsColorBean> defColors = new ArrayList<GoodsColorBean>();
    /**
     * Uppercased names that block adding the same name twice; only key presence matters.
     * loadColors and each dialog save fill it, and a delete removes the entry's name.
     */
    private Map<String, Integer> nameAttr = new HashMap<String, Integer>();
    private LoadingLayout loadingLayout;
    private TextView txtEdit;
    /**
     * Attribute word used in labels, toasts and the dialog. initView switches it to the "type"
     * word when releaseGoodsAtt is 1, so that must happen before anything reads it.
     */
    private String attName = "颜色";
    /**
     * True while candidates are in delete mode, where a tap deletes an entry instead of selecting
     * it.
     */
    private boolean editFlag = false;
    private RelativeLayout llEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fr_goods_color_manage);
		StatusBarUtil.setStatusBarColor2(ReleaseGoodsColorActivity.this, getResources().getColor(R.color.color_theme_blue), 0);
		StatusBarUtil.setDefaultStatusBarIcons(ReleaseGoodsColorActivity.this);
		View vTop = findViewById(R.id.titleBarTop);
		ViewGroup.LayoutParams layoutParams = vTop.getLayoutParams();
		layoutParams.height = ScreenUtil.getEstimatedNavigationHeight();
		Intent intent = getIntent();
		String categoryTypeBeanStr = intent.getStringExtra("categoryTypeBean");
		// Only a non-empty extra is parsed; otherwise categoryTypeBean and categoryBean stay null.
		if(categoryTypeBeanStr != null && !StringUtils.isEmpty(categoryTypeBeanStr)){
			categoryTypeBean = JSON.parseObject(categoryTypeBeanStr, CategoryTypeBean.class);
			categoryBean = categoryTypeBean.getCateBean();
		}
		type = intent.getStringExtra("type");
		actionCode = intent.getStringExtra("actionCode");
        String goodsAttrStr = intent.getStringExtra("goodsAttribute");
        if(goodsAttrStr != null && !StringUtils.isEmpty(goodsAttrStr)){
            goodsAttribute = JSON.parseObject(goodsAttrStr,GoodsAttribute.class);
            // An empty colour list in the extra keeps the fresh empty list, so the selection is
            // never null here.
            if(goodsAttribute.getLstGoodsColr() != null && goodsAttribute.getLstGoodsColr().size() > 0){
                goodsColorBeans = goodsAttribute.getLstGoodsColr();
            }
        }

		// initView must run after the extras are parsed, because it reads categoryBean to pick
		// attName and type to choose which finish button is shown.
		initView();

        findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		findViewById(R.id.frManageAddLt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cgteDialog is created only when a merchant is logged in, so without one this
				// button does nothing.
				if (cgteDialog != null) {
                    // Clearing the field stops the previous entry from reappearing when the dialog
                    // is reused.
                    cgteDialog.setEditValue("");
                    cgteDialog.show(getSupportFragmentManager(), "colorTagAddDialog");
                }
			}
		});
		//编辑
		llEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(editFlag) {
                    editFlag = false;
                    txtEdit.setText("编辑");
                } else {
                    editFlag = true;
                    txtEdit.setText("完成");
                }
                // Redraws the candidates so their adapter picks up the new editFlag.
                refreshCandidates();
			}
		});

		findViewById(R.id.frAttrNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing proceeds with an empty selection; the toast asks the user to pick or add
				// values.
				if(goodsColorBeans != null && goodsColorBeans.size() > 0) {
					Integer releaseGoodsAtt = categoryBean.getReleaseGoodsAtt();
					if(goodsAttribute == null){
						goodsAttribute = new GoodsAttribute();
					}
					// releaseGoodsAtt decides the next screen: 1 opens ReleaseGoodsAttActivity and
					// 2 opens ReleaseGoodsSizeActivity, while any other value leaves the button
					// with no effect. Both paths store attName and the selection in
					// goodsAttribute, pass it on as JSON and close this screen. Only the first
					// path also passes type.
					if (releaseGoodsAtt != null && releaseGoodsAtt == 1) {
						goodsAttribute.setGoodsColrName(attName);
                        goodsAttribute.setLstGoodsColr(goodsColorBeans);
						Intent intent = new Intent(ReleaseGoodsColorActivity.this, ReleaseGoodsAttActivity.class);
						intent.putExtra("categoryTypeBean", JSON.toJSONString(categoryTypeBean));
						intent.putExtra("type",type);
                        intent.putExtra("goodsAttribute",JSON.toJSONString(goodsAttribute));
						intent.putExtra("actionCode",actionCode);
						startActivity(intent);
						finish();
					} else if (releaseGoodsAtt != null && releaseGoodsAtt == 2) {
						goodsAttribute.setGoodsColrName(attName);
                        goodsAttribute.setLstGoodsColr(goodsColorBeans);
						Intent intent = new Intent(ReleaseGoodsColorActivity.this, ReleaseGoodsSizeActivity.class);
						intent.putExtra("categoryTypeBean", JSON.toJSONString(categoryTypeBean));
                        intent.putExtra("goodsAttribute",JSON.toJSONString(goodsAttribute));
						intent.putExtra("actionCode",actionCode);
						startActivity(intent);
						finish();
					}
				} else {
					ToastHelper.getInstance(ReleaseGoodsColorActivity.this).showToast("选择或新增商品的所有"+attName);
				}
			}
		});
		findViewById(R.id.attr_edit_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(goodsColorBeans != null && goodsColorBeans.size() > 0) {
					//post事件
					AttributeEventPoster.postColorEdit(goodsColorBeans,actionCode);
					finish();
				} else {
					ToastHelper.getInstance(ReleaseGoodsColorActivity.this).showToast("选择或新增商品的所有"+attName);
				}
			}
		});
	}

	private void initView(){
        TextView topTitle = findViewById(R.id.titleBarTitle);
		TextView attributeLabel = findViewById(R.id.txtGoodsLabel);
		llEdit = findViewById(R.id.llEdit);
		txtEdit = findViewById(R.id.txtCpNum);
		// With no category bean neither branch runs, so attName keeps its default colour word.
		if(categoryBean != null){
			Integer releaseGoodsAtt = categoryBean.getReleaseGoodsAtt();
			if(releaseGoodsAtt != null && releaseGoodsAtt == 1) {
				topTitle.setText("编辑商品类型");
                attName = "类型";
                attributeLabel.setText("类型");
			} else if(releaseGoodsAtt != null && releaseGoodsAtt == 2){
				topTitle.setText("编辑商品颜色");
                attributeLabel.setText("颜色");
			}
		}
		TextView lblGoodsSpec = findViewById(R.id.lblGoodsSpec);
		// These labels are set after the branch above so that they use the final attName.
		lblGoodsSpec.setText("商品"+attName);
		TextView lblGoodsSpecList = findViewById(R.id.frGoodsSpecLable02);
		lblGoodsSpecList.setText(attName+"列表");

		findViewById(R.id.sizeLayout).setVisibility(View.GONE);
		loadingLayout = findViewById(R.id.loadingLayout);
		// The layout stays in the loading state until loadColors answers. A missing merchant shows
		// the state view instead, and no list is loaded.
		loadingLayout.showLoading();
		userInfo = VallarexApp.getCurrentMerchant();
		if(userInfo == null){
			loadingLayout.showState();
		} else {
			tagFlowLayout = findViewById(R.id.selectedAtts);
			simpleTagLayoutCompat = findViewById(R.id.tlscMenuTypes);
			// The primary action only adds the name to the candidate list in memory, while the
			// secondary action saves it to the server. Both uppercase the input first, so "red"
			// and "RED" count as one name. Both record the name in nameAttr at once, before any
			// server reply.
			cgteDialog = EditAttTextDialog.newInstance("商品"+attName,InputType.TYPE_CLASS_TEXT,12, "请输入自定义" + attName, "","保存为常用"+attName,new PrimarySecondaryListener(){
				@Override
				public void onPrimaryAction(String s) {
					String value = s.toUpperCase();
					if(!nameAttr.containsKey(value)){
						GoodsColorBean defType = new GoodsColorBean();
						defType.setName(value);
						// Setting the merchant id marks the entry as merchant-owned. That lets it
						// be deleted in edit mode and puts it back at the front when it is
						// deselected.
						defType.setMerchantId(userInfo.getMerchantId());
						prependColor(defType);
						nameAttr.put(value, 1);
					} else {
						showExistsToast(value);
					}
				}

				@Override
				public void onSecondaryAction(String value) {
                    value = value.toUpperCase();
                    if(!nameAttr.containsKey(value)){
                        saveColorToServer(value);
						nameAttr.put(value, 1);
					} else {
						showExistsToast(value);
					}
				}
			},false);
			// A type of "edit" shows the confirm button in place of the next button.
			if(type != null && type.equals("edit")){
				findViewById(R.id.frAttrNext).setVisibility(View.GONE);
				findViewById(R.id.attr_edit_confirm).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.frAttrNext).setVisibility(View.VISIBLE);
				findViewById(R.id.attr_edit_confirm).setVisibility(View.GONE);
			}
			loadColors();
		}
	}
	/**
	 * 新增类型
	 * @param attr
	 */
	private void prependColor(GoodsColorBean attr) {
		// A new entry always gives the user something to edit, so the edit toggle is shown.
		llEdit.setVisibility(View.VISIBLE);
		// Inserting at index 0 keeps merchant-owned entries ahead of the system ones.
		defColors.add(0, attr);
		refreshCandidates();
	}

	TagFlowLayout simpleTagLayoutCompat;
	GoodsColorAdapter2 candidateTypeAdapter;

	/**
	 * 刷新可选列表和已选列表
	 */
	private void refreshData() {
		refreshCandidates();
		refreshSelected();
	}

	/**
	 * 刷新可选列表
	 */
	private void refreshCandidates() {
		// loadColors may have replaced the defColors list, so the current reference is read on
		// every call.
		List<GoodsColorBean> additionalColors = defColors;
		if(additionalColors == null){
			llEdit.setVisibility(View.GONE);
		} else {
            // The adapter is built once, with mode 0 and the current editFlag. Later calls only
            // swap in the list and the edit flag, then notify.
            if(candidateTypeAdapter == null) {
                candidateTypeAdapter = new GoodsColorAdapter2(this, additionalColors,0,editFlag,false, new GoodsSpecListener() {
					@Override
					public void onColorSelected(GoodsColorBean pColor, int row, int position) {
						if (pColor != null) {
							if(editFlag) {
								// A null or zero merchant id marks a system entry, and those can't
								// be deleted.
								if(pColor.getMerchantId() == null || pColor.getMerchantId() == 0) {
									ToastHelper.getInstance(ReleaseGoodsColorActivity.this).showToast("系统属性不允许被删除");
									return;
								}
								AlterDialog alterDialog = AlterDialog.newInstance("删除"+attName, "确定删除" + pColor.getName() + "?", "删除", "取消", new AlterDialog.CallBack() {
									@Override
									public void onNegative() {
										// An entry with an id exists on the server and is deleted
										// there first. One without an id was only added in memory
										// and is removed locally at once, using its stored name,
										// which was uppercased when it was added.
										if(pColor.getId() != null){
											// position is the index at the time of the tap. The
											// success callback finds the entry again by its id
											// and removes it.
											deleteColor(pColor.getId(),position);
										} else {
											nameAttr.remove(pColor.getName());
											defColors.remove(position);
											refreshCandidates();
											ToastHelper.getInstance(ReleaseGoodsColorActivity.this).showToast("删除成功");
										}
									}

									@Override
									public void onCancel() {

									}
								});

								alterDialog.show(getSupportFragmentManager(), "alertDialog");
							} else {
								// Outside edit mode a tap moves the entry from the candidates to
								// the selection, then both lists are redrawn.
								goodsColorBeans.add(pColor);
								defColors.remove(position);
								refreshData();
							}
						}
					}

					@Override
					public void onSizeSelected(GoodsSizeBean pSize, int row, int position) {

					}
				}, new ToggleListener() {
					@Override
					public void onToggle(boolean display) {
						// When the adapter reports nothing to show, the edit button is hidden and
						// edit mode is reset, so a later entry doesn't start in delete mode.
						if(display) {
							llEdit.setVisibility(View.VISIBLE);
						} else {
							llEdit.setVisibility(View.GONE);
							editFlag = false;
							txtEdit.setText("编辑");

						}
					}
				});
                simpleTagLayoutCompat.setAdapter(candidateTypeAdapter);
            } else {
				candidateTypeAdapter.setColors(additionalColors);
				candidateTypeAdapter.setShowMerchantMark(editFlag);
				candidateTypeAdapter.notifyDataChanged();
			}

		}
	}

	/**
	 * 刷新已选列表
	 */
	private void refreshSelected() {
		if(goodsColorBeans != null){
			if(goodsColorAdapter == null){
				// The selected adapter uses mode 1, and a tap there returns the entry to the
				// candidates.
				goodsColorAdapter = new GoodsColorAdapter2(this, goodsColorBeans,1,true,true, new GoodsSpecListener(){
					@Override
					public void onColorSelected(GoodsColorBean pDefType, int row,int position) {
							goodsColorBeans.remove(position);
							// Merchant-owned entries go back to the front and system ones to the
							// end, which keeps the order loadColors set up.
							if(pDefType.getMerchantId() != null && pDefType.getMerchantId() > 0){
								defColors.add(0, pDefType);
							} else {
								defColors.add(pDefType);
							}
						 refreshData();
					}

					@Override
					public void onSizeSelected(GoodsSizeBean pSize, int row, int position) {

					}
				},null);
				tagFlowLayout.setAdapter(goodsColorAdapter);
			} else {
				goodsColorAdapter.setColors(goodsColorBeans);
				goodsColorAdapter.notifyDataChanged();
			}
		}
	}

	/**
	 * 提示已存在
	 * @param value
	 */
	private void showExistsToast(String value) {
		// Shown when a typed name, after uppercasing, is already in nameAttr.
		ToastHelper.getInstance(this).showToast(value+" 已经存在");
	}
	
	/**
	 * 存到服务端
	 * @param value
	 */
	private void saveColorToServer(final String value) {

		// The caller has already put the name into nameAttr, so every outcome adds it to the list.
		// On success the returned bean is prepended, so it can carry a server id for later
		// deletion. On any failure a local entry without an id is prepended and a failure toast is
		// shown.
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
			params.put("merchantId", "" + userInfo.getMerchantId());
			params.put("colorName", value);
			params.put("typeId", "" + categoryTypeBean.getTypeId());
			ApiClient.request(this, ApiClient.lifeUri, params, ApiUrls.lifeMerchantCateTypeColorAdd, new HttpCallback() {
				@Override
				public void onFailure(HttpEntity httpEntity) throws IOException {
					GoodsColorBean defType = new GoodsColorBean();
					defType.setName(value);
					defType.setMerchantId(userInfo.getMerchantId());
					prependColor(defType);
					ToastHelper.getInstance(ReleaseGoodsColorActivity.this).showToast("保存失败");
				}

				@Override
				public void onSuccess(HttpEntity httpEntity) throws IOException {
					HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
					// A save counts as successful only with respcode 200 and a non-empty JSON
					// body.
					if (result != null && result.getRespcode() == 200) {
						if(result.getJson() != null && !"".equals(result.getJson())) {
							GoodsColorBean pcBean = JSON.parseObject(result.getJson(), GoodsColorBean.class);
							prependColor(pcBean);
						} else {
							GoodsColorBean defType = new GoodsColorBean();
							defType.setName(value);
							defType.setMerchantId(userInfo.getMerchantId());
							prependColor(defType);
							ToastHelper.getInstance(ReleaseGoodsColorActivity.this).showToast("保存失败");
						}
					} else {
						GoodsColorBean defType = new GoodsColorBean();
						defType.setName(value);
						defType.setMerchantId(userInfo.getMerchantId());
						prependColor(defType);
						ToastHelper.getInstance(ReleaseGoodsColorActivity.this).showToast("保存失败");
					}
				}

			});
		}
	}

	/**
	 * 删除属性模板
	 * @param id
	 */
	private void deleteColor(final Integer id ,final int position){
		// position isn't read here; the success callback finds the entry again by its id.
		if(userInfo != null){
			Map<String, String> params = new HashMap<>();
			params.put("merchantId", "" + userInfo.getMerchantId());
			params.put("colorId", ""+id);
			ApiClient.request(this, ApiClient.lifeUri, params, ApiUrls.lifeMerchantCateTypeColorDel, new HttpCallback() {
				@Override
				public void onFailure(HttpEntity httpEntity) throws IOException {
					// On failure the entry stays in the candidate list.
					ToastHelper.getInstance(ReleaseGoodsColorActivity.this).showToast("删除失败,请稍后重试");
				}

				@Override
				public void onSuccess(HttpEntity httpEntity) throws IOException {
					HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
					if (result != null && result.getRespcode() == 200) {
						// Only the first entry with a matching id is removed, together with its
						// uppercased name so the name can be added again. If nothing matches, the
						// list is just redrawn.
						for (int i = 0; i < defColors.size(); i++) {
							if (id.equals(defColors.get(i).getId())) {
								nameAttr.remove(defColors.get(i).getName().toUpperCase());
								defColors.remove(i);
								break;
							}
						}
						refreshCandidates();
						ToastHelper.getInstance(ReleaseGoodsColorActivity.this).showToast("删除成功");
					} else {
						ToastHelper.getInstance(ReleaseGoodsColorActivity.this).showToast("删除失败,请稍后重试");
					}
				}
			});
		}
	}
	
	
	/**
	 * 加载属性
	 */
	private void loadColors() {
		if(userInfo != null){
			Map<String, String> params = new HashMap<>();
			params.put("merchantId", "" + userInfo.getMerchantId());
			params.put("typeId", "" + categoryTypeBean.getTypeId());
			ApiClient.request(this, ApiClient.lifeUri, params, ApiUrls.lifeMerchantCateTypeColor, new HttpCallback() {
				@Override
				public void onFailure(HttpEntity httpEntity) throws IOException {
					loadingLayout.showState();
					ToastHelper.getInstance(ReleaseGoodsColorActivity.this).showToast("用户异常，请重新登录");
				}

				@Override
				public void onSuccess(HttpEntity httpEntity) throws IOException {
					HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
					if (result != null && result.getRespcode() == 200) {
						if(result.getJson() != null && !"".equals(result.getJson())) {
							GoodsTypeColorBean cateTypeBean = JSON.parseObject(result.getJson(), GoodsTypeColorBean.class);
							if(cateTypeBean.getLstCustomGoodsColr() != null){
								// Custom entries come first and system entries are appended after
								// them. For example, 2 custom and 3 system entries give defColors
								// custom entries at indexes 0–1 and system ones at 2–4. With no
								// custom list, the system entries are added to the existing list
								// instead.
								defColors = cateTypeBean.getLstCustomGoodsColr();
							}
							if(cateTypeBean.getLstSysGoodsColr() != null && cateTypeBean.getLstSysGoodsColr().size() > 0){
								defColors.addAll(cateTypeBean.getLstSysGoodsColr());
							}
							if(defColors != null && defColors.size() > 0){
								// Every loaded name is registered in uppercase so the dialog
								// rejects it as a duplicate.
								for(int i=0;i < defColors.size();i++){
									nameAttr.put(defColors.get(i).getName().toUpperCase(), 1);
								}
							}

							if(defColors != null && defColors.size() > 0 && goodsColorBeans != null && goodsColorBeans.size() > 0){
								// Entries already selected through the incoming goodsAttribute are
								// taken out of the candidates. removeAll matches them through
								// GoodsColorBean's equals.
								defColors.removeAll(goodsColorBeans);
							}

							// Content is shown and both lists are drawn only after the merge is
							// complete.
							loadingLayout.showContent();
							refreshData();
						} else {
							// An empty body or a non-200 code ends in the same state view and
							// toast as a network failure.
							loadingLayout.showState();
							ToastHelper.getInstance(ReleaseGoodsColorActivity.this).showToast("用户异常，请重新登录");
						}
					} else {
						loadingLayout.showState();
						ToastHelper.getInstance(ReleaseGoodsColorActivity.this).showToast("用户异常，请重新登录");
					}
				}

			});
		}

	}
	
	/**
	 * Permission results are not handled by this screen.
	 */
	@Override
	public void requestResult(List<String> cameraPermissionArray, List<String> externalStorageArray, int requestCode) {
		
	}

	@Override
	public void finish() {
		// Adds nothing beyond the inherited finish.
		super.finish();
	}
}
