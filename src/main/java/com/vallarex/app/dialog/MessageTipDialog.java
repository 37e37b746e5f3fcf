/*
 * Bottom dialog that shows a title and a list of MessageBean items through MessageAdapter, with a
 * control that closes it. newInstance stores the title and the list in fields, onCreateView
 * inflates the layout and initView binds them. onStart then docks the window full width at the
 * bottom of the screen.
 */
package com.vallarex.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;
import com.vallarex.app.adapter.MessageAdapter;
import com.vallarex.app.framework.model.MessageBean;
import com.vallarex.app.widget.listView.LinearListView;

import java.util.List;

public class MessageTipDialog extends DialogFragment {

    private View rootView;
    private MessageAdapter messageListAdapter;
    private List<MessageBean> listMessage;
    private Context mContext;
    private String title;

    private void initView(){
        //处理数据列表
        LinearListView messageList = (LinearListView)rootView.findViewById(R.id.messageList);

        //点击底部关闭
        View imgClose = rootView.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });

        // The adapter is built only once, from the list held at that moment, and reused if the
        // view is created again. A list set later through setListMessage is not passed to it.
        if(messageListAdapter==null){
            messageListAdapter = new MessageAdapter(rootView.getContext(),listMessage);
        }

        TextView textTitle =(TextView)rootView.findViewById(R.id.title);
        // A null title leaves the layout's own title text in place.
        if(title!=null){
            textTitle.setText(title);
        }

        messageList.setAdapter(messageListAdapter);
    }

    /**
     * Title and messages are kept in fields and the arguments bundle stays empty, so neither is
     * restored when the fragment is recreated.
     */
    public static MessageTipDialog newInstance(Context context,String title,List<MessageBean> listMessage) {
        Bundle bundle = new Bundle();
        MessageTipDialog dialog = new MessageTipDialog();
        dialog.setArguments(bundle);
        dialog.setTitle(title);
        dialog.setListMessage(listMessage);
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
        // Inflated without a parent. initView reads rootView, so the assignment must come first.
        rootView = inflater.inflate(R.layout.layout_message_tip_dialog,null);
        initView();
        return rootView;
    }

    public void onStart(){
        super.onStart();
        refreshDialogPosition();
    }
    /**
     * 调整位置
     */
    private void refreshDialogPosition(){
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        //去掉边框
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //设置在底部
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.bottomInOutAnim);
        //去掉内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomInOutAnim;
        window.setAttributes(lp);
    }

    public List<MessageBean> getListMessage() {
        return listMessage;
    }

    public void setListMessage(List<MessageBean> listMessage) {
        this.listMessage = listMessage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
