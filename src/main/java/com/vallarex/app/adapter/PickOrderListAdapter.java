/*
 * Shows a list of pick orders in a RecyclerView. listType picks one of four row layouts for the
 * whole list: new, awaiting pickup, sent or completed. onCreateViewHolder and onBindViewHolder
 * branch on that same value, so each binder receives the holder class it casts to. Each binder
 * fills text fields, turning missing values into empty text, and shows or hides controls by the
 * viewer's role and by whether the order's rider is someone other than the viewer. Click listeners
 * drop taps that ClickThrottle reports as too fast; otherwise they post a DeliveryEvents call
 * carrying the row position and sourcePage, leaving the real action to the event's receiver.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.app.R;
import com.vallarex.app.constant.EOrderStatus;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.pick.PickInfoBean;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.DeliveryEvents;
import com.vallarex.app.util.common.EUserRole;

import java.util.List;

/**
 * There is no getItemViewType override, so viewType is always ignored and listType alone decides
 * both the layout and the binder.
 */
public class PickOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder. It must be non-null before the
     * RecyclerView asks for the item count.
     */
    private List<PickInfoBean> orderList;
    /**
     * Passed unchanged with every posted event, so receivers can tell which screen raised it.
     */
    private String sourcePage;
    /**
     * 0 is new, 1 awaiting pickup, 2 sent and 3 completed; null or any other value falls back to
     * the new-order layout. It is assigned only in the constructor, so the holder a row was
     * created with always matches the cast in onBindViewHolder.
     */
    private Integer listType;
    /**
     * The viewing user. Its role and user id decide which controls and labels each row shows.
     */
    private UserInfoBean currentUser;

    /**
     * 构造方法
     */
    public PickOrderListAdapter(Context context, List<PickInfoBean> orderList,String sourcePage,Integer listType, UserInfoBean currentUser) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list
        // appear once the RecyclerView is notified.
        this.orderList = orderList;
        this.sourcePage = sourcePage;
        this.listType = listType;
        this.currentUser = currentUser;
    }

    /**
     * 设置订单
     */
    public void setOrderList(List<PickInfoBean> orderList) {
        // Only replaces the reference. Rows are redrawn after the caller invokes one of the
        // adapter's notify methods.
        this.orderList = orderList;
    }

    @Override
    public int getItemCount() {
        // Throws if orderList is null.
        return orderList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final PickInfoBean orderModel = this.orderList.get(position);
        // The adapter position, not a server id, is what every click event carries, so receivers
        // must look the order up by this index in the same list. Listeners are attached anew on
        // each bind, which refreshes the captured position whenever the row is rebound.
        final Integer orderId = position;
        // Uses the same branch order as onCreateViewHolder. The casts succeed only because both
        // methods read the same unchanging listType.
        if (listType != null && listType.intValue() == 0) {
            bindNewOrder((PickNewViewHolder) viewHolder, orderModel, orderId);
        }else if (listType != null && listType.intValue() == 1) {
            bindPickUpOrder((PickUpOrderViewHolder) viewHolder, orderModel, orderId);
        } else if (listType != null && listType.intValue() == 2) {
            bindSentOrder((PickSentOrderViewHolder) viewHolder, orderModel, orderId);
        } else if (listType != null && listType.intValue() == 3) {
            bindCompleteOrder((PickCompleteOrderViewHolder) viewHolder, orderModel, orderId);
        } else {
            bindNewOrder((PickNewViewHolder) viewHolder, orderModel, orderId);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (listType != null && listType.intValue() == 0) {
            //新订单
            return new PickNewViewHolder(inflater.inflate(R.layout.pick_order_new_item, parent, false));
        }else if (listType != null && listType.intValue() == 1) {
            //待取货
            return new PickUpOrderViewHolder(inflater.inflate(R.layout.pick_order_up_item, parent, false));
        } else if (listType != null && listType.intValue() == 2) {
            //已送单
            return new PickSentOrderViewHolder(inflater.inflate(R.layout.pick_order_sent_item, parent, false));
        } else if (listType != null && listType.intValue() == 3) {
            //完成
            return new PickCompleteOrderViewHolder(inflater.inflate(R.layout.pick_order_complete_item, parent, false));
        } else {
            //其他类型按新订单处理
            return new PickNewViewHolder(inflater.inflate(R.layout.pick_order_new_item, parent, false));
        }
    }

    /**
     * Fills a completed-order row. Unlike the sent and pickup binders, it takes the displayed
     * number from getOrderCode rather than getOrderNum.
     */
    private void bindCompleteOrder(PickCompleteOrderViewHolder viewHolder,final PickInfoBean orderModel, Integer orderId){
        viewHolder.orderNo.setText(orderModel.getOrderCode());
        viewHolder.pickPrice.setText(orderModel.getPickPrice());


        // The type label shows only for orderType 2 with a non-null name. Every other case hides
        // it, which also undoes a label left visible by a recycled row.
        if(orderModel.getOrderType()!=null&&orderModel.getOrderType().intValue()==2){
            if(orderModel.getOrderTypeName()!=null) {
                viewHolder.orderType.setVisibility(View.VISIBLE);
                viewHolder.orderType.setText(orderModel.getOrderTypeName());
            }else{
                viewHolder.orderType.setVisibility(View.GONE);
            }
        }else {
            viewHolder.orderType.setVisibility(View.GONE);
        }

        // Null fields become empty text, so a recycled row does not keep the previous order's
        // values.
        if(orderModel.getMerchantName()!=null) {
            viewHolder.txtMerchantName.setText(orderModel.getMerchantName());
        } else {
            viewHolder.txtMerchantName.setText("");
        }
        if(orderModel.getMerchantAdress()!=null) {
            viewHolder.merchantAddress.setText(orderModel.getMerchantAdress());
        } else {
            viewHolder.merchantAddress.setText("");
        }
        // In this row txtUserArea holds the user's name, while the new-order row puts the area
        // name there.
        if(orderModel.getUserName()!=null) {
            viewHolder.txtUserArea.setText(orderModel.getUserName());
        } else {
            viewHolder.txtUserArea.setText("");
        }
        if(orderModel.getUserAddress()!=null) {
            viewHolder.userAddress.setText(orderModel.getUserAddress());
        } else {
            viewHolder.userAddress.setText("");
        }
        final UserInfoBean rider = orderModel.getRiderUser();
        // User ids are compared as strings, so boxed numbers compare by value and two null ids
        // both become "null" and count as the same user. Example: rider id 15 and viewer id 15
        // give "15".equals("15"), so the row takes the own-order branch. currentUser is read
        // without a null check whenever a rider is present.
        if(rider != null&&!(""+rider.getUserId()).equals(""+currentUser.getUserId())){
            viewHolder.page_info_tabs.setVisibility(View.GONE);
            viewHolder.rider_layout.setVisibility(View.VISIBLE);
            if(rider.getRealName()!=null) {
                viewHolder.rider_name.setText(rider.getRealName());
            } else {
                viewHolder.rider_name.setText("");
            }
            if(orderModel.getOrderCreate()!=null) {
                viewHolder.order_date.setText(orderModel.getOrderCreate());
            } else {
                viewHolder.order_date.setText("");
            }
        }else{
            // Roles 2, 3 and 9 never see the delete control. Other roles see it only when the
            // order status equals EOrderStatus.Complete's status, and getOrderStatus must then be
            // non-null.
            if(currentUser!=null&&currentUser.getUserRole()!=null&&(currentUser.getUserRole().intValue()==2
                    ||currentUser.getUserRole().intValue()==3
                    ||currentUser.getUserRole().intValue()==9)){
                viewHolder.delLayout.setVisibility(View.GONE);
            }else {
                if(orderModel!=null&&orderModel.getOrderStatus().intValue()==EOrderStatus.Complete.status().intValue()){
                    viewHolder.delLayout.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.delLayout.setVisibility(View.GONE);
                }
            }
            viewHolder.page_info_tabs.setVisibility(View.VISIBLE);
            viewHolder.rider_layout.setVisibility(View.GONE);

            // The service and delete events carry only the position and source page, so the
            // receiver resolves which order is meant.
            viewHolder.serviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickThrottle.isFastClick flags are dropped before any event is
                    // posted. Every listener in this adapter opens with the same guard.
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    DeliveryEvents.postCallService(orderId, sourcePage);
                }
            });

            viewHolder.delLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    DeliveryEvents.postOrderDel(orderId, sourcePage);
                }
            });

        }


        // The user block posts postOrderPick with 1 and the merchant block with 2, so the receiver
        // can tell which side was tapped. Every binder wires these two the same way.
        viewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                DeliveryEvents.postOrderPick(orderId, 1, sourcePage);
            }
        });

        viewHolder.merchant_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                DeliveryEvents.postOrderPick(orderId, 2, sourcePage);
            }
        });
    }



    /**
     * Fills a new-order row. The status text and which button group shows depend first on whether
     * the viewer has the PickMerchant role.
     */
    private void bindNewOrder(PickNewViewHolder viewHolder, final PickInfoBean orderModel, Integer orderId) {
        //按用户角色设置订单状态
        if(currentUser!=null&&currentUser.getUserRole()!=null&&currentUser.getUserRole().intValue()== EUserRole.PickMerchant.status().intValue()){
            viewHolder.merchantBtnLayout.setVisibility(View.VISIBLE);
            viewHolder.snatchOrderLayout.setVisibility(View.GONE);
            // Status 0 is new, 1 in delivery and 2 expired. A null or other status leaves the text
            // and buttons as an earlier bind of this holder set them.
            if(orderModel.getStatus()!=null) {
                if (orderModel.getStatus().intValue() == 0) {
                    viewHolder.orderStatus.setText("新订单");
                }else if (orderModel.getStatus().intValue() == 1) {
                    viewHolder.orderStatus.setText("配送中");
                    viewHolder.merchantBtnLayout.setVisibility(View.GONE);
                }else if (orderModel.getStatus().intValue() == 2) {
                    viewHolder.orderStatus.setText("已失效");
                    viewHolder.merchantBtnLayout.setVisibility(View.GONE);
                }
            }
        }else {
            viewHolder.merchantBtnLayout.setVisibility(View.GONE);
            viewHolder.snatchOrderLayout.setVisibility(View.VISIBLE);
            if(orderModel.getStatus()!=null) {
                if (orderModel.getStatus().intValue()==0) {
                    viewHolder.orderStatus.setText("新订单");
                    viewHolder.snatchOrderLayout.setVisibility(View.VISIBLE);
                }else if (orderModel.getStatus().intValue() == 1) {
                    // Status 1 reads as accepted for a viewer whose role is set and is not 2, 3 or
                    // 4. For those roles, for a null role or for no viewer, it reads as in
                    // delivery. Example: role 5 sees the accepted text and role 3 the delivery
                    // text.
                    if(currentUser!=null&&currentUser.getUserRole()!=null&&currentUser.getUserRole().intValue()!=2&&currentUser.getUserRole().intValue()!=3&&currentUser.getUserRole().intValue()!=4) {
                        viewHolder.orderStatus.setText("已接单");
                        viewHolder.snatchOrderLayout.setVisibility(View.GONE);
                    }else{
                        viewHolder.orderStatus.setText("配送中");
                        viewHolder.snatchOrderLayout.setVisibility(View.GONE);
                    }
                }else if (orderModel.getStatus().intValue() == 2) {
                    viewHolder.orderStatus.setText("已失效");
                    viewHolder.snatchOrderLayout.setVisibility(View.GONE);
                }
            }
        }

        // Order type 2 swaps the status label for the type layout, showing the type name and the
        // booked ship time. Other types restore the status label, because a recycled holder may
        // have hidden it.
        if(orderModel.getOrderType()!=null&&orderModel.getOrderType().intValue()==2){
            viewHolder.orderTypeLayout.setVisibility(View.VISIBLE);
            viewHolder.orderStatus.setVisibility(View.GONE);
            if(orderModel.getOrderTypeName()!=null){
                viewHolder.orderType.setVisibility(View.VISIBLE);
                viewHolder.orderType.setText(orderModel.getOrderTypeName());
            }else{
                viewHolder.orderType.setVisibility(View.GONE);
            }
            if(orderModel.getBookShipDt()!=null){
                viewHolder.orderTypeMemo.setText(orderModel.getBookShipDt());
            }else{
                viewHolder.orderTypeMemo.setText("");
            }
        }else {
            viewHolder.orderTypeLayout.setVisibility(View.GONE);
            viewHolder.orderStatus.setVisibility(View.VISIBLE);
        }

        if(orderModel.getCreateDt()!=null){
            // The creation time is passed through DateUtil.formatRelativeDate; the other binders
            // show getOrderCreate unchanged.
            viewHolder.orderDate.setText(DateUtil.formatRelativeDate(orderModel.getCreateDt()));
        }else{
            viewHolder.orderDate.setText("");
        }

        viewHolder.pickPrice.setText(orderModel.getPickPrice());

        if(orderModel.getMerchantName()!=null) {
            viewHolder.txtMerchantName.setText(orderModel.getMerchantName());
        } else {
            viewHolder.txtMerchantName.setText("");
        }
        if(orderModel.getMerchantAdress()!=null) {
            viewHolder.merchantAddress.setText(orderModel.getMerchantAdress());
        } else {
            viewHolder.merchantAddress.setText("");
        }
        if(orderModel.getUserAreaName()!=null) {
            viewHolder.txtUserArea.setText(orderModel.getUserAreaName());
        } else {
            viewHolder.txtUserArea.setText("");
        }
        if(orderModel.getUserAddress()!=null) {
            viewHolder.userAddress.setText(orderModel.getUserAddress());
        } else {
            viewHolder.userAddress.setText("");
        }

        // This is the same role test as the status text. Roles other than 2, 3 and 4 get snatch
        // and assignment events, and both snatchOrderLayout and snatchMerchant post the same
        // snatch event. Those roles, a null role or no viewer instead get a relabelled button that
        // posts postOrderSent.
        if(currentUser!=null&&currentUser.getUserRole()!=null&&currentUser.getUserRole().intValue()!=2&&currentUser.getUserRole().intValue()!=3&&currentUser.getUserRole().intValue()!=4) {
            viewHolder.snatchOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    DeliveryEvents.postPickOrderSnatch(orderId, sourcePage);
                }
            });

            viewHolder.snatchMerchant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    DeliveryEvents.postPickOrderSnatch(orderId, sourcePage);
                }
            });
            viewHolder.assignmentMerchant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    DeliveryEvents.postAssignmentOrder(orderId, sourcePage);
                }
            });

        }else {
            viewHolder.btnOrder.setText("开始配送");
            viewHolder.snatchOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    DeliveryEvents.postOrderSent(orderId, sourcePage);
                }
            });
        }
        //点击事件
        viewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                DeliveryEvents.postOrderPick(orderId, 1, sourcePage);
            }
        });

        viewHolder.merchant_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                DeliveryEvents.postOrderPick(orderId, 2, sourcePage);
            }
        });
    }

    /**
     * 已配送
     */
    private void bindSentOrder(PickSentOrderViewHolder viewHolder, final PickInfoBean orderModel, Integer orderId) {

        // Prefixing an empty string turns whatever type getOrderNum returns into text.
        if(orderModel.getOrderNum()!=null) {
            viewHolder.orderNo.setText("" + orderModel.getOrderNum());
        } else {
            viewHolder.orderNo.setText("");
        }
        // A missing creation date hides the field rather than leaving it blank.
        if(orderModel.getOrderCreate()!=null){
            viewHolder.orderCreateDate.setVisibility(View.VISIBLE);
            viewHolder.orderCreateDate.setText(orderModel.getOrderCreate());
        }else{
            viewHolder.orderCreateDate.setVisibility(View.GONE);
        }
        if(orderModel.getOrderType()!=null&&orderModel.getOrderType().intValue()==2){
            if(orderModel.getOrderTypeName()!=null) {
                viewHolder.orderType.setVisibility(View.VISIBLE);
                viewHolder.orderType.setText(orderModel.getOrderTypeName());
            }else{
                viewHolder.orderType.setVisibility(View.GONE);
            }
        }else {
            viewHolder.orderType.setVisibility(View.GONE);
        }
        viewHolder.pickPrice.setText(orderModel.getPickPrice());

        if(orderModel.getMerchantName()!=null){
            viewHolder.txtMerchantName.setText(orderModel.getMerchantName());
        }else{
            viewHolder.txtMerchantName.setText("");
        }
        if(orderModel.getMerchantAdress()!=null){
            //商家地址
            viewHolder.merchantAddress.setText(orderModel.getMerchantAdress());
        }else{
            viewHolder.merchantAddress.setText("");
        }
        if(orderModel.getUserName()!=null){
            //用户姓名
            viewHolder.txtUserArea.setText(orderModel.getUserName());
        }else{
            viewHolder.txtUserArea.setText("");
        }
        if(orderModel.getUserAddress()!=null){
            //用户地址
            viewHolder.userAddress.setText(orderModel.getUserAddress());
        }else{
            viewHolder.userAddress.setText("");
        }
        // Role 4 hides the merchant call button. The own-order branch below sets that visibility
        // again, so this hide only lasts on rows whose rider is another user.
        if(currentUser!=null&&currentUser.getUserRole()!=null&&currentUser.getUserRole().intValue()==4){
            viewHolder.merchantLayout.setVisibility(View.GONE);
        }

        // rider is final so the phone listener can read it when tapped.
        final UserInfoBean rider = orderModel.getRiderUser();
        if(rider != null&&!(""+rider.getUserId()).equals(""+currentUser.getUserId())){
            viewHolder.page_info_tabs.setVisibility(View.GONE);
            viewHolder.rider_layout.setVisibility(View.VISIBLE);
            if(rider.getRealName()!=null) {
                viewHolder.rider_name.setText(rider.getRealName());
            } else {
                viewHolder.rider_name.setText("");
            }
            viewHolder.riderPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    DeliveryEvents.postCallDeliver(rider.getPhoneNum(), sourcePage);
                }
            });
        }else{
            viewHolder.page_info_tabs.setVisibility(View.VISIBLE);
            viewHolder.rider_layout.setVisibility(View.GONE);

            // Merchant admin, merchant and merchant person roles cannot call the merchant. Every
            // other viewer sees the button, including a null viewer, since the role test then
            // fails.
            if(currentUser!=null&&currentUser.getUserRole()!=null&&(currentUser.getUserRole().intValue()==EUserRole.MerchantAdmin.status().intValue()|| currentUser.getUserRole().intValue()==EUserRole.Merchant.status().intValue()||currentUser.getUserRole().intValue()==EUserRole.MerchantPerson.status().intValue())) {
                viewHolder.merchantLayout.setVisibility(View.GONE);
            }else {
                viewHolder.merchantLayout.setVisibility(View.VISIBLE);
            }
            // The merchant and user phone numbers are read from orderModel when tapped, not when
            // the row is bound.
            viewHolder.merchantLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    //拨打商家电话
                    DeliveryEvents.postCallMerchant(orderModel.getMerchantPhone(), sourcePage);
                }
            });

            viewHolder.userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    //拨打客户电话
                    DeliveryEvents.postCallUser(orderModel.getUserPhone(), sourcePage);
                }
            });

            // The confirm action is wired only on the viewer's own orders, and it posts the
            // position for the receiver to complete.
            viewHolder.orderConfirmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    DeliveryEvents.postOrderComplete(orderId, sourcePage);
                }
            });
        }

        //点击事件
        viewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                DeliveryEvents.postOrderPick(orderId, 1, sourcePage);
            }
        });

        viewHolder.merchant_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                DeliveryEvents.postOrderPick(orderId, 2, sourcePage);
            }
        });
    }

    /**
     * 待取货
     */
    private void bindPickUpOrder(PickUpOrderViewHolder viewHolder, final PickInfoBean orderModel, Integer orderId) {
        if(orderModel.getOrderNum()!=null) {
            viewHolder.orderNo.setText("" + orderModel.getOrderNum());
        } else {
            viewHolder.orderNo.setText("");
        }
        // A missing creation date hides the field. Otherwise the text is set and the field is
        // shown again in case a recycled row had hidden it.
        if(orderModel.getOrderCreate()!=null){
            viewHolder.orderCreateDate.setText(orderModel.getOrderCreate());
            viewHolder.orderCreateDate.setVisibility(View.VISIBLE);
        }else {
            viewHolder.orderCreateDate.setVisibility(View.GONE);
        }
        if(orderModel.getOrderType()!=null&&orderModel.getOrderType().intValue()==2){
            if(orderModel.getOrderTypeName()!=null) {
                viewHolder.orderType.setVisibility(View.VISIBLE);
                viewHolder.orderType.setText(orderModel.getOrderTypeName());
            }else{
                viewHolder.orderType.setVisibility(View.GONE);
            }
        }else {
            viewHolder.orderType.setVisibility(View.GONE);
        }
        viewHolder.pickPrice.setText(orderModel.getPickPrice());

        if(orderModel.getMerchantName()!=null){
            viewHolder.txtMerchantName.setText(orderModel.getMerchantName());
        }else{
            viewHolder.txtMerchantName.setText("");
        }
        if(orderModel.getMerchantAdress()!=null){
            //商家地址
            viewHolder.merchantAddress.setText(orderModel.getMerchantAdress());
        }else{
            viewHolder.merchantAddress.setText("");
        }
        // This row has no user name field, only the address.
        if(orderModel.getUserAddress()!=null){
            //用户地址
            viewHolder.userAddress.setText(orderModel.getUserAddress());
        }else{
            viewHolder.userAddress.setText("");
        }
        // Hidden first because holders are recycled. Only the own-order branch can show it again,
        // and only for PickMerchant and PickPerson viewers.
        viewHolder.btnReturn.setVisibility(View.GONE);

        final UserInfoBean rider = orderModel.getRiderUser();
        if(rider != null&&!(""+rider.getUserId()).equals(""+currentUser.getUserId())){
            viewHolder.page_info_tabs.setVisibility(View.GONE);
            viewHolder.rider_layout.setVisibility(View.VISIBLE);
            // When the rider has no real name the phone listener is removed, so a recycled row
            // cannot dial the rider of a previous order.
            if(rider.getRealName()!=null) {
                viewHolder.rider_name.setText(rider.getRealName());
                viewHolder.riderPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        DeliveryEvents.postCallDeliver(rider.getPhoneNum(), sourcePage);
                    }
                });
            }else{
                viewHolder.rider_name.setText("");
                viewHolder.riderPhone.setOnClickListener(null);
            }
        }else{
            viewHolder.page_info_tabs.setVisibility(View.VISIBLE);
            viewHolder.rider_layout.setVisibility(View.GONE);

            viewHolder.merchantLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    //拨打商家电话
                    DeliveryEvents.postCallMerchant(orderModel.getMerchantPhone(), sourcePage);
                }
            });

            // Unlike the other events, this one passes the whole order model along with the
            // position.
            viewHolder.orderQrLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    DeliveryEvents.postOrderPickSent(orderModel, orderId, sourcePage);
                }
            });
            // currentUser is read without a null check here, so rows reaching this branch require
            // a viewer.
            if(currentUser.getUserRole()!=null&&(currentUser.getUserRole().intValue()==EUserRole.PickMerchant.status().intValue()||currentUser.getUserRole().intValue()==EUserRole.PickPerson.status().intValue())){
                viewHolder.btnReturn.setVisibility(View.VISIBLE);
            }

            // The listener is attached whether or not the button is visible, and a hidden view
            // gets no taps.
            viewHolder.btnReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    DeliveryEvents.postReturnOrder(orderId, sourcePage);
                }
            });
        }

        //点击事件
        viewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                DeliveryEvents.postOrderPick(orderId, 1, sourcePage);
            }
        });

        viewHolder.merchant_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                DeliveryEvents.postOrderPick(orderId, 2, sourcePage);
            }
        });
    }

    /**
     *  新寄件
     */
    public static class PickNewViewHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife.bind in the constructor fills these fields through
         * PickOrderListAdapter$PickNewViewHolder_ViewBinding. Each field's class must match the
         * cast used there.
         */
        @BindView(R.id.btn_order)
        public TextView btnOrder;
        @BindView(R.id.merchant_address)
        public TextView merchantAddress;
        @BindView(R.id.user_address)
        public TextView userAddress;
        @BindView(R.id.pickPrice)
        public TextView pickPrice;
        @BindView(R.id.order_status)
        public TextView orderStatus;
        @BindView(R.id.order_type)
        public TextView orderType;
        @BindView(R.id.order_type_layout)
        public LinearLayout orderTypeLayout;
        @BindView(R.id.order_type_memo)
        public TextView orderTypeMemo;
        @BindView(R.id.txtUserArea)
        public TextView txtUserArea;
        @BindView(R.id.txtMerchantName)
        public TextView txtMerchantName;
        /**
         * Package-private fields still get bound because the binding class is in the same package.
         */
        @BindView(R.id.user_layout)
        LinearLayout user_layout;
        @BindView(R.id.merchant_layout)
        LinearLayout merchant_layout;
        @BindView(R.id.snatchOrderLayout)
        public RelativeLayout snatchOrderLayout;

        @BindView(R.id.merchantBtnLayout)
        LinearLayout merchantBtnLayout;
        @BindView(R.id.assignmentMerchant)
        public RelativeLayout assignmentMerchant;
        @BindView(R.id.snatchMerchant)
        public RelativeLayout snatchMerchant;
        @BindView(R.id.order_date)
        public TextView orderDate;
        public PickNewViewHolder(View v) {
            super(v);
            // Runs once per holder, when onCreateViewHolder builds it. A missing view id throws
            // here, before any binding of order data.
            ButterKnife.bind(this, v);
        }
    }

    /**
     *  待取货
     */
    public static class PickUpOrderViewHolder extends RecyclerView.ViewHolder {
        /**
         * btnReturn and orderQrLayout exist only in this row. There is no txtUserArea, so no user
         * name is shown for pickups.
         */
        @BindView(R.id.orderNo)
        public TextView orderNo;
        @BindView(R.id.order_create_date)
        public TextView orderCreateDate;
        @BindView(R.id.merchant_address)
        public TextView merchantAddress;
        @BindView(R.id.user_address)
        public TextView userAddress;
        @BindView(R.id.pickPrice)
        public TextView pickPrice;
        @BindView(R.id.txtMerchantName)
        public TextView txtMerchantName;
        @BindView(R.id.merchantLayout)
        public RelativeLayout merchantLayout;
        @BindView(R.id.order_qr_layout)
        public RelativeLayout orderQrLayout;
        @BindView(R.id.page_info_tabs)
        public LinearLayout page_info_tabs;
        @BindView(R.id.rider_layout)
        public LinearLayout rider_layout;
        @BindView(R.id.rider_name)
        public TextView rider_name;
        @BindView(R.id.riderPhone)
        public RelativeLayout riderPhone;
        @BindView(R.id.user_layout)
        LinearLayout user_layout;
        @BindView(R.id.merchant_layout)
        LinearLayout merchant_layout;
        @BindView(R.id.btnReturn)
        public RelativeLayout btnReturn;
        @BindView(R.id.order_type)
        public TextView orderType;
        public PickUpOrderViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     *  寄件
     */
    public static class PickSentOrderViewHolder extends RecyclerView.ViewHolder {
        /**
         * orderConfirmLayout, merchantLayout and userLayout are the own-order actions, while
         * riderPhone serves rows handled by another rider.
         */
        @BindView(R.id.orderNo)
        public TextView orderNo;
        @BindView(R.id.merchant_address)
        public TextView merchantAddress;
        @BindView(R.id.user_address)
        public TextView userAddress;
        @BindView(R.id.pickPrice)
        public TextView pickPrice;
        @BindView(R.id.txtMerchantName)
        public TextView txtMerchantName;
        @BindView(R.id.txtUserArea)
        public TextView txtUserArea;
        @BindView(R.id.merchantLayout)
        public RelativeLayout merchantLayout;
        @BindView(R.id.userLayout)
        public RelativeLayout userLayout;
        @BindView(R.id.page_info_tabs)
        public LinearLayout page_info_tabs;
        @BindView(R.id.rider_layout)
        public LinearLayout rider_layout;
        @BindView(R.id.rider_name)
        public TextView rider_name;
        @BindView(R.id.user_layout)
        LinearLayout user_layout;
        @BindView(R.id.merchant_layout)
        LinearLayout merchant_layout;
        @BindView(R.id.order_confirm_layout)
        public RelativeLayout orderConfirmLayout;
        @BindView(R.id.order_create_date)
        public TextView orderCreateDate;
        @BindView(R.id.riderPhone)
        public RelativeLayout riderPhone;
        @BindView(R.id.order_type)
        public TextView orderType;
        public PickSentOrderViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     *  完成
     */
    public static class PickCompleteOrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.orderNo)
        public TextView orderNo;
        @BindView(R.id.merchant_address)
        public TextView merchantAddress;
        @BindView(R.id.user_address)
        public TextView userAddress;
        @BindView(R.id.pickPrice)
        public TextView pickPrice;
        @BindView(R.id.txtMerchantName)
        public TextView txtMerchantName;
        @BindView(R.id.txtUserArea)
        public TextView txtUserArea;
        @BindView(R.id.del_layout)
        public RelativeLayout delLayout;
        @BindView(R.id.serviceLayout)
        public RelativeLayout serviceLayout;
        /**
         * A RelativeLayout here, unlike the LinearLayout bound to the same id in the pickup and
         * sent rows, so it must match the completed-row layout.
         */
        @BindView(R.id.page_info_tabs)
        public RelativeLayout page_info_tabs;
        @BindView(R.id.rider_layout)
        public LinearLayout rider_layout;
        @BindView(R.id.rider_name)
        public TextView rider_name;
        /**
         * Shows getOrderCreate, and it is filled only on rows whose rider is another user.
         */
        @BindView(R.id.order_date)
        public TextView order_date;
        @BindView(R.id.user_layout)
        LinearLayout user_layout;
        @BindView(R.id.merchant_layout)
        LinearLayout merchant_layout;
        @BindView(R.id.order_type)
        public TextView orderType;
        public PickCompleteOrderViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
