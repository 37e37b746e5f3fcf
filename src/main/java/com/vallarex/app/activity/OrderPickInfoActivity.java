/*
 * Shows the detail page of one pick order and lets some users delete it. onCreate reads the
 * "pickInfoBean" extra into pickInfo, shows the loading view, then requests the order detail by
 * pickInfo's order code. A 200 response is parsed into orderBean, and bindOrderView fills the rows
 * from both orderBean and pickInfo before bindActions wires the buttons. The delete row appears
 * only for completed orders and for users whose role is not 2, 3 or 9. A confirmed delete calls
 * deleteOrder, which on success posts an order-list update tagged with fromAction and closes the
 * screen.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.OrderDateAdapter;
import com.vallarex.app.constant.EOrderStatus;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.OrderDateBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.pick.PickInfoBean;
import com.vallarex.app.framework.model.pick.PickOrderBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.DeliveryEvents;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class OrderPickInfoActivity extends BaseLeftActivity {

	/**
	 * Created in initView, then replaced by a configured one in deleteOrder; finish closes
	 * whichever instance is current.
	 */
	private LoadingDialog loadingDialog;
	/**加载数据*/
	private LoadingLayout loadingLayout;
	/**代取订单*/
	private PickOrderBean orderBean;

	/**
	 * Parsed from the "pickInfoBean" extra and stays null when that extra is missing or empty; it
	 * supplies the order code for every request and the merchant and user rows.
	 */
	private PickInfoBean pickInfo;

	/**
	 * Read from the "position" extra, -1 when absent, and handed to deleteOrder.
	 */
	private Integer position;

	/**
	 * The caller's "fromAction" extra, forwarded unchanged to the order-list update event after a
	 * delete; null when the extra is absent.
	 */
	public String fromAction;

	private AlterDialog alterDialog;

	/**
	 * Must run before loadOrderDetail, because every request callback uses loadingLayout; the
	 * loading view stays up until a callback swaps it for content or the state view.
	 */
	private void initView(){
		loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
		loadingLayout.showLoading();
		loadingDialog = new LoadingDialog(OrderPickInfoActivity.this);
		//返回事件
		findViewById(R.id.ivGoBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Sends the order code to pickOrderDel. Only a non-null result with respcode 200 counts as
	 * success: it shows the success text, posts the list update and closes the screen. A null
	 * result, any other code or a network failure shows the failed text and keeps the screen open.
	 */
	private void deleteOrder(PickInfoBean pickInfoBean, Integer position){
		// Assigned to the field so that finish() closes this dialog and not the one made in
		// initView.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setLoadingText("加载中..")
				.setSuccessText("删除成功")
				.setFailedText("删除失败")
				.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
				.closeSuccessAnim()
				.closeFailedAnim()
				.setRepeatCount(0)
				.show();

		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("orderNo", pickInfoBean.getOrderCode());
		ApiClient.request(this, ApiClient.orderUri, paramMap,
				ApiUrls.pickOrderDel, new HttpCallback() {
					@Override
					public void onSuccess(HttpEntity httpEntity) throws IOException {
						HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
						if(resultModel != null && resultModel.getRespcode() == 200){
							loadingDialog.loadSuccess();

							// Posted before finish so the event goes out while this activity still
							// exists.
							DeliveryEvents.postOrderListUpdate(fromAction);

							OrderPickInfoActivity.this.finish();
						}else{
							loadingDialog.loadFailed();
						}
					}
					@Override
					public void onFailure(HttpEntity httpEntity) throws IOException {
						loadingDialog.loadFailed();
					}
				});
	}

	/**
	 * Requests pickOrderPay with pickInfo's order code. Each failure path (null result or non-200
	 * code, a body that parses to null, or a network failure) ends the same way: the state view
	 * plus a toast.
	 */
	private void loadOrderDetail(){
		if(pickInfo != null){
			HashMap<String, String> paramMap = new HashMap<>();
			paramMap.put("orderNo", pickInfo.getOrderCode());
			ApiClient.request(this, ApiClient.orderUri, paramMap,
					ApiUrls.pickOrderPay, new HttpCallback() {
				@Override
				public void onSuccess(HttpEntity httpEntity) throws IOException {
					HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
					if(resultModel != null && resultModel.getRespcode() == 200){
						// The JSON payload of the result is parsed by fastjson into the detail
						// bean.
						orderBean = JSON.parseObject(resultModel.getJson(), PickOrderBean.class);
						if(orderBean != null){
							bindOrderView();
						}else{
							loadingLayout.showState();
							ToastHelper.getInstance(OrderPickInfoActivity.this).showToast("订单错误请稍后重试");
						}
					}else{
						loadingLayout.showState();
						ToastHelper.getInstance(OrderPickInfoActivity.this).showToast("订单错误请稍后重试");
					}
				}
				@Override
				public void onFailure(HttpEntity httpEntity) throws IOException {
					loadingLayout.showState();
					ToastHelper.getInstance(OrderPickInfoActivity.this).showToast("订单错误请稍后重试");
				}
			});
		}else{
			loadingLayout.showState();
			ToastHelper.getInstance(this).showToast("订单错误请稍后重试");
			// Without pickInfo there is no order code to request, so the screen closes right after
			// the toast.
			finish();
		}
	}

	/**
	 * Runs before loadOrderDetail, which depends on pickInfo. An empty "pickInfoBean" string is
	 * treated the same as a missing one.
	 */
	private void parseIntent(){
		Intent intent = getIntent();
		String pickInfoBean = intent.getStringExtra("pickInfoBean");
		if(pickInfoBean != null && !"".equals(pickInfoBean)){
			this.pickInfo = JSON.parseObject(pickInfoBean, PickInfoBean.class);
		}

		intent.getIntExtra("type", 1);

		position = getIntent().getIntExtra("position", -1);

		fromAction = getIntent().getStringExtra("fromAction");

	}

	/**
	 * Each optional row is made visible only when its value is non-null; otherwise the layout's
	 * own visibility is kept. Only the status memo row is set both ways. pickInfo is used without
	 * a null check, which holds because loadOrderDetail sends a request only when pickInfo is set.
	 */
	private void bindOrderView(){
		if(orderBean != null){
			loadingLayout.showContent();
			if(orderBean.getStatusName() != null){
				findViewById(R.id.llOrderStatusName).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tvOrderStatusName)).setText(orderBean.getStatusName());
			}
			if(orderBean.getPayPrice() != null){
				findViewById(R.id.llPayPrice).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tvPayPrice)).setText(orderBean.getPayPrice());
			}
			if(orderBean.getPayChannel() != null){
				findViewById(R.id.llPayChannel).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tvPayChannel)).setText(orderBean.getPayChannel());
			}
			if(orderBean.getPayDate() != null){
				findViewById(R.id.llPayDate).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tvPayDate)).setText(orderBean.getPayDate());
			}

			// The copy row shows the order code returned by the server.
			TextView copyOrderCode = (TextView) findViewById(R.id.ivCopyCode);

			if(orderBean.getOrderCode() != null) {
				copyOrderCode.setText(orderBean.getOrderCode());
			}

			TextView tvPeytonName = (TextView) findViewById(R.id.tvPeyTonName);
			if(pickInfo.getMerchantName() != null){
				tvPeytonName.setText(pickInfo.getMerchantName());
			}

			TextView tvPeytonStore = (TextView) findViewById(R.id.tvPeyTonStore);
			if(pickInfo.getMerchantAdress() != null){
				tvPeytonStore.setText(pickInfo.getMerchantAdress());
			}

			TextView tvSendName = (TextView) findViewById(R.id.tvSendName);
			if(pickInfo.getUserName() != null){
				tvSendName.setText(pickInfo.getUserName());
			}

			TextView tvSendStore = (TextView) findViewById(R.id.tvSendStore);
			if(pickInfo.getUserAddress() != null){
				tvSendStore.setText(pickInfo.getUserAddress());
			}
			if(orderBean.getStatusMemo() != null){
				findViewById(R.id.llWaterWaystaus).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tvWaterWaystaus)).setText(orderBean.getStatusMemo());
			}else{
				findViewById(R.id.llWaterWaystaus).setVisibility(View.GONE);
			}

			// An adapter is attached only for a non-empty list, so a null or empty list leaves the
			// list view without one.
			List<OrderDateBean> lstOrderData = orderBean.getLstOperateDate();
			if(lstOrderData != null && lstOrderData.size() > 0){
				CustomNoScrollListView lstOrderDates = (CustomNoScrollListView) findViewById(R.id.lstOrderDates);
				OrderDateAdapter adapter = new OrderDateAdapter(this, lstOrderData);
				lstOrderDates.setAdapter(adapter);
			}

			// Bound only once orderBean is present, because the delete row depends on its status.
			bindActions();
		}else{
			loadingLayout.showState();
		}
	}

	private void bindActions(){
		findViewById(R.id.llCallServise).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ClickThrottle drops rapid repeat taps, so one burst opens only one service
				// screen.
				if(!ClickThrottle.isFastClick()){
					Intent intent = new Intent(OrderPickInfoActivity.this, AppContactServiceActivity.class);
					startActivity(intent);
				}
			}
		});

		findViewById(R.id.llCopyCode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringUtils.copyToClipboard(pickInfo.getOrderCode(), OrderPickInfoActivity.this);
			}
		});

		RelativeLayout rlDel = (RelativeLayout) findViewById(R.id.rlDel);
		// Users whose role is 2, 3 or 9 never get the delete row, whatever the order status. A
		// missing user or role falls through to the status check.
		UserInfoBean userInfo = VallarexApp.getCurrentUser();
		if(userInfo != null && userInfo.getUserRole() != null
				&&(userInfo.getUserRole() == 2
				||userInfo.getUserRole() == 3
				||userInfo.getUserRole() == 9)){
			rlDel.setVisibility(View.GONE);
		}else{
			// Delete is offered only when the order status equals the status code of
			// EOrderStatus.Complete; every other status hides the row.
			if(orderBean != null && orderBean.getOrderStatus() == EOrderStatus.Complete.status().intValue()) {
				rlDel.setVisibility(View.VISIBLE);
				findViewById(R.id.rlDel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(!ClickThrottle.isFastClick()){
							// The dialog's onNegative callback runs the delete, and onCancel does
							// nothing.
							alterDialog = AlterDialog.newInstance("确认订单 ", "是否删除该订单?", "确定", "取消", new AlterDialog.CallBack() {
								@Override
								public void onNegative() {
									deleteOrder(pickInfo, position);
								}

								@Override
								public void onCancel() {

								}
							});
							alterDialog.show(getSupportFragmentManager(), "OrderPickListFragment");
						}
					}
				});
			}else{
				rlDel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Closes the loading dialog before the activity finishes, so it is not left showing over a
	 * closing window.
	 */
	@Override
	public void finish(){
	    if(loadingDialog != null){
	        loadingDialog.close();
        }
		super.finish();
	}

	/**
	 * Left empty; this screen takes no action on this callback.
	 */
	@Override
	public void requestResult(List<String> successSet, List<String> failSet, int requestCode) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pick_info);

		//设置状态栏
		StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.colorPrimaryDark), 0);

		//黑色图标或白色
		StatusBarUtil.setDefaultStatusBarIcons(this);

		// The title bar height is set to the estimated navigation height from ScreenUtil.
		findViewById(R.id.llInTitle).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

		// parseIntent must come first because loadOrderDetail needs pickInfo, and initView must
		// come before loadOrderDetail because the callbacks use loadingLayout.
		parseIntent();
		initView();
		loadOrderDetail();
	}
}
