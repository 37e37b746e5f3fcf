/*
 * Lets a merchant fill in and submit a new goods listing. onCreate binds views and the picture
 * grid, subscribes to attribute and picture events, then fetches the category data; bindListeners
 * wires the inputs and the save button only after that fetch succeeds. On save, checkInput builds
 * a ReleaseGoodsBean from the fields. Pictures whose MIME type is not "-1" are uploaded first, and
 * submitGoods merges the returned URLs back into picture order before posting the bean. State is
 * shared through fields: selectedPics, selectedCategoryType, goodsAttribute, tableRows and
 * releaseGoodsAtt.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.vallarex.app.dialog.GoodsTypeGrideSelectDialog;
import com.vallarex.app.dialog.GoodsTypeSelectDialog;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.KeyboardResizeHelper;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.ReleaseGoodsAtt;
import com.vallarex.app.framework.model.ReleaseGoodsBean;
import com.vallarex.app.framework.model.ReleaseGoodsInit;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.CategoryTypeListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.TableStyleUtil;
import com.vallarex.app.util.ScreenUtil;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ReleaseGoodsActivity 类
 * 发布商品
 */
public class ReleaseGoodsActivity extends BaseLeftActivity {
	
	private TextView categoryText,introCounter,introHint;
	private ImageView tableToggleIcon,nameClearIcon,priceClearIcon,discountClearIcon,numsClearIcon;
	private SmartTable attributeTable;
	private EditText goodsNameEdit,priceEdit,discountEdit,packingPriceEdit,numsEdit;
	private ScrollEditText introEdit;
	private LinearLayout tableToggleLayout;
	private RecyclerView picRecyclerView;
	private LoadingLayout loadingLayout;
	/**
	 * Attribute table columns; null means the columns are not built yet. A change of category type
	 * sets it back to null so the next refresh rebuilds the headers.
	 */
	private List<TableColumn> tableRows;
	/**
	 * The same list object is handed to the grid adapter and the picture dialog, but the picture
	 * event and onActivityResult replace it wholesale with a new list.
	 */
	private List<LocalMedia> selectedPics = new ArrayList<LocalMedia>();
	/**
	 * Upper limit passed to both the grid adapter and the picture selection dialog.
	 */
	private Integer maxPicCount=6;
	private TextView tableToggleText;
	private ReleaseGoodsInit initData;
	/**
	 * Must be non-null for checkInput to pass; its typeId is sent with the goods and returned in
	 * the result intent.
	 */
	private CategoryTypeBean selectedCategoryType;
	private GridImageAdapter picAdapter;
	private PicSelectDialog picSelectDialog;
	private LoadingDialog loadingDialog;
	/**
	 * Taken from the chosen category's cateBean: above 0 means quantities come from the attribute
	 * rows; null or 0 or less means quantities come from numsEdit.
	 */
	private Integer releaseGoodsAtt;
	/**
	 * Rebuilt at the start of every checkInput call, so a failed check leaves a partly filled bean
	 * behind.
	 */
	private ReleaseGoodsBean releaseGoods;
	/**商品属性*/
	private  GoodsAttribute goodsAttribute;
	/**商家信息*/
	private MerchantInfoBean merchantInfo;
	/**表格是否展开*/
	private int tableExpanded=1;
	/**商品分类弹出窗*/
	private GoodsTypeSelectDialog goodsTypeSelectDialog;
	/**
	 * At most one of the two category dialogs is created, depending on the shape of the init data.
	 */
	private GoodsTypeGrideSelectDialog goodsTypeGridDialog;

	/**
	 * 校验数据输入是否符合要求
	 */
	private boolean checkInput(){
		//验证商品信息
		releaseGoods = new ReleaseGoodsBean();
		// Each failed check shows a toast and returns false at once, so later fields are not
		// examined.
		String goodsName=goodsNameEdit.getText().toString();
		if(goodsName==null||"".equals(goodsName)){
			ToastHelper.getInstance(this).showToast("商品名称不能为空");
			return false;
		}
		releaseGoods.setGoodsName(goodsName);

		String stringPrice=priceEdit.getText().toString();
		if(stringPrice==null||"".equals(stringPrice)){
			ToastHelper.getInstance(this).showToast("商品价格不能为空");
			return false;
		}
		// The price watcher turns a lone "." into "0.", which parses as 0 and is then rejected by
		// the check below.
		Float price=Float.valueOf(stringPrice);
		if(price<=0){
			ToastHelper.getInstance(this).showToast("商品价格应大于0");
			return false;
		}
		// Prices are sent as whole hundredths, rounded to the nearest one. For
		// example, 12.50 becomes 1250.
		releaseGoods.setPrice(Math.round(price*100));

		String stringDiscount=discountEdit.getText().toString();
		if(stringDiscount!=null&&!"".equals(stringDiscount)){
			Float discount=Float.valueOf(stringDiscount);
			// Both comparisons use the typed values before rounding, so the discount must be
			// strictly between 0 and the price; with a price of 10, a discount of 10 is rejected
			// and 9.99 is stored as 999.
			if(discount>=price){
				ToastHelper.getInstance(this).showToast("折扣价格应小于商品价格");
				return false;
			}
			if(discount<=0){
				ToastHelper.getInstance(this).showToast("商品折扣价应大于0");
				return false;
			}
			releaseGoods.setDiscount(Math.round(discount*100));
		}

		if(selectedCategoryType==null){
			ToastHelper.getInstance(this).showToast("请选择商品分类");
			return false;
		}
		String stringPackPrc=packingPriceEdit.getText().toString();
		if(stringPackPrc!=null&&!"".equals(stringPackPrc)){
			Float packingPrice=Float.valueOf(stringPackPrc);
			// The packing price is compared with the price in typed units, but with the discount
			// in hundredths; with a discount of 5.00 (stored as 500), a packing price of 5 gives
			// 500 >= 500 and is rejected.
			if(price!=null&&packingPrice>=price){
				ToastHelper.getInstance(this).showToast("包装价格不能大于商品价格");
				return false;
			}
			if(releaseGoods.getDiscount()!=null&&packingPrice*100>=releaseGoods.getDiscount()){
				ToastHelper.getInstance(this).showToast("包装价格不能大于商品折扣价格");
				return false;
			}
			releaseGoods.setPackingPrice(Math.round(packingPrice*100));
		}

		releaseGoods.setTypeId(selectedCategoryType.getTypeId());

		// This picks the quantity source. Without attribute mode a typed count of at least 1 is
		// required; in attribute mode the total is summed from the attribute rows.
		if(releaseGoodsAtt==null||releaseGoodsAtt<=0){

			String stringNums=numsEdit.getText().toString();
			if(stringNums==null||"".equals(stringNums)){
				ToastHelper.getInstance(this).showToast("商品数量不能为空");
				return false;
			}
			Integer nums=Integer.valueOf(stringNums);
			if(nums<1){
				ToastHelper.getInstance(this).showToast("商品数量不能小于1");
				return false;
			}
			releaseGoods.setNums(nums);
		}else{
			//带属性的商品
			if(goodsAttribute!=null&&goodsAttribute.getLstColorSize()!=null&&goodsAttribute.getLstColorSize().size()>=1){
				List<ReleaseGoodsAtt> lstColorSize = goodsAttribute.getLstColorSize();
				if(lstColorSize!=null&&lstColorSize.size()>0){
					int count=0;
					// Rows with a null count are skipped, so counts of 3, null and 2 give a total
					// of 5.
					for(int i=0;i<lstColorSize.size();i++){
						if(lstColorSize.get(i).getCount()!=null){
							count+=lstColorSize.get(i).getCount();
						}
					}
					releaseGoods.setNums(count);
					releaseGoods.setLstGoodsSize(goodsAttribute.getLstColorSize());
				}
			}else{
				ToastHelper.getInstance(this).showToast("请添加商品属性");
				return false;
			}
		}

		// At least one picture is required, whether it is local or marked "-1".
		if(selectedPics==null||selectedPics.size()<1){
			ToastHelper.getInstance(this).showToast("请上传商品图片");
			return false;
		}

		String intro=introEdit.getText().toString();

		releaseGoods.setIntro(intro);




		// merchantInfo is non-null here because the save button is wired only after loadInitData
		// succeeded with a merchant.
		releaseGoods.setMerchantId(merchantInfo.getMerchantId());



		return true;
	}

	/**
	 * 注册事件监听
	 */
	private void registerLiveEvents(){
		//=============属性保存事件================
		LiveEventBus
				.get("att_save", AppLiveEvent.class)
				.observe(ReleaseGoodsActivity.this, new Observer<AppLiveEvent>() {
					// Both observers are bound to this activity as lifecycle owner.
					@Override
					public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
						// Only events tagged with this screen's name are handled; the same string
						// is sent as actionCode to the attribute screens and as the tag to the
						// picture dialog.
						if(appLiveEvent.getFromAction()!=null&&"ReleaseGoodsActivity".equals(appLiveEvent.getFromAction())){
							if(appLiveEvent.getBusObject()!=null){
								GoodsAttribute goodsAtt = (GoodsAttribute) appLiveEvent.getBusObject();
								if(goodsAtt!=null&&goodsAtt.getLstColorSize()!=null){
									// Serializing to JSON and parsing back gives this screen its
									// own GoodsAttribute instance, separate from the object
									// carried on the bus.
									ReleaseGoodsActivity.this.goodsAttribute=JSON.parseObject(JSON.toJSONString(goodsAtt),GoodsAttribute.class);
									refreshAttributeTable();
								}
							}
						}
					}
				});
		//=============网络图片信息事件================
		LiveEventBus
				.get("img_net_save", AppLiveEvent.class)
				.observe(ReleaseGoodsActivity.this, new Observer<AppLiveEvent>() {
					@Override
					public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
						if(appLiveEvent.getFromAction()!=null&&"ReleaseGoodsActivity".equals(appLiveEvent.getFromAction())){
							if(appLiveEvent.getBusObject()!=null){
								// Replaces the shared picture list with the event's list and
								// points the adapter at it.
								selectedPics=(List<LocalMedia>)appLiveEvent.getBusObject();
								picAdapter.setMedias(selectedPics);
								picAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	/**
	 * 加载页面数据
	 */
	private void loadInitData(){
		//商家信息
		merchantInfo= VallarexApp.getCurrentMerchant();

		// Without a current merchant no request is made and bindListeners never runs, so the form
		// stays unwired.
		if(merchantInfo==null){
			loadingLayout.showState();
			ToastHelper.getInstance(this).showToast("用户异常，请重新登录");
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("merchantId", merchantInfo.getMerchantId()+"");
			ApiClient.request(
					this,
					ApiClient.lifeUri,
					params,
					ApiUrls.lifeMerchantGoodsInit,
			new HttpCallback() {
						@Override
						public void onSuccess(HttpEntity h) throws IOException {
							HttpResultModel resultModel = h.parseResult(h.getRetDetail());
							// Only a response code of 200 with a parsable body shows the form.
							if(resultModel!=null&&resultModel.getRespcode()==200){
								initData= JSON.parseObject(resultModel.getJson(),ReleaseGoodsInit.class);
								if(initData!=null){
									loadingLayout.showContent();
									//货物分类
									if(initData.getLstCategory()!=null&&initData.getLstCategory().size()>0){
										goodsTypeSelectDialog= GoodsTypeSelectDialog.newInstance(ReleaseGoodsActivity.this, initData.getLstCategory(), new CategoryTypeListener() {
											@Override
											public void onCategoryTypeSelect(CategoryBean categoryBean, CategoryTypeBean categoryTypeBean, String str) {
												// Picking a different type discards the attributes
												// and sets tableRows to null, so the table is
												// rebuilt with the new type's column names.
												if(selectedCategoryType!=null&&categoryTypeBean.getTypeId().intValue()!=selectedCategoryType.getTypeId().intValue()){
													goodsAttribute=null;
													tableRows=null;
													tableToggleLayout.setVisibility(View.GONE);
													attributeTable.setVisibility(View.GONE);
												}
												selectedCategoryType=categoryTypeBean;
												categoryText.setText(categoryBean.getCategoryName()+" "+selectedCategoryType.getTypeName());
												if(selectedCategoryType.getCateBean()!=null){
													// Shows either the attribute entry or the plain
													// quantity entry, which matches the branch
													// checkInput will take.
													releaseGoodsAtt = selectedCategoryType.getCateBean().getReleaseGoodsAtt();
													if(releaseGoodsAtt!=null&&releaseGoodsAtt>0){
														findViewById(R.id.layout_att_nums).setVisibility(View.GONE);
														findViewById(R.id.layout_att_set).setVisibility(View.VISIBLE);
													}else{
														findViewById(R.id.layout_att_set).setVisibility(View.GONE);
														findViewById(R.id.layout_att_nums).setVisibility(View.VISIBLE);
													}
												}else{
													findViewById(R.id.layout_att_set).setVisibility(View.GONE);
													findViewById(R.id.layout_att_nums).setVisibility(View.VISIBLE);
												}
												goodsTypeSelectDialog.dismiss();
											}

											@Override
											public void onCategoryTypeClick(CategoryTypeBean categoryTypeBean, String str) {

											}
										});
									}else if(initData.getLstCateGoryType()!=null&&initData.getLstCateGoryType().size()>0){
										// With a single type no dialog is created, so clicking the
										// category row does nothing, and releaseGoodsAtt stays
										// null, which means quantity mode.
										if(initData.getLstCateGoryType().size()==1){
												selectedCategoryType=
														initData.getLstCateGoryType().get(0);
												categoryText.setText(selectedCategoryType.getTypeName());
										}else{
											goodsTypeGridDialog= GoodsTypeGrideSelectDialog.newInstance(ReleaseGoodsActivity.this, initData.getLstCateGoryType(), new CategoryTypeListener() {
												@Override
												public void onCategoryTypeSelect(CategoryBean categoryBean, CategoryTypeBean categoryTypeBean, String str) {

												}

												@Override
												public void onCategoryTypeClick(CategoryTypeBean categoryTypeBean, String str) {
													if(selectedCategoryType!=null&&categoryTypeBean.getTypeId().intValue()!=selectedCategoryType.getTypeId().intValue()){
														goodsAttribute=null;
														tableRows=null;
														tableToggleLayout.setVisibility(View.GONE);
														attributeTable.setVisibility(View.GONE);
													}
													selectedCategoryType=categoryTypeBean;
													categoryText.setText(selectedCategoryType.getTypeName());
													if(selectedCategoryType.getCateBean()!=null){
														releaseGoodsAtt = selectedCategoryType.getCateBean().getReleaseGoodsAtt();
														if(releaseGoodsAtt!=null&&releaseGoodsAtt>0){
															findViewById(R.id.layout_att_nums).setVisibility(View.GONE);
															findViewById(R.id.layout_att_set).setVisibility(View.VISIBLE);
														}else{
															findViewById(R.id.layout_att_set).setVisibility(View.GONE);
															findViewById(R.id.layout_att_nums).setVisibility(View.VISIBLE);
														}
													}else{
														findViewById(R.id.layout_att_set).setVisibility(View.GONE);
														findViewById(R.id.layout_att_nums).setVisibility(View.VISIBLE);
													}
													goodsTypeGridDialog.dismiss();
												}
											});
										}

									}
									// Runs after both category branches, including when neither
									// list has entries.
									bindListeners();
								}else{
									loadingLayout.showState();
									ToastHelper.getInstance(ReleaseGoodsActivity.this).showToast("用户异常，请重新登录");
								}
							}else{
								// A non-200 response shows the error state without a toast.
								loadingLayout.showState();
							}
						}
						@Override
						public void onFailure(HttpEntity h) throws IOException {
							loadingLayout.showState();
							ToastHelper.getInstance(ReleaseGoodsActivity.this).showToast("用户异常，请重新登录");
						}
					});
		}
	}

	/**
	 * 配置图片列表
	 */
	private void setupPicList(){
		// The grid uses 4 columns, and the adapter starts with the shared selectedPics list and
		// the picture limit.
		picSelectDialog = PicSelectDialog.newInstance(ReleaseGoodsActivity.this,this,1);
		FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
		picRecyclerView.setLayoutManager(manager);
		picAdapter = new GridImageAdapter(this, picAddListener);
		picAdapter.setMedias(selectedPics);
		picAdapter.setMaxSelectNum(maxPicCount);
		picRecyclerView.setAdapter(picAdapter);
	}

	/**
	 * 绑定事件监听
	 */
	private void bindListeners() {
		/**
		 * 属性表格隐藏与展开切换监听
		 */
		tableToggleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tableExpanded is 1 when the table is shown and 0 when it is collapsed;
				// refreshAttributeTable also sets it back to 1.
				if(tableExpanded==1){
					tableToggleText.setText("展开表格");
					tableToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_down_back));
					attributeTable.setVisibility(View.GONE);
					tableExpanded=0;
				}else{
					tableToggleText.setText("收起表格");
					tableToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_up_back));
					attributeTable.setVisibility(View.VISIBLE);
					tableExpanded=1;
				}
			}
		});

		/**
		 * 商品分类选择监听
		 */
		findViewById(R.id.releas_goods_select_cate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The nested dialog takes priority over the grid dialog; if neither was created
				// the click is ignored.
				if(goodsTypeSelectDialog!=null){
					goodsTypeSelectDialog.show(getSupportFragmentManager(),"goodsTypeSelectDialog");
				}else if(goodsTypeGridDialog!=null){
					goodsTypeGridDialog.show(getSupportFragmentManager(),"goodsTypeGrideSelectDialog");
				}
			}
		});

		/**
		 * 属性设置点击监听
		 */
		findViewById(R.id.releas_goods_select_goods_att).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once colors exist, the attribute editor opens directly; otherwise the color
				// screen opens first, and a category type must be chosen. onActivityResult in this
				// class has no case for request code 1001.
				if(goodsAttribute!=null&&goodsAttribute.getLstGoodsColr()!=null){
					Intent intent = new Intent(ReleaseGoodsActivity.this,ReleaseGoodsAttActivity.class);
					intent.putExtra("categoryTypeBean", JSON.toJSONString(selectedCategoryType));
					intent.putExtra("type","add");
					intent.putExtra("actionCode","ReleaseGoodsActivity");
					intent.putExtra("goodsAttribute",JSON.toJSONString(goodsAttribute));
					startActivity(intent);
				}else{
					if(selectedCategoryType!=null){
						Intent intent = new Intent(ReleaseGoodsActivity.this,ReleaseGoodsColorActivity.class);
						intent.putExtra("categoryTypeBean", JSON.toJSONString(selectedCategoryType));
						intent.putExtra("type","add");
						intent.putExtra("actionCode","ReleaseGoodsActivity");
						if(goodsAttribute!=null&&goodsAttribute.getLstColorSize()!=null&&goodsAttribute.getLstColorSize().size()>0){
							intent.putExtra("goodsAttribute",JSON.toJSONString(goodsAttribute));
						}
						startActivityForResult(intent,1001);
					}else{
						ToastHelper.getInstance(ReleaseGoodsActivity.this).showToast("请选择商品分类");
					}
				}
			}
		});

		/**
		 * 标题文本改变监听
		 */
		goodsNameEdit.addTextChangedListener(new TextWatcher() {
			//在文本改变前获取改变前的文本描述
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			//在文本发生变化后响应 文本总数会随着字数发生变化
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is shown only while the name field has text.
				if (TextUtils.isEmpty(s)) {//判断是否有数据
					nameClearIcon.setVisibility(View.GONE);//隐藏
				} else {
					nameClearIcon.setVisibility(View.VISIBLE);//显示
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		nameClearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goodsNameEdit.setText("");
			}
		});

		/**
		 * 商品数量改变
		 */
		numsEdit.addTextChangedListener(new TextWatcher() {
			//在文本改变前获取改变前的文本描述
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			//在文本发生变化后响应 文本总数会随着字数发生变化
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {//判断是否有数据
					numsClearIcon.setVisibility(View.GONE);//隐藏
				} else {
					numsClearIcon.setVisibility(View.VISIBLE);//显示
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		numsClearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				numsEdit.setText("");
			}
		});

		/**
		 * 商品价格输入监听
		 */
		priceEdit.addTextChangedListener(new TextWatcher() {
			//在文本改变前获取改变前的文本描述
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			//在文本发生变化后响应 文本总数会随着字数发生变化
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps at most two digits after the point. For "12.345", the point is at 2 and
				// the length is 6, so 6 - 1 - 2 = 3 > 2 and the text becomes subSequence(0, 5) =
				// "12.34". Calling setText here fires this watcher again; the second pass finds
				// nothing to trim.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString()
								.subSequence(0,
										s.toString().indexOf(".") + 2 + 1);
						priceEdit.setText(s);
						priceEdit.setSelection(s.length());
					}
				}
				// substring(0) is the whole trimmed text, so only a lone "." is rewritten to "0.",
				// with the cursor placed after it.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					priceEdit.setText(s);
					priceEdit.setSelection(2);
				}

				// A leading zero must be followed by a point. For example, "05" is cut back to "0"
				// and the method returns; the nested call from setText has already updated the
				// clear icon.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						priceEdit.setText(s.subSequence(0, 1));
						priceEdit.setSelection(1);
						return;
					}
				}
				// Reads the field rather than s, because s may have been rewritten above.
				if (TextUtils.isEmpty(priceEdit.getText().toString())) {//判断是否有数据
					priceClearIcon.setVisibility(View.GONE);//隐藏
				} else {
					priceClearIcon.setVisibility(View.VISIBLE);//显示
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		/**
		 * 对包装费输入监听
		 */
		packingPriceEdit.addTextChangedListener(new TextWatcher() {
			//在文本改变前获取改变前的文本描述
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			//在文本发生变化后响应 文本总数会随着字数发生变化
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same two-decimal, leading-point and leading-zero rules as the price field,
				// without a clear icon.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString()
								.subSequence(0,
										s.toString().indexOf(".") + 2 + 1);
						packingPriceEdit.setText(s);
						packingPriceEdit.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					packingPriceEdit.setText(s);
					packingPriceEdit.setSelection(2);
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						packingPriceEdit.setText(s.subSequence(0, 1));
						packingPriceEdit.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		priceClearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				priceEdit.setText("");
			}
		});

		/**
		 * 折扣价格输入监听
		 */
		discountEdit.addTextChangedListener(new TextWatcher() {
			//在文本改变前获取改变前的文本描述
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			//在文本发生变化后响应 文本总数会随着字数发生变化
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same input rules as the price field.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString()
								.subSequence(0,
										s.toString().indexOf(".") + 2 + 1);
						discountEdit.setText(s);
						discountEdit.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					discountEdit.setText(s);
					discountEdit.setSelection(2);
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						discountEdit.setText(s.subSequence(0, 1));
						discountEdit.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		discountClearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				discountEdit.setText("");
			}
		});

		/**
		 * 说明文本改变监听
		 */
		introEdit.addTextChangedListener(new TextWatcher() {
			//在文本改变前获取改变前的文本描述
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			//在文本发生变化后响应 文本总数会随着字数发生变化
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				String intro = introEdit.getText().toString();
				// The hint is hidden on any change, including when the field is cleared.
				introHint.setVisibility(View.GONE);
				if(intro!=null&&intro.length()>=1) {
					// Shows the characters left out of 1000; for example, 250 characters display
					// "750".
					int nums = 1000- intro.length();
					introCounter.setText(""+nums);
				}else{
					introCounter.setText("1000");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		/**
		 * 保存按钮点击监听
		 */
		findViewById(R.id.btn_save_goods).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//进行输入检测
				if(checkInput()){
					//启动上传
					loadingDialog=new LoadingDialog(ReleaseGoodsActivity.this);
					loadingDialog.setLoadingText("保存中..");
					loadingDialog.setSuccessText("提交成功");
					loadingDialog.setFailedText("提交失败");
					loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
					loadingDialog.closeSuccessAnim();
					loadingDialog.closeFailedAnim();
					loadingDialog.setRepeatCount(0);
					loadingDialog.show();
					if(selectedPics!=null&&selectedPics.size()>0){
						List<LocalMedia> upImageList = new ArrayList<>();
						//如果图片中含有本地图片则需要上传
						for(int i=0;i<selectedPics.size();i++){
							// Entries not marked "-1" are uploaded; if every entry is marked "-1",
							// the upload is skipped.
							if(!selectedPics.get(i).getMimeType().equals("-1")){
								upImageList.add(selectedPics.get(i));
							}
						}
						if(upImageList.size()>0){
							uploadPics(upImageList);
						}else{
							// Passing null works because submitGoods reads lstPics only for
							// entries that are not marked "-1", and there are none here.
							submitGoods(null);
						}
					}else{
						submitGoods(null);
					}

				}
			}
		});

		findViewById(R.id.goods_pack_price_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens an explanatory web page about packing and delivery prices.
				Intent intent = new Intent(ReleaseGoodsActivity.this, WebPageActivity.class);
				intent.putExtra("title","配送价格说明");
				intent.putExtra("url","http://www.shop.example/app/static/goods_packing.html");
				intent.putExtra("share","1");
				intent.putExtra("referpage","3.4");
				startActivity(intent);
			}
		});

	}

	/**
	 * 刷新属性列表
	 */
	private void refreshAttributeTable(){
		// A missing attribute object or color-size list hides the table and leaves the toggle as
		// it was.
		if(goodsAttribute!=null&&goodsAttribute.getLstColorSize()!=null){
			// Columns are built on the first refresh after a category type is chosen. Later
			// refreshes only resize and recolor, so the column headers keep the names from that build.
			if(tableRows==null){
				attributeTable.setVisibility(View.VISIBLE);
				tableRows=new ArrayList<TableColumn>();
				//添加颜色列
				String colorName = goodsAttribute.getGoodsColrName();
				String sizeName = goodsAttribute.getGoodsSizeName();
				// A column is added only when its name is non-null and StringUtils.isEmpty returns false for it.
				// The count column is always present.
				if(colorName!=null&&!StringUtils.isEmpty(colorName)){
					TableColumn colorColumn = new TableColumn<>(colorName,"colorName");
					colorColumn.setAutoMerge(true);
					tableRows.add(colorColumn);
				}
				//添加尺寸列
				if(sizeName!=null&&!StringUtils.isEmpty(sizeName)){
					TableColumn sizeColumn = new TableColumn<>(sizeName,"sizeName");
					tableRows.add(sizeColumn);
				}
				//添加数量列
				TableColumn countColumn = new TableColumn<>("数量","count");
				// autoCount is set on the count column.
				countColumn.setAutoCount(true);
				tableRows.add(countColumn);
				//设置表格的高度
				adjustTableHeight(goodsAttribute.getLstColorSize());
				// Column setup happens only on this first-build path; later refreshes reuse the
				// existing columns.
				TableStyleUtil.setupAttrTable(this, attributeTable,tableRows,goodsAttribute.getLstRowBack(),goodsAttribute.getLstColorSize(), 10);
			}else{
				adjustTableHeight(goodsAttribute.getLstColorSize());
				TableStyleUtil.updateTableColumnColors(this, attributeTable, goodsAttribute.getLstRowBack(), goodsAttribute.getLstColorSize());
			}
			// Any successful refresh puts the table and its toggle back into the expanded state.
			tableToggleLayout.setVisibility(View.VISIBLE);
			tableToggleText.setText("收起表格");
			tableToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_up_back));
			attributeTable.setVisibility(View.VISIBLE);
			tableExpanded=1;
		}else{
			attributeTable.setVisibility(View.GONE);
		}
	}

	/**
	 * 动态计算表格包裹高度
	 * @param items 条目列表
	 */
	private void adjustTableHeight(List<ReleaseGoodsAtt> items) {
		// The row count plus 2, or 1 for a null or empty list, is passed to
		// TableStyleUtil.getColumnWidth to get the height. For example, 3 rows give 5.
		int axis=1;
		if(items!=null&&items.size()!=0){
			axis=items.size()+2;
		}
		int height = TableStyleUtil.getColumnWidth(axis);
		ViewGroup.LayoutParams params = attributeTable.getLayoutParams();
		// The layout params are changed in place, so the new height applies on the next layout
		// pass.
		params.height = height;
	}

	/**
	 * 图片上传操作
	 *
	 * @param picList
	 */
	private void uploadPics(List<LocalMedia> picList) {
		Map<String, String> params = new HashMap<String, String>();
		// The upload type is EpicType.LIFE's index.
		params.put("type", "" + EpicType.LIFE.getIndex());
		try {
			ApiClient.uploadImages(
					ReleaseGoodsActivity.this,
					params,
					picList,
					new ProgressCallback() {
						@Override
						public void onResponseMain(String url, HttpInfo info) {
							// A 200 code with a non-empty body is parsed as a list of URLs, which
							// goes to submitGoods in the order returned. Every other outcome marks
							// the dialog as failed.
							if (info!=null&&info.isSuccessful()) {
								HttpResultModel resultModel=info.getDecodeRetDetail(info.getRetDetail());
								String retJson = resultModel.getJson();
								if(resultModel.getRespcode() == 200&&!StringUtils.isEmpty(retJson)) {
									List<String> lstAdAddPic = JSON.parseObject(retJson, new TypeReference<List<String>>() {
									});
									submitGoods(lstAdAddPic);
								}else{
									loadingDialog.loadFailed();
								}
							}else{
								loadingDialog.loadFailed();
							}
						}
					});
		}catch (Exception ex){
			// An exception thrown by the upload call marks the dialog as failed, and nothing is
			// submitted.
			loadingDialog.loadFailed();
		}
	}

	/**
	 * 提交表单
	 */
	private void submitGoods(List<String> lstPics){
		// Builds the final picture list in selectedPics order. Each uploaded entry takes the next
		// returned URL, and each "-1" entry takes its URL-encoded original path. For [local, "-1",
		// local] with returned [u0, u1], the list is [u0, encoded path, u1].
		List<String> lstPicImageSideUpdate = new ArrayList<String>();
		//服务回传图片记录
		if(selectedPics!=null&&selectedPics.size()>0) {
			int up_i=0;
			for (int i = 0; i < selectedPics.size(); i++) {
				//如果图片是本地图片
				if(!selectedPics.get(i).getMimeType().equals("-1")){
					// Too few returned URLs stop the submit with a toast, and the bean is not
					// sent.
					if(lstPics.size()>up_i) {
						lstPicImageSideUpdate.add(lstPics.get(up_i++));
					}else{
						ToastHelper.getInstance(ReleaseGoodsActivity.this).showToast("图片上传错误请,请重新提交");
						if(loadingDialog!=null){
							loadingDialog.loadFailed();
						}
						return;
					}
				}else if(selectedPics.get(i)
						.getOriginalPath() != null){
					// The single-argument URLEncoder.encode uses the platform default charset;
					// "-1" entries with a null original path are dropped.
					lstPicImageSideUpdate.add(URLEncoder.encode(selectedPics
							.get(i).getOriginalPath()));
				}
			}
		}
		// lstPic is set only when at least one picture path was collected.
		if(lstPicImageSideUpdate.size()>0){
			releaseGoods.setLstPic(lstPicImageSideUpdate);
		}

		Map<String, String> params = new HashMap<String, String>();
		// The whole bean is sent as one JSON string in the "json" parameter.
		params.put("json", JSON.toJSONString(releaseGoods));
		ApiClient.request(
				this,
				ApiClient.lifeUri,
				params,
				ApiUrls.lifeMerchantGoodsAdd,
		new HttpCallback() {
					@Override
					public void onSuccess(HttpEntity h) throws IOException {
						HttpResultModel resultModel = h.parseResult(h.getRetDetail());
						if(resultModel!=null&&resultModel.getRespcode()==200){
							if(loadingDialog!=null){
								loadingDialog.loadSuccess();
							}
							// On success, the caller gets result code 2001 with status 200 and the
							// chosen typeId; finish also closes the loading dialog.
							Intent intent = new Intent();
							intent.putExtra("status",200);
							intent.putExtra("typeId",selectedCategoryType.getTypeId());
							setResult(2001,intent);
							finish();
						}else{
							if(loadingDialog!=null){
								loadingDialog.loadFailed();
							}
						}
					}
					@Override
					public void onFailure(HttpEntity h) throws IOException {
						if(loadingDialog!=null){
							loadingDialog.loadFailed();
						}
					}
				});
	}

	private void initView(){
		TextView titleText = (TextView)findViewById(R.id.header_title);
		titleText.setText("发布商品");
		TextView saveLink = (TextView)findViewById(R.id.save_link);
		saveLink.setText("保存");
		// The header save link is hidden; saving goes through the btn_save_goods button.
		saveLink.setVisibility(View.GONE);
		picRecyclerView = (RecyclerView)findViewById(R.id.goods_pic_list);
		nameClearIcon = (ImageView)findViewById(R.id.goods_name_clear);
		goodsNameEdit = (EditText)findViewById(R.id.release_goods_name);
		priceClearIcon = (ImageView)findViewById(R.id.goods_price_clear);
		priceEdit = (EditText)findViewById(R.id.release_goods_price);
		discountClearIcon=(ImageView)findViewById(R.id.goods_discount_price_clear);
		discountEdit = (EditText)findViewById(R.id.release_goods_discount_price);
		packingPriceEdit = (EditText)findViewById(R.id.release_goods_pack_price);
		numsEdit = (EditText)findViewById(R.id.release_goods_nums);
		numsClearIcon = (ImageView)findViewById(R.id.goods_num_clear);
		introEdit = (ScrollEditText)findViewById(R.id.release_goods_intro);
		introHint = (TextView)findViewById(R.id.release_goods_intro_hint);
		introCounter = (TextView)findViewById(R.id.release_goods_counter);
		categoryText = (TextView)findViewById(R.id.releas_goods_select_cate);
		tableToggleLayout = (LinearLayout)findViewById(R.id.att_table_toggle);
		tableToggleText = (TextView)findViewById(R.id.att_table_tip);
		tableToggleIcon = (ImageView)findViewById(R.id.att_table_icon);
		titleText.setFocusable(true);
		titleText.setFocusableInTouchMode(true);
		attributeTable = (SmartTable)findViewById(R.id.attr_table);
		loadingLayout = (LoadingLayout)findViewById(R.id.loading_layout);
		// The loading state stays until loadInitData shows content or an error state.
		loadingLayout.showLoading();
		findViewById(R.id.back_link).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The picture grid is ready before any data loads, because the picture event handler uses
		// picAdapter.
		setupPicList();
	}

	@Override
	public void requestResult(List<String> availablepath, List<String> unavailablepath, int serial) {

	}

	@Override
	public void finish(){
		// Closes any open loading dialog before the activity finishes, whichever path called
		// finish.
		if(loadingDialog!=null){
			loadingDialog.close();
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before findViewById, and initView must run before
		// the event and network callbacks that use its views and adapter.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_release_goods);
		StatusBarUtil.setStatusBarColor2(this, this.getResources().getColor(R.color.white), 0);
		StatusBarUtil.setDefaultStatusBarIcons(this);
		KeyboardResizeHelper.assist(this);
		View statusHeaderView = (View)findViewById(R.id.status_height);
		ViewGroup.LayoutParams layoutParams = statusHeaderView.getLayoutParams();
		// The status bar spacer gets the height from ScreenUtil.getEstimatedNavigationHeight.
		layoutParams.height = ScreenUtil.getEstimatedNavigationHeight();
		initView();
		registerLiveEvents();
		loadInitData();
	}

	/**
	 * As a field initializer, this listener already exists when setupPicList passes it to the
	 * adapter during onCreate.
	 */
	private GridImageAdapter.OnAddPicClickListener picAddListener =new GridImageAdapter.OnAddPicClickListener(){
		@Override
		public void onAddPicClick() {
			// The dialog receives the current picture list, the limit, the goods name and this
			// screen's tag, which the img_net_save handler filters on.
			String name = goodsNameEdit.getText().toString();
			picSelectDialog.setLstAdSelectPic(selectedPics);
			picSelectDialog.setMaxPicCount(maxPicCount);
			picSelectDialog.setsName(name);
			picSelectDialog.showGoodsSelectPic("ReleaseGoodsActivity");
		}
	};


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picture selector's request code is handled; a successful pick replaces
		// selectedPics and refreshes the grid.
		switch (requestCode) {
			case PictureConfig.CHOOSE_REQUEST:
				if (resultCode == RESULT_OK) {
					// 图片选择结果回调
					selectedPics = PictureSelector.obtainMultipleResult(data);
					picAdapter.setMedias(selectedPics);
					picAdapter.notifyDataSetChanged();
				}
		}
	}
}
