/*
 * Full-screen pager over a list of pictures passed in the launching intent: onCreate finds the
 * views, reads the list and the start index, then shows an "n/total" counter and attaches an
 * adapter and listeners built with this activity before jumping to the start picture. findViews
 * and readIntent must run before setupPager, which uses the views and the list.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.ui.photoview.HackyViewPager;
import com.vallarex.nktt.R;
import com.vallarex.service.store.model.PicFlow;

import java.util.ArrayList;

/**
 * 图片查看的页面
 * 
 * @class PicViewPagerActivity.java
 */
public class PicViewPagerActivity extends BaseBottomActivity {
	/**
	 * 显示序号文字
	 */
	TextView indexText;

	/**
	 * pager
	 */
	private HackyViewPager photoPager;

	Integer position;

	/**
	 * 可存储按钮
	 */
	private RelativeLayout saveButton;

	ArrayList<PicFlow> picFlows;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,1);
		setContentView(R.layout.pic_view_pager_activity);
        // Views must be found before setupPager sets text and listeners on them.
        findViews();
		readIntent();
		setupPager();
	}

	/**
	 * 读取intent参数
	 */
	private void readIntent(){
		Intent intent = getIntent();
		picFlows = (ArrayList<PicFlow>) intent
				.getSerializableExtra("lstpicflow");
		// Position is zero-based. It defaults to 0, the first picture, when the extra is absent.
		position = intent.getIntExtra("position", 0);

	}

	/**
	 * 设置pager
	 */
	private void setupPager(){
		// Shows the position counting from one: position 0 of 5 pictures gives "1/5".
		indexText.setText((position + 1) + "/" + picFlows.size());
		PicPagerAdapter pagerAdapter = new PicPagerAdapter(this);
		photoPager.setAdapter(pagerAdapter);

		photoPager.setOnPageChangeListener(new PageChangeListener(this));

		// 默认设置当前显示图片
		photoPager.setCurrentItem(position);
		findViewById(R.id.picture_iv_back).setOnClickListener(new PicViewBackListener(this));

		saveButton.setOnClickListener( new SaveClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}


	/**
	 * 查找视图
	 */
	private void findViews(){
		photoPager = (HackyViewPager) findViewById(R.id.photo_vp);
		indexText = (TextView) findViewById(R.id.picture_iv_index);
		saveButton = (RelativeLayout) findViewById(R.id.picture_save);
	}

}
