/*
 * Lets a logged-in merchant write a text post with up to six pictures and publish it in two
 * network steps. Pictures chosen in a selection dialog arrive in onActivityResult and are stored
 * in selectedMedia. They are shown in a grid adapter with a trailing placeholder item, and the
 * delete callback edits the same list. Submitting checks the text and picture count, opens a
 * loading dialog and uploads the pictures. Only when the upload reply yields a list of strings are
 * those strings posted with the text and merchant id. Success returns result code 2001 and closes
 * the screen, while every failure leaves it open with the dialog in its failed state.
 */
package com.vallarex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsPhotoAdapter;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantDynamicBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.extendview.ScrollEditText;
import com.vallarex.app.widget.gridview.LineGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseDynamicActivity extends BaseLeftActivity {
	
	private LineGridView picGrid;
	private ScrollEditText contentEdit;
	private TextView wordCountText;
	private TextView contentErrorText;
	private RelativeLayout addPicLayout;
	/**
	 * Null until the first submit and recreated on each one, which is why the request callbacks
	 * and finish check it for null.
	 */
	private LoadingDialog loadingDialog;
	private MerchantInfoBean merchantInfo;
	/**
	 * The pictures chosen so far, shared by the picker result, the delete callback, input checking
	 * and upload; the grid's list is a separate copy that may carry one extra placeholder.
	 */
	private List<LocalMedia> selectedMedia = new ArrayList<>();
	/**
	 * Cap passed to the selection dialog and used in onActivityResult to decide whether the
	 * placeholder is shown; with 6 picked, the grid shows 6 items and no placeholder.
	 */
	private Integer maxPicCount = 6;
	private GoodsPhotoAdapter picAdapter;
	private PicSelectDialog picSelectDialog;

	/**
	 * Looks up the views, then builds the picture grid; setupPicPicker must run after picGrid is
	 * assigned, since it sets the adapter on it.
	 */
	private void initView() {
		TextView textView = (TextView) this.findViewById(R.id.head_title);
		textView.setText("发布动态");
		TextView headRightText = (TextView) this.findViewById(R.id.head_right_text);
		headRightText.setVisibility(View.GONE);
		picGrid = this.findViewById(R.id.my_pic_grid);
		contentEdit = this.findViewById(R.id.dynamic_text);
		wordCountText = this.findViewById(R.id.word_count_text);
		contentErrorText = this.findViewById(R.id.content_error_text);
		addPicLayout = this.findViewById(R.id.add_pic_layout);
		setupPicPicker();
	}
	/**
	 * Text shorter than 10 characters shows the inline error and returns before the picture check,
	 * so a user with both problems sees only the text error first.
	 */
	private boolean checkInput() {
		if (contentEdit.getText().toString().length() < 10) {
			contentErrorText.setVisibility(View.VISIBLE);
			return false;
		}
		if (selectedMedia.size() < 1) {
			ToastHelper.getInstance(this).showToast("请添加图片");
			return false;
		}
		return true;
	}

	private void bindListeners() {
		TextWatcher contentTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String contentText = contentEdit.getText().toString();
				// Any edit hides the length error shown by checkInput, so it reappears only on the
				// next failed submit.
				contentErrorText.setVisibility(View.GONE);
				if (contentText != null && contentText.length() >= 1) {
					// Shows what is left of 100 characters; with 30 typed it shows 70, and past
					// 100 the number goes negative because this method does not limit the length.
					int wordCount = 100 - contentText.length();
					wordCountText.setText(wordCount + "");
				} else {
					wordCountText.setText("100");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		contentEdit.addTextChangedListener(contentTextWatcher);
		// A tap on this layout runs the whole submit flow; pictures are added through the grid's
		// addPicListener callback instead.
		addPicLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		this.findViewById(R.id.head_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * The grid starts with one placeholder entry of mime type "0" and no real pictures, so its
	 * list is always selectedMedia plus at most one trailing extra.
	 */
	private void setupPicPicker() {
		picSelectDialog = PicSelectDialog.newInstance(this,
				this,  1);
		picSelectDialog.setMaxPicCount(maxPicCount);
		List<LocalMedia> showMediaList = new ArrayList<>();
		LocalMedia localMedia = new LocalMedia();
		localMedia.setMimeType("0");
		showMediaList.add(localMedia);
		picAdapter = new GoodsPhotoAdapter(this, showMediaList, addPicListener, deletePicListener);
		picGrid.setAdapter(picAdapter);
	}
	private GoodsPhotoAdapter.SelectListener addPicListener = new GoodsPhotoAdapter.SelectListener() {
		@Override
		public void onSelectClick() {
			// Hands the dialog the current selection and cap each time it opens.
			picSelectDialog.setLstAdSelectPic(selectedMedia);
			picSelectDialog.setMaxPicCount(maxPicCount);
			picSelectDialog.showSelectPic();
		}
	};
	private GoodsPhotoAdapter.PositionListener deletePicListener = new GoodsPhotoAdapter.PositionListener() {
		@Override
		public void onPositionClick(int selectPosition) {
			// selectPosition indexes selectedMedia directly, which lines up with the grid because
			// the placeholder is kept last; the rebuilt list always ends with a placeholder, since
			// a removal frees room for another picture.
			selectedMedia.remove(selectPosition);
			List<LocalMedia> showMediaList = new ArrayList<>();
			showMediaList.addAll(selectedMedia);
			LocalMedia localMedia = new LocalMedia();
			localMedia.setMimeType("0");
			showMediaList.add(localMedia);
			picAdapter.setMediaList(showMediaList);
			picAdapter.notifyDataSetChanged();
		}
	};
	private void submit() {
		if (checkInput()) {
			// merchantInfo is stored here and read later by submitDynamic, so the upload starts
			// only after this check passes.
			merchantInfo = VallarexApp.getCurrentMerchant();
			if (merchantInfo != null) {
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setLoadingText("信息保存中..");
				loadingDialog.setSuccessText("信息提交成功");
				loadingDialog.setFailedText("信息提交失败,请重试");
				loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
				loadingDialog.closeSuccessAnim();
				loadingDialog.closeFailedAnim();
				loadingDialog.setRepeatCount(0);
				loadingDialog.show();

				// The dialog stays open across both requests, and whichever step fails calls
				// loadFailed on it.
				this.uploadPics(1);
			} else {
				ToastHelper.getInstance(this).showToast("用户异常，请重新登录");
			}
		}
	}

	private void uploadPics(int type) {
		Map<String, String> params = new HashMap<>();
		// The upload form carries the LIFE type index as its type field.
		params.put("type", EpicType.LIFE.getIndex() + "");
		try {
			ApiClient.uploadImages(this, params, selectedMedia, new ProgressCallback() {
				@Override
				public void onResponseMain(String res, HttpInfo info) {
					// Every failure, whether no response, a non-200 code, a json failing the StringUtils.isEmpty
					// check, or a thrown exception, ends on the same loadingDialog call. Only a
					// 200 response whose json passes that check goes on to submitDynamic.
					if (info == null || !info.isSuccessful()) {
						loadingDialog.loadFailed();
					} else {
						HttpResultModel httpResultModel = info.getDecodeRetDetail(info.getRetDetail());
						String json = httpResultModel.getJson();
						if (httpResultModel.getRespcode() == 200 && !StringUtils.isEmpty(json)) {
							// The upload reply's json is read as a list of strings and handed
							// unchanged to submitDynamic as the post's picture list.
							List<String> lstPic = JSON.parseObject(json, new TypeReference<List<String>>() {
							});
							submitDynamic(lstPic);
						} else {
							loadingDialog.loadFailed();
						}
					}
				}
			});
		} catch (Exception ex) {
			loadingDialog.loadFailed();
		}
	}

	/**
	 * Sends the text as the title, plus the uploaded picture strings and the merchant id, as one
	 * JSON string under the "json" parameter.
	 */
	private void submitDynamic(List<String> lstPic) {
		String contentText = contentEdit.getText().toString();
		MerchantDynamicBean merchantDynamicBean = new MerchantDynamicBean();
		merchantDynamicBean.setLstPic(lstPic);
		merchantDynamicBean.setMerchantId(this.merchantInfo.getMerchantId());
		merchantDynamicBean.setTitle(contentText);
		HashMap<String, String> params = new HashMap<>();
		params.put("json", JSON.toJSONString(merchantDynamicBean));
		ApiClient.request(this, ApiClient.lifeUri, params, ApiUrls.lifeMerchantDynameicAdd, new HttpCallback() {
			@Override
			public void onFailure(HttpEntity entity) throws IOException {
				if (loadingDialog != null) {
					loadingDialog.loadFailed();
				}

			}

			@Override
			public void onSuccess(HttpEntity entity) throws IOException {
				HttpResultModel httpResultModel = entity.parseResult(entity.getRetDetail());
				// A null parse or any code other than 200 counts as failure and leaves the screen
				// open; tapping submit again re-uploads every picture.
				if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
					if (loadingDialog != null) {
						loadingDialog.loadSuccess();
					}
					Intent intent = new Intent();
					intent.putExtra("status", 200);
					// Result code 2001 with extra status 200 is what the calling screen receives;
					// finish then closes the loading dialog.
					setResult(2001, intent);
					ToastHelper.getInstance(ReleaseDynamicActivity.this).showToast("发布成功，等待审核");
					ReleaseDynamicActivity.this.finish();
				} else {
					if (loadingDialog != null) {
						loadingDialog.loadFailed();
					}
				}
			}
		});
	}

	@Override
	public void finish() {
		// Closes the dialog before the activity ends, both for the back button and after a
		// successful post.
		if (loadingDialog != null) {
			loadingDialog.close();
		}
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request leaves the selection and grid unchanged.
		if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
			List<LocalMedia> showMediaList = new ArrayList<>();
			// The picker result replaces the whole selection rather than adding to it.
			selectedMedia = PictureSelector.obtainMultipleResult(data);
			showMediaList.addAll(selectedMedia);
			// Append the placeholder item only while more pictures may be added
			if (selectedMedia.size() < maxPicCount) {
				LocalMedia localMedia = new LocalMedia();
				localMedia.setMimeType("0");
				showMediaList.add(localMedia);
			}
			picAdapter.setMediaList(showMediaList);
			picAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_release_dynamic);
    	StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
    	StatusBarUtil.setDefaultStatusBarIcons(this);
		ViewGroup.LayoutParams lp =   this.findViewById(R.id.my_space_head_layout).getLayoutParams();
		// Sizes the header to the estimated navigation height before the views are looked up.
		lp.height = ScreenUtil.getEstimatedNavigationHeight();
		// initView must run before bindListeners because the listeners attach to views it looks
		// up.
		initView();
		bindListeners();

	}

	@Override
	public void requestResult(List<String> onRequestSuccess, List<String> onRequestFailure, int requestCode) {

	}
}
