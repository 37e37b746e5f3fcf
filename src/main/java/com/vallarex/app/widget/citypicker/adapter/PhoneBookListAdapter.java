package com.vallarex.app.widget.citypicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.InfoYpBean;
import com.vallarex.app.widget.citypicker.listener.PhoneBookInnerListener;

import java.util.List;

/**
 * Written for the missing PhoneBookListAdapter (the phone-book form of CityListAdapter): one row
 * per entry with its title and phone number; a tapped row is told to the inner listener.
 */
public class PhoneBookListAdapter extends RecyclerView.Adapter<PhoneBookListAdapter.DefaultViewHolder> {

    private Context mContext;
    private List<InfoYpBean> mData;
    private List<InfoYpBean> mSelected;
    private int pickMode;
    private PhoneBookInnerListener mInnerListener;

    public PhoneBookListAdapter(Context mContext, List<InfoYpBean> mData, List<InfoYpBean> mSelected, int pickMode) {
        this.mContext = mContext;
        this.mData = mData;
        this.mSelected = mSelected;
        this.pickMode = pickMode;
    }

    public void setInnerListener(PhoneBookInnerListener listener) {
        mInnerListener = listener;
    }

    public void updateData(List<InfoYpBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public DefaultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_phone_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        final InfoYpBean data = mData.get(pos);
        holder.name.setText(data.getTitle());
        holder.phone.setText(data.getPhoneNum());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInnerListener != null) {
                    mInnerListener.dismiss(pos, data);
                }
            }
        });
    }

    public static class DefaultViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView phone;

        DefaultViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone_num);
        }
    }
}
