/*
 * Shows local listings split into category tabs for the area id from the intent, with a button to
 * publish a new listing. onCreate reads the category and areaId, and initView then wires the back
 * and publish buttons, sets the title and starts the first load. loadCategories requests the
 * recommended categories and builds one AdInfoListFragment per category into the ViewPager and tab
 * strip. Tapping the state view retries the load, which first removes the fragments built earlier
 * so repeated loads do not stack pages.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.fragment.AdInfoListFragment;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.tabstrip.PagerSlidingTabStrip;
import com.vallarex.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告信息记录页面
 */
public class AdInfoListActivity extends BaseLeftActivity {

	private LoadingLayout loadingLayout;

	protected ViewPager viewPager;

	/**
	 * The fragments backing the pager, cleared and refilled on each successful load.
	 */
	private List<BaseFragment> pagerItems = new ArrayList<BaseFragment>();

	private PagerSlidingTabStrip tabStrip;

	/**
	 * Position of the category with id 1 and show type 3; the last match wins, and it keeps its
	 * earlier value when nothing matches.
	 */
	private Integer featuredIndex;

	//类别input
	private CategoryBean category;

	//地区id
	private String areaId;

	private TextView titleView;

	private TextView publishButton;

	private void initView(){
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdInfoListActivity.this.finish();
			}
		});

		findViewById(R.id.tvAdDetailDigitTips).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickThrottle.isFastClick()){
					// Without a user, this opens login tagged "AdInfoListActivity.ad"; otherwise
					// it passes the category on as a JSON string, although it arrived as a
					// Serializable extra.
					if(VallarexApp.getCurrentUser()==null){
						LoginNavigator.startLoginPhone(AdInfoListActivity.this,"AdInfoListActivity.ad");
					}else {
						Intent intent = new Intent(AdInfoListActivity.this, AdAspActivity.class);
						intent.putExtra("adInfoCategory", JSON.toJSONString(category));
						startActivity(intent);
					}
				}
			}
		});

		titleView = (TextView) findViewById(R.id.title);

		// Falls back to a fixed title when no category name was passed.
		if(category!=null&&category.getCategoryName()!=null){
			titleView.setText(category.getCategoryName());
		}else{
			titleView.setText("本地信息");
		}

		// This is the same view the publish listener was attached to above.
		publishButton = (TextView) findViewById(R.id.tvAdDetailDigitTips);
		publishButton.setVisibility(View.VISIBLE);
		publishButton.setText("发布信息");

		tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabStrip);

		tabStrip.setIndicatorinFollowerTv(true);

		viewPager = (ViewPager) this.findViewById(R.id.tabTotalViewPager);

		// Must run after viewPager and tabStrip are assigned, because the load callback uses both.
		initLoadingAndData();

	}

	/**
	 * 读取意图数据
	 */
	private void readIntentData(){
		Intent intent = getIntent();

		category = (CategoryBean) intent.getSerializableExtra("adInfoCategory");

		// When areaId is null, loadCategories sends nothing and the loading view stays shown.
		areaId = intent.getStringExtra("areaId");

	}

	/**
	 * loading和数据初始化
	 */
	private void initLoadingAndData() {
		loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
		loadingLayout.showLoading();
		loadCategories();
		// Tapping the state view shows loading again and repeats the request.
		loadingLayout.setStateClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingLayout.showLoading();
				loadCategories();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void loadCategories(){
		if(areaId!=null){
			HashMap<String, String> params = new HashMap<String, String>();
			// placeId is always sent as "3", alongside the area.
			params.put("placeId","3");
			params.put("areaId",areaId+"");
			ApiClient.request(this, ApiClient.dataUri,params, ApiUrls.lifePlaceCateRecommendList, new HttpCallback() {
				@Override
				public void onFailure(HttpEntity entity) throws IOException {
					// The state view, with the reply detail, is shown only when the entity reports
					// not ok.
					if (!entity.isOk()) {
						loadingLayout.showState(entity.getRetDetail());
					}
				}
				@Override
				public void onSuccess(HttpEntity entity) throws IOException {
					HttpResultModel result = entity.parseResult(entity.getRetDetail());
					if (result != null && result.getRespcode() == 200) {
						String jsonData = result.getJson();
						List<CategoryBean> categoryBeans = JSON.parseObject(jsonData,new TypeReference<List<CategoryBean>>(){});
						if(categoryBeans!=null&&categoryBeans.size()>0) {
							loadingLayout.showContent();
							// Old fragments are removed from the manager before the list is
							// cleared, so a retry does not leave earlier pages attached;
							// commitAllowingStateLoss avoids an exception if the state is already
							// saved.
							if(pagerItems!=null&&pagerItems.size()>0){
								FragmentTransaction invoiceFragmentTransaction = getSupportFragmentManager().beginTransaction();
								for (int i = 0; i < pagerItems.size(); i++) {
									Fragment fragment = pagerItems.get(i);
									invoiceFragmentTransaction.remove(fragment);
								}
								invoiceFragmentTransaction.commitAllowingStateLoss();
								pagerItems.clear();
							}
							ArrayList<String> titles = new ArrayList<>();
							for (int i = 0; i < categoryBeans.size(); i++) {
								CategoryBean cateBean = categoryBeans.get(i);
								// Each fragment receives the area id and its own CategoryBean
								// through its extras.
								Map<String, Object> extras = new HashMap<>();
								extras.put("areaId", areaId);
								extras.put("cateBean", cateBean);
								titles.add(cateBean.getCategoryName());
								BaseFragment cateListFragment = new AdInfoListFragment();
								cateListFragment.setTitle2(cateBean.getCategoryName());
								cateListFragment.setExtras(extras);
								pagerItems.add(cateListFragment);
								// The null checks come first because comparing these values with
								// int literals unboxes them.
								if (cateBean.getCategoryId() != null && cateBean.getShowType() != null) {
									if (cateBean.getCategoryId() == 1 && cateBean.getShowType() == 3) {
										featuredIndex = i;
									}
								}
							}
							// A new adapter is set on each load, the tab strip is rebound to it
							// and the first tab is selected.
							viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),titles, pagerItems));
							tabStrip.setViewPager(viewPager);
							viewPager.setCurrentItem(0);
							loadingLayout.showContent();
						}else{
							// An empty or missing category list shows the state view, from which
							// the user can retry.
							loadingLayout.showState();
						}
					}else{
						loadingLayout.showState();
					}
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ad_list);

		StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));

		StatusBarUtil.setDarkStatusBarIcons(this);

		View statusBarHeight = findViewById(R.id.status_bar_height);

		ViewGroup.LayoutParams layoutParams = statusBarHeight.getLayoutParams();

		// Sizes the spacer view to the real status bar height.
		layoutParams.height = ScreenUtil.getStatusBarHeight(this);

		//读取传递的意图数据
		readIntentData();

		initView();

    }

	/**
	 * This screen requests no permissions, so results are ignored.
	 */
	@Override
	public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

	}
}
