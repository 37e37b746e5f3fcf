/*
 * Dialog for entering delivery details for an order: either a courier name and tracking number, or
 * only a contact for other pick types. The caller sets the order, and optionally a position,
 * before showing it. onCreateView reads the order's pick type to choose which fields show and
 * which are required. The submit handler checks them, passes the text and position to the
 * ItemResultListener and dismisses. The order survives recreation as JSON through
 * onSaveInstanceState; the listener and the position do not.
 */
package com.vallarex.app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.listener.ItemResultListener;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.util.ToastHelper;

public class OrderDeliverDialog extends DialogFragment {

    private View rootView;

    private ItemResultListener deliverOnClickListener;
    private OrderBean orderBean;
    private EditText pickNameEdit,pickCodeEdit;
    private ImageView imgPickNameClear,imgPickCodeClea;
    private RelativeLayout submitLayout;
    private int position;

    public static OrderDeliverDialog newInstance(ItemResultListener deliverOnClickListener) {
        Bundle bundle = new Bundle();
        OrderDeliverDialog dialog = new OrderDeliverDialog();
        dialog.setArguments(bundle);
        dialog.setCancelable(true); // 可点击屏幕外关闭Dialog
        dialog.setDeliverOnClickListener(deliverOnClickListener);
        return dialog;

    }
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Restores the order only when none was set directly; the key matches the one written in
        // onSaveInstanceState.
        if (orderBean == null && savedInstanceState != null && savedInstanceState.containsKey("orderBean")) {
            orderBean = JSON.parseObject(savedInstanceState.getString("orderBean"), OrderBean.class);
        }
        rootView = inflater.inflate(R.layout.dialog_order_deliver, null);
        pickNameEdit = (EditText)rootView.findViewById(R.id.pickNameEdit);
        pickCodeEdit = (EditText)rootView.findViewById(R.id.pickCodeEdit);
        // Both fields start empty on each view creation, so the hidden code field yields an empty
        // string when only the name row is shown.
        pickNameEdit.setText("");
        pickCodeEdit.setText("");
        imgPickNameClear = (ImageView)rootView.findViewById(R.id.imgPickNameClear);
        imgPickCodeClea = (ImageView)rootView.findViewById(R.id.imgPickCodeClear);
        // orderBean must be set before showing, or kept by onSaveInstanceState, since it is read
        // here without a null check.
        final Integer pickType = orderBean.getPickType();
        String pickName = orderBean.getPickName();
        // Any pick type other than 4 hides the tracking row and asks for a contact, with pickName
        // in the hint. A type of 4 or null shows both fields with courier hints.
        if(pickType != null&&pickType!=4){
            rootView.findViewById(R.id.pickCodeLayout).setVisibility(View.GONE);
            pickNameEdit.setHint("请输入"+pickName+"联系方式");
        }else{
            pickNameEdit.setHint("请输入快递名称");
            pickCodeEdit.setHint("请输入快递单号");
        }

        //底部返回
        rootView.findViewById(R.id.layoutPickQdClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //回传信息
        rootView.findViewById(R.id.submitLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pickName = pickNameEdit.getText().toString();
                String pickCode = pickCodeEdit.getText().toString();
                // Repeats the branch that chose the visible fields, so only visible fields are
                // required. In the two-field case the number is checked before the name, so an
                // empty form reports the missing number first.
                if(pickType!=null&&pickType!=4){
                    if(pickName==null||"".equals(pickName)){
                        // Reads pickName from the order at click time, the same value used in the
                        // hint.
                        ToastHelper.getInstance(rootView.getContext()).showToast("请输入"+orderBean.getPickName()+"联系方式");
                        return;
                    }
                }else{
                    if(pickCode==null||"".equals(pickCode)){
                        ToastHelper.getInstance(rootView.getContext()).showToast("请输入快递单号");
                        return;
                    }
                    if(pickName==null||"".equals(pickName)){
                        ToastHelper.getInstance(rootView.getContext()).showToast("请输入快递名称");
                        return;
                    }
                }

                // position is whatever setPosition stored, 0 by default. The caller uses it to
                // match the result to its row. A recreated dialog has no listener and only closes.
                if(deliverOnClickListener!=null) deliverOnClickListener.onItemResult(pickName,pickCode,position);
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (orderBean != null) {
            outState.putString("orderBean", JSON.toJSONString(orderBean));
        }
    }

    public void onStart(){
        super.onStart();
    }


    public ItemResultListener getDeliverOnClickListener() {
        return deliverOnClickListener;
    }

    public void setDeliverOnClickListener(ItemResultListener deliverOnClickListener) {
        this.deliverOnClickListener = deliverOnClickListener;
    }

    public OrderBean getOrderBean() {
        return orderBean;
    }

    /**
     * Must be called before the view is created, because onCreateView reads the order.
     */
    public void setOrderBean(OrderBean orderBean) {
        this.orderBean = orderBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
