/*
 * Lists notification messages with one newly inflated row per MessageBean, showing its title and
 * content. A null title or message leaves that TextView with the layout's text. Any exception
 * while binding, such as a null list, gives a blank row.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.MessageBean;

import java.util.List;

/**
 * 通知消息列表
 */
public class MessageAdapter extends BaseAdapter {

    private List<MessageBean> messages;
    private Context context;

    public MessageAdapter(Context context, List<MessageBean> messages){
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for any position.
        return this.messages != null ? this.messages.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View messageItem = null;
        try{
            MessageBean message = this.messages.get(position);
            // convertView is ignored, so a new row is inflated on every call.
            messageItem = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
            TextView tvTitle = messageItem.findViewById(R.id.title);
            if(message.getTitle() != null){
                tvTitle.setText(message.getTitle());
            }
            TextView tvMessage = messageItem.findViewById(R.id.tv_message_content);
            if(message.getMessage() != null){
                tvMessage.setText(message.getMessage());
            }
        }catch (Exception ex){
            // The same layout is inflated again, now with no data, so the position still shows a
            // row.
            messageItem = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
        }
        return messageItem;
    }
}
