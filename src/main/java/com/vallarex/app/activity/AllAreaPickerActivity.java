/*
 * Lets the user pick a province, then a city, then a district from lists fetched from the server,
 * or search by keyword, and returns the chosen names joined by spaces as the areaName extra with
 * result code 1003. loadAreas fetches each level with the parent area's id and shows it in one
 * shared CityListAdapter. It caches the list in provinceList, cityList or districtList, and swaps
 * the adapter's InnerListener so a pick calls applyPickedArea and then loads the next level.
 * currentLevel (0 to 2) drives the tab colors and the sliding indicator, and the handler updates
 * it after city or district lists arrive. Typing replaces the list with search results, and
 * clearing the box restores currentAreaList.
 */
package com.vallarex.app.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anim.core.view.interpolation.EaseInterpolator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ObjectUtils;
import com.vallarex.app.R;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.citypicker.adapter.CityListAdapter;
import com.vallarex.app.widget.citypicker.adapter.InnerListener;
import com.vallarex.app.widget.citypicker.adapter.decoration.SectionItemDecoration;
import com.vallarex.app.widget.citypicker.view.SideIndexBar;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Search and side-index callbacks both depend on cityListAdapter, which exists only after the
 * first successful loadAreas response.
 */
public class AllAreaPickerActivity extends BaseActivity implements TextWatcher, SideIndexBar.OnIndexTouchedChangedListener {

	/**
	 * Handed to CityListAdapter's constructor when the adapter is first created.
	 */
	private int pickerType;

	private EditText searchEditText;//搜索框
	private ImageView clearButton;//清除图标
	private View emptyView;//暂无结果
	private View placeholderView;

	private SideIndexBar sideIndexBar;//字母索引
	private TextView overlayTextView;//弹出一个字符提示

	private RecyclerView recyclerView;
	/**
	 * Only seeds SectionItemDecoration's constructor; each shown list later replaces the
	 * decoration's data through setData.
	 */
	private List<AreaBean> sectionAreas;
	private DorritroLinearlayoutManager layoutManager;
	private CityListAdapter cityListAdapter;
	private SectionItemDecoration sectionDecoration;
	private TextView provinceView;
	private TextView cityView;
	private TextView districtView;
	private View indicatorView;
	private View contentView;

	private RelativeLayout searchResultLayout;

	/**
	 * Zero-based tab index (0 province, 1 city, 2 district), while loadAreas and applyPickedArea
	 * use one-based levels 1 to 3, so level = currentLevel + 1.
	 */
	private int currentLevel = 0;
	/**
	 * Last list loaded for each level, reused by the tab clicks so going back to an earlier tab
	 * needs no new request.
	 */
	private List<AreaBean> provinceList = null;
	private List<AreaBean> cityList = null;
	private List<AreaBean> districtList = null;
	/**
	 * Full area names used to build the result, while the tabs may show the shorter name; picking
	 * a higher level clears the lower names.
	 */
	private String provinceName;
	private Integer provinceId;
	private String cityName;
	private Integer cityId;
	private String districtName;

	/**
	 * Parsed with Color.parseColor on every tab-color update; the highlight marks the active tab.
	 */
	private String normalColor = "#ff181c20";
	private String highlightColor = "#ffff4444";

	/**
	 * Built with the constructing thread's looper, so messages from showAreaList and from the
	 * network callbacks are handled there. Each message stores its list and may move currentLevel,
	 * then the tab colors and indicator are redrawn from the result.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Both cases store the province list. Case 0 also moves back to the province tab when
			// that list is non-empty.
			case -1:
				provinceList = (List<AreaBean>) msg.obj;
				break;
			case 0:
				provinceList = (List<AreaBean>) msg.obj;
				if (provinceList != null && !provinceList.isEmpty()) {
					currentLevel = 0;
				}
				break;
			// Any city list, even an empty one, makes the city tab current.
			case 1:
				cityList = (List<AreaBean>) msg.obj;
				currentLevel = 1;
				break;
			// An empty district list leaves currentLevel where it was, so the indicator stays on
			// the city tab.
			case 2:
				districtList = (List<AreaBean>) msg.obj;
				if (districtList != null && !districtList.isEmpty()) {
					currentLevel = 2;
				}
				break;
			}

			updateTabColors(currentLevel);
			scrollIndicator();
			return true;
		}
	});

	/**
	 * Shows an already loaded list without a request. A null innerLevel leaves the adapter's
	 * current listener in place. A null messageWhat highlights the province tab directly instead
	 * of routing through the handler.
	 */
	private void showAreaList(final Integer level, final Integer innerLevel, List<AreaBean> areas,
			final Integer messageWhat) {
		sectionDecoration.setData(areas);
		currentAreaList = areas;
		if (innerLevel != null) {
			cityListAdapter.setInnerListener(levelListener(level, innerLevel));
		}

		cityListAdapter.updateData(areas);
		cityListAdapter.notifyDataSetChanged();
		scrollIndicator();

		if (messageWhat != null) {
			// The handler stores areas back into the matching cache field and sets currentLevel
			// from messageWhat (1 for city, 2 for district).
			handler.sendMessage(Message.obtain(handler, messageWhat.intValue(), areas));
		} else {
			updateTabColors(-1);
		}
	}

	/**
	 * Method: loadAreas </P>
	 * 
	 * @param level    1：省；2：市；3：区
	 * @param parentId
	 */
	private void loadAreas(final int level, Integer parentId) {

		// Each cached branch runs only when the stored id is non-null and equal to parentId and
		// the cached list exists; otherwise the list is requested again.
		if (level == 1 && provinceId != null && provinceId.intValue() == parentId.intValue() && provinceList != null) {
			showAreaList(1, 2, provinceList, null);
			return;
		}
		if (level == 2 && cityId != null && cityId.intValue() == parentId.intValue() && cityList != null) {
			showAreaList(2, 3, cityList, 1);
			return;
		}
		if (level == 3 && provinceId != null && provinceId.intValue() == parentId.intValue() && districtList != null) {
			showAreaList(3, null, districtList, 2);
			return;
		}

		HashMap<String, String> params = new HashMap<>();
		// The parent id goes out as the typeId parameter, concatenated with an empty string so a
		// null id is sent as the text "null".
		params.put("typeId", "" + parentId);
		ApiClient.request(AllAreaPickerActivity.this, ApiClient.dataUri, params,
				ApiUrls.areaList, new HttpCallback() {
					@Override
					public void onSuccess(HttpEntity entity) throws IOException {
						HttpResultModel hsm = entity.parseResult(entity.getRetDetail());
						if (hsm != null) {
							if (hsm.getRespcode() == 200) {
								List<AreaBean> areaList = JSON.parseObject(hsm.getJson(),
										new TypeReference<List<AreaBean>>() {
								});
								
								// A null parse result leaves the screen unchanged; an empty list
								// still replaces the shown data.
								if (areaList!=null) {
									currentAreaList = areaList;
									sectionDecoration.setData(areaList);
									// The adapter is built lazily on the first successful response
									// and then reused for every level and for search results.
									if (cityListAdapter == null) {
										cityListAdapter = new CityListAdapter(AllAreaPickerActivity.this, areaList,
												null, pickerType);
										cityListAdapter.autoLocate(false);
										cityListAdapter.setLayoutManager(layoutManager);
										recyclerView.setAdapter(cityListAdapter);
									}

									// The province path sets colors and the indicator directly
									// without a handler message, so currentLevel is left unchanged
									// here.
									if (level == 1 && areaList != null) {
										provinceList = areaList;
										// Picking a province records its name, then requests its
										// cities with the province's areaId as parent.
										cityListAdapter.setInnerListener(new InnerListener() {
											@Override
											public void dismiss(int position, AreaBean data) {
												applyPickedArea(1, data);
												loadAreas(2, data.getAreaId());
											}

											@Override
											public void locate() {
											}
										});

										cityListAdapter.updateData(areaList);
										cityListAdapter.notifyDataSetChanged();

										updateTabColors(-1);
										scrollIndicator();
									} else if (level == 2 && areaList != null) {
										cityListAdapter.setInnerListener(new InnerListener() {
											@Override
											public void dismiss(int position, AreaBean data) {
												applyPickedArea(2, data);
												loadAreas(3, data.getAreaId());
											}

											@Override
											public void locate() {
											}
										});
										cityList = areaList;
										cityListAdapter.updateData(areaList);
										cityListAdapter.notifyDataSetChanged();

										// Message 1 moves currentLevel to the city tab, then the
										// handler updates colors and slides the indicator.
										handler.sendMessage(Message.obtain(handler, 1, cityList));
									} else if (level == 3 && areaList != null) {
										// A district pick ends the chain: applyPickedArea(3)
										// builds the result and finishes the activity.
										cityListAdapter.setInnerListener(new InnerListener() {
											@Override
											public void dismiss(int position, AreaBean data) {
												applyPickedArea(3, data);
											}

											@Override
											public void locate() {
											}
										});
										districtList = areaList;
										cityListAdapter.updateData(areaList);
										cityListAdapter.notifyDataSetChanged();

										handler.sendMessage(Message.obtain(handler, 2, districtList));
									}
								}
							}
						}
					}

					@Override
					public void onFailure(HttpEntity entity) throws IOException {
						// Covers both the province list on start and the later levels; the current
						// list stays on screen.
						ToastHelper.getInstance(AllAreaPickerActivity.this).showToast("服务错误,请稍后重试");
					}
				});
	}

	/**
	 * Each call sends a new request with the lowercased keyword and type 1. afterTextChanged calls
	 * it on every edit, so results from several requests may arrive in turn.
	 */
	private void searchAreas(String keyword) {
		keyword = keyword.toLowerCase();
		HashMap<String, String> params = new HashMap<>();
		params.put("key", "" + keyword);
		params.put("type", "1");

		ApiClient.request(AllAreaPickerActivity.this, ApiClient.dataUri, params,
				ApiUrls.areaSearchList, new HttpCallback() {
					@Override
					public void onSuccess(HttpEntity entity) throws IOException {
						HttpResultModel hsm = entity.parseResult(entity.getRetDetail());
						if (hsm != null) {
							if (hsm.getRespcode() == 200) {
								List<AreaBean> areaList = JSON.parseObject(hsm.getJson(),new TypeReference<List<AreaBean>>(){});

								if (areaList != null) {
									// Hides the level list's header area while search results are
									// shown; afterTextChanged shows it again when the box is
									// cleared.
									searchResultLayout.setVisibility(View.GONE);
									placeholderView.setVisibility(View.GONE);
									sectionDecoration.setData(areaList);
									// currentAreaList is not touched here, so it still holds the
									// level list that clearing the search restores.
									if (areaList != null && !areaList.isEmpty()) {
										cityListAdapter.setInnerListener(new InnerListener() {
											@Override
											public void dismiss(int position, AreaBean data) {
												// Only items flagged isSearch == 1 end the picker;
												// tapping other result rows does nothing. The result
												// then carries that item's own areaName rather than
												// joined names.
												if (data.getIsSearch() != null && data.getIsSearch().intValue() == 1) {
													Intent intent = new Intent();
													intent.putExtra("areaName", data.getAreaName());
													setResult(1003, intent);
													finish();
												}
											}

											@Override
											public void locate() {
											}
										});
										emptyView.setVisibility(View.GONE);
									} else {
										emptyView.setVisibility(View.VISIBLE);
									}
									// Switches the adapter to search mode; afterTextChanged sets
									// it back to 0 when the box is emptied.
									cityListAdapter.setIsSearch(1);
									cityListAdapter.updateData(areaList);
								} else {
									emptyView.setVisibility(View.VISIBLE);
									cityListAdapter.updateData(new ArrayList<>());
								}
							}
						}
					}

					@Override
					public void onFailure(HttpEntity entity) throws IOException {
						ToastHelper.getInstance(AllAreaPickerActivity.this).showToast("服务错误,请稍后重试");
					}
				});
	}

	/**
	 * List the user is browsing by level. It feeds the side index bar lookup and is restored when
	 * the search box is cleared.
	 */
	private List<AreaBean> currentAreaList;

	/**
	 * Builds, but does not start, an animation that slides the indicator to the tab's X and
	 * resizes it toward the tab's measured width, both with the same ease interpolator.
	 */
	private AnimatorSet createIndicatorAnimator(TextView textView) {
		ObjectAnimator indicatorXAnimator = ObjectAnimator.ofFloat(indicatorView, "X", indicatorView.getX(),
				textView.getX());

		final ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
		ValueAnimator sizeAnimator = ValueAnimator.ofInt(params.width, textView.getMeasuredWidth());
		sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The width is kept 40dp narrower than the animated value. For example, if
				// dpToPx(40) gave 60 and the tab measured 160, the last frame sets the width to
				// 100.
				params.width = ((Integer) animation.getAnimatedValue()).intValue() - ScreenUtil.dpToPx(40.0F);
				indicatorView.setLayoutParams(params);
			}
		});

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(new EaseInterpolator());
		animatorSet.playTogether(new Animator[] { indicatorXAnimator, sizeAnimator });

		return animatorSet;
	}

	private void scrollIndicator() {
		// Posting defers the animation until the pending layout pass, so tab positions and
		// measured widths are current. currentLevel is read when the runnable runs, not when it is
		// posted.
		contentView.post(new Runnable() {
			@Override
			public void run() {
				switch (currentLevel) {
				case 0:
					createIndicatorAnimator(provinceView).start();
					break;
				case 1:
					createIndicatorAnimator(cityView).start();
					break;
				case 2:
					createIndicatorAnimator(districtView).start();
					break;
				}
			}
		});
	}

	/**
	 * Levels 1 and 2 only record the pick, show the next tab and clear the lower names. Level 3
	 * also builds the result and closes the activity. Other values do nothing.
	 */
	private void applyPickedArea(Integer level, AreaBean data) {
		if (level.intValue() == 1) {
			if (data.getShortName() != null) {
				provinceView.setText(data.getShortName());
			} else {
				provinceView.setText(data.getAreaName());
			}

			provinceName = data.getAreaName();
			// Clearing the lower names keeps a city or district from an earlier province out of
			// the result.
			cityName = "";
			districtName = "";
			cityView.setVisibility(View.VISIBLE);
		} else if (level.intValue() == 2) {
			if (data.getShortName() != null) {
				cityView.setText(data.getShortName());
			} else {
				cityView.setText(data.getAreaName());
			}
			cityName = data.getAreaName();
			districtName = "";
			districtView.setVisibility(View.VISIBLE);
		} else if (level.intValue() == 3) {
			if (data.getShortName() != null) {
				districtView.setText(data.getShortName());
			} else {
				districtView.setText(data.getAreaName());
			}
			districtName = data.getAreaName();

			// The result is the picked names joined by single spaces, province first. Parts for
			// which ObjectUtils.isEmpty returns true are left out. For example, "P C D", or "P D" when the city is
			// left out.
			String areaName = provinceName;
			if (!ObjectUtils.isEmpty(cityName)) {
				areaName += " " + cityName;
			}
			if (!ObjectUtils.isEmpty(districtName)) {
				areaName += " " + districtName;
			}

			Intent intent = new Intent();
			intent.putExtra("areaName", areaName);
			setResult(1003, intent);
			finish();
		}
	}

	private void updateTabColors(int level) {
		// -1 and 0 both highlight the province tab. Any other value leaves the colors unchanged.
		switch (level) {
		case -1:
			provinceView.setTextColor(Color.parseColor(highlightColor));
			cityView.setTextColor(Color.parseColor(normalColor));
			districtView.setTextColor(Color.parseColor(normalColor));
			break;
		case 0:
			provinceView.setTextColor(Color.parseColor(highlightColor));
			cityView.setTextColor(Color.parseColor(normalColor));
			districtView.setTextColor(Color.parseColor(normalColor));
			break;
		case 1:
			provinceView.setTextColor(Color.parseColor(normalColor));
			cityView.setTextColor(Color.parseColor(highlightColor));
			districtView.setTextColor(Color.parseColor(normalColor));
			break;
		case 2:
			provinceView.setTextColor(Color.parseColor(normalColor));
			cityView.setTextColor(Color.parseColor(normalColor));
			districtView.setTextColor(Color.parseColor(highlightColor));
			break;
		}
	}

	/**
	 * Must run before loadAreas, because the network callbacks use recyclerView, layoutManager and
	 * sectionDecoration.
	 */
	private void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.list);

		indicatorView = findViewById(R.id.view_tab_indicator);
		provinceView = (TextView) findViewById(R.id.tv_province);
		cityView = (TextView) findViewById(R.id.tv_city);
		districtView = (TextView) findViewById(R.id.tv_district);

		overlayTextView = (TextView) findViewById(R.id.tv_letter_overlay);
		this.clearButton = (ImageView) findViewById(R.id.iv_search_clear);
		emptyView = findViewById(R.id.layout_empty);
		searchEditText = (EditText) findViewById(R.id.et_search);
		searchResultLayout = (RelativeLayout) findViewById(R.id.layout_city_search_result);
		placeholderView = findViewById(R.id.view_placeholder);

		searchEditText.addTextChangedListener(this);

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.iv_search_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged with an empty keyword, which restores
				// the level list.
				if(!ClickThrottle.isFastClick()) {
					searchEditText.setText("");
				}
			}
		});

		provinceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ClickThrottle.isFastClick()) {
					if (provinceList != null) {
						// currentLevel is set before showAreaList so the indicator that
						// showAreaList posts slides to this tab.
						currentLevel = 0;
						showAreaList(1, 2, provinceList, null);
					}
				}
			}
		});

		cityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ClickThrottle.isFastClick()) {
					// An empty cached list is skipped, unlike the province tab, which only
					// requires a non-null list.
					if (cityList != null && cityList.size() > 0) {
						currentLevel = 1;
						showAreaList(2, 3, cityList, 1);
					}
				}
			}
		});

		districtView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ClickThrottle.isFastClick()) {
					if (districtList != null && districtList.size() > 0) {
						currentLevel = 2;
						showAreaList(3, null, districtList, 2);
					}
				}
			}
		});

		findViewById(R.id.btnTagAction).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ClickThrottle.isFastClick()) {
					// The confirm button returns whatever levels are picked so far. For example,
					// with only a province chosen, areaName is just the province name.
					if (!ObjectUtils.isEmpty(provinceName)) {
						String areaName = provinceName;
						if (!ObjectUtils.isEmpty(cityName)) {
							areaName += " " + cityName;
						}
						if (!ObjectUtils.isEmpty(districtName)) {
							areaName += " " + districtName;
						}

						Intent intent = new Intent();
						intent.putExtra("areaName", areaName);
						setResult(1003, intent);
						finish();
					} else {
						ToastHelper.getInstance(AllAreaPickerActivity.this).showToast("请选择地区");
					}
				}
			}
		});

		contentView = findViewById(R.id.layout_city_picker_content);
		layoutManager = new DorritroLinearlayoutManager(this, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		// Index 0 makes this decoration the first one drawn.
		sectionDecoration = new SectionItemDecoration(this, sectionAreas);
		recyclerView.addItemDecoration(sectionDecoration, 0);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			}
		});

		sideIndexBar = ((SideIndexBar) findViewById(R.id.side_index_bar));
		sideIndexBar.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(this));
		// The navigation bar height is passed in before the listener is attached.
		sideIndexBar.setOverlayTextView(overlayTextView).setOnIndexChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * An empty box restores the browsing list and a non-empty box starts a search. Both require
	 * the adapter, so typing before the first list loads only scrolls to the top.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString();
		if (TextUtils.isEmpty(keyword) && cityListAdapter != null) {
			this.clearButton.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);
			placeholderView.setVisibility(View.VISIBLE);
			sectionDecoration.setData(this.currentAreaList);
			cityListAdapter.setIsSearch(0);
			// Rebuilds the pick listener from currentLevel. At 0 a pick sets level 1 and loads
			// level 2; at 1 it sets level 2 and loads level 3; at 2 it sets level 3 with nothing
			// to load.
			cityListAdapter.setInnerListener(levelListener(currentLevel + 1, currentLevel < 2 ? currentLevel + 2 : null));
			cityListAdapter.updateData(this.currentAreaList);
		} else if (cityListAdapter != null) {
			this.clearButton.setVisibility(View.VISIBLE);
			searchAreas(keyword);//搜索关键词
		}
		// Runs on every edit, whether or not a list was updated.
		recyclerView.scrollToPosition(0);
	}

	/** A pick in the list sets level, then loads innerLevel's list; a null innerLevel loads nothing. */
	private InnerListener levelListener(final Integer level, final Integer innerLevel) {
		return new InnerListener() {
			@Override
			public void dismiss(int position, AreaBean data) {
				// A null item is ignored, so no name is set and no list is loaded.
				if (data != null) {
					applyPickedArea(level, data);
					if (innerLevel != null) {
						loadAreas(innerLevel, data.getAreaId());
					}
				}
			}

			@Override
			public void locate() {
			}
		};
	}

	@Override
	public void requestResult(List<String> permissions, List<String> grantResults, int requestCode) {

	}

	@Override
	public void finish() {
		// The closing animation applies to every exit, including the result paths and the back
		// button.
		super.finish();
		overridePendingTransition(0, R.anim.activity_close_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
		setContentView(R.layout.activity_allareapicker);
		StatusBarUtil.setStatusBarColor2(AllAreaPickerActivity.this, getResources().getColor(R.color.colorWhite), 0);
		StatusBarUtil.setDarkStatusBarIcons(AllAreaPickerActivity.this);
		initView();

		// Starts the chain by requesting the level-1 list with parent id 2; later levels use the
		// areaId of the picked item.
		loadAreas(1, 2);
	}

	@Override
	public void onIndexChanged(String index, int positionIndex) {
		if(currentAreaList==null||currentAreaList.isEmpty()){
			return;
		}
		if (TextUtils.isEmpty(index)) {
			return;
		}
		int targetPosition = 0;
		int count = currentAreaList.size();
		for (int position = 0; position < count; position++){
			if (TextUtils.equals(index.substring(0, 1), currentAreaList.get(position).getSection().substring(0, 1))) {
				targetPosition = position;
				LinearLayoutManager mLayoutManager = layoutManager;
				if (mLayoutManager != null) {
					mLayoutManager.scrollToPositionWithOffset(targetPosition, 0);
					return;
				}
			}
		}
	}
}
