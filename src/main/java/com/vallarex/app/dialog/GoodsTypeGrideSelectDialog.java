/*
 * A bottom-anchored, full-width sheet that shows a flat list of CategoryTypeBean items in a
 * four-column grid. newInstance stores the list and listener on the instance. onCreateView
 * inflates the layout, and initView binds a CategoryTypeAdapter that has no parent category and
 * carries the listener. Taps are handled inside that adapter. onStart then sets the window's size,
 * position, background and animation.
 */
package com.vallarex.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryTypeAdapter;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.listener.CategoryTypeListener;
import com.vallarex.app.widget.gridview.LineGridViewNew;
import com.vallarex.app.widget.listView.CustomListView;

import java.util.List;

public class GoodsTypeGrideSelectDialog extends DialogFragment {

	private Context mContext;
	private View rootView; // 缓存Fragment View

	private CustomListView parentCateList;

	private CategoryTypeAdapter cateTypeAdapter;

	private LineGridViewNew cateTypeLineGridView;

	private List<CategoryTypeBean> lstCateTypeBean;

    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message message){
		}
	};

	private void initView() {
		cateTypeLineGridView = rootView.findViewById(R.id.category_type_grid_view);
		// Fixed at four columns.
		cateTypeLineGridView.setNumColumns(4);
		// The list is passed as stored when the view is created, so setLstCateTypeBean must come
		// before that; later calls do not reach this adapter.
		cateTypeAdapter = new CategoryTypeAdapter(null, getLstCateTypeBean(), rootView.getContext(), mCateTypeOnClickListener,"");
		cateTypeLineGridView.setAdapter(cateTypeAdapter);
	}

	public static GoodsTypeGrideSelectDialog newInstance(Context context, List<CategoryTypeBean> lstCateTypeBean, CategoryTypeListener cateTypeOnClickListener){
		Bundle args = new Bundle();
		GoodsTypeGrideSelectDialog myDialog = new GoodsTypeGrideSelectDialog();
		myDialog.setLstCateTypeBean(lstCateTypeBean);
		myDialog.setCateTypeOnClickListener(cateTypeOnClickListener);
		return myDialog;
	}

	private void refreshDialogPosition() {
		//半透明全屏显示
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// getDialog() exists only once the dialog has been created, which is why this runs from
		// onStart. A transparent background, zero decor padding and MATCH_PARENT width let the
		// layout span the screen at the bottom, with height wrapping its content.
		Window window = getDialog().getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置

		window.setWindowAnimations(R.style.DialogRightNo);//添加动画
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Same animation style as setWindowAnimations above; setAttributes then applies the full
		// layout in one call.
		lp.windowAnimations = R.style.DialogRightNo;
		window.setAttributes(lp);
	}

	public CategoryTypeListener getCateTypeOnClickListener() {
		return mCateTypeOnClickListener;
	}

	private CategoryTypeListener mCateTypeOnClickListener;

	public List<CategoryTypeBean> getLstCateTypeBean() {
		return lstCateTypeBean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.dialog_category_type_grid_select, null); //加载布局文件
		initView();
		return rootView;
	}

	@Override
	public void onStart() {
		// Window setup follows super.onStart, by which point the Dialog and its window exist.
		super.onStart();
		//设置背景全屏
		refreshDialogPosition();
	}

	public void setCateTypeOnClickListener(CategoryTypeListener cateTypeOnClickListener) {
		this.mCateTypeOnClickListener = cateTypeOnClickListener;

	}

	public void setLstCateTypeBean(List<CategoryTypeBean> lstCateTypeBean) {
		this.lstCateTypeBean = lstCateTypeBean;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// Removes this fragment before super.show adds it again; any exception is printed and
			// the dialog stays unshown.
			FragmentTransaction ft = manager.beginTransaction();
			ft.remove(this);
			ft.commit();
			super.show(manager, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
