/*
 * A two-level category picker in a bottom-anchored, full-width sheet: parent categories in a list
 * and the selected parent's child types in a three-column grid. The parent adapter receives
 * mHandler. A message with what 1000 and an Integer position in obj makes reloadChildCate point
 * the grid adapter at that parent's types and redraw. The grid opens on the first parent, and
 * child taps reach the CategoryTypeListener through CategoryTypeAdapter. Window size and position
 * are set in onStart.
 */
package com.vallarex.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.vallarex.app.adapter.CategoryTabAdapter2;
import com.vallarex.app.adapter.CategoryTypeAdapter;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.listener.CategoryTypeListener;
import com.vallarex.app.widget.gridview.LineGridViewNew;
import com.vallarex.app.widget.listView.CustomListView;

import java.util.List;

public class GoodsTypeSelectDialog extends DialogFragment {

	private Context mContext;
	private View rootView; // 缓存Fragment View

	private CustomListView parentCateList;

	private CategoryTypeAdapter cateTypeAdapter;

	private LineGridViewNew cateTypeLineGridView;

	private List<CategoryBean> lstCateBean;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so
     * reloadChildCate runs on that thread.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message message){
			try{
                // Any exception while handling a message, such as a non-Integer obj or a position
                // past the list's end, is logged instead of thrown.
                switch (message.what){
                    // The only code handled; messages with any other what value are ignored.
                    case 1000:
                        reloadChildCate((Integer)message.obj);
                        break;
                }
            }catch (Exception e){
            	Log.e("LifeCateAllActivity",String.valueOf(e.getLocalizedMessage()));
			}
		}
	};

	private void initView() {

		parentCateList = rootView.findViewById(R.id.parent_cate_list);
		// Pull-to-load and pull-to-refresh are switched off and the footer hidden, so the list
		// shows only the parent rows.
		parentCateList.setFocusable(false);
		parentCateList.setPullLoadEnable(false);
		parentCateList.setPullRefreshEnable(false);
		parentCateList.setDividerHeight(0);
		parentCateList.setDivider(null);
		parentCateList.getFooterView().setVisibility(View.GONE);
		// mHandler is how a parent selection in this adapter gets back to reloadChildCate.
		CategoryTabAdapter2 categoryTabAdapter = new CategoryTabAdapter2(rootView.getContext(), getLstCateBean(), mHandler,0);
		parentCateList.setAdapter(categoryTabAdapter);

		cateTypeLineGridView = rootView.findViewById(R.id.category_type_grid_view);
		// Fixed at three columns.
		cateTypeLineGridView.setNumColumns(3);
		// The grid starts on entry 0, so lstCateBean must be non-null with at least one entry
		// before the view is created.
		cateTypeAdapter = new CategoryTypeAdapter(getLstCateBean().get(0), getLstCateBean().get(0).getLstCateType(), rootView.getContext(), mCateTypeOnClickListener,"");
		cateTypeLineGridView.setAdapter(cateTypeAdapter);
	}

	public static GoodsTypeSelectDialog newInstance(Context context, List<CategoryBean> lstCateBean, CategoryTypeListener cateTypeOnClickListener){
		Bundle args = new Bundle();
		GoodsTypeSelectDialog myDialog = new GoodsTypeSelectDialog();
		myDialog.setLstCateBean(lstCateBean);
		myDialog.setCateTypeOnClickListener(cateTypeOnClickListener);
		return myDialog;
	}

	private void refreshDialogPosition() {
		//半透明全屏显示
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Runs from onStart because getDialog() is available only after the dialog is created;
		// width MATCH_PARENT, height WRAP_CONTENT, anchored at the bottom.
		Window window = getDialog().getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置

		window.setWindowAnimations(R.style.DialogRightNo);//添加动画
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.windowAnimations = R.style.DialogRightNo;
		window.setAttributes(lp);
	}

	/**
	 * Does nothing until initView has built the adapter. Otherwise the same adapter gets the new
	 * types and parent and redraws in place; obj 2, for example, shows the third parent's types.
	 */
	private void reloadChildCate(int parentPosition){
		if(cateTypeAdapter!= null){
			cateTypeAdapter.setCategoryTypes(getLstCateBean().get(parentPosition).getLstCateType());
			cateTypeAdapter.setCategory(getLstCateBean().get(parentPosition));
			cateTypeAdapter.notifyDataSetChanged();
		}
	}

	public CategoryTypeListener getCateTypeOnClickListener() {
		return mCateTypeOnClickListener;
	}

	private CategoryTypeListener mCateTypeOnClickListener;

	public List<CategoryBean> getLstCateBean() {
		return lstCateBean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.dialog_category_type_select, null); //加载布局文件
		initView();
		return rootView;
	}

	@Override
	public void onStart() {
		// Window setup follows super.onStart, once the Dialog window exists.
		super.onStart();
		//设置背景全屏
		refreshDialogPosition();
	}

	public void setCateTypeOnClickListener(CategoryTypeListener cateTypeOnClickListener) {
		this.mCateTypeOnClickListener = cateTypeOnClickListener;

	}

	public void setLstCateBean(List<CategoryBean> lstCateBean) {
		this.lstCateBean = lstCateBean;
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
