/*
 * Shows order comments in a RecyclerView, one row per OrderCommentBean. onCreateViewHolder
 * inflates the order_comment_item layout, and the holder's constructor binds its views through
 * ButterKnife. onBindViewHolder then fills the avatar, star score, per-aspect scores, comment
 * text, date, delivery rating, photo grid and merchant reply from the bean at that position. Rows
 * are recycled, so each field is set on both its present and absent branch. Without that, a reused
 * row would keep values from an earlier comment.
 */
package com.vallarex.app.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.app.R;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.order.OrderCommentBean;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.widget.ratingview.StarLinearLayout;

import java.util.List;

public class OrderCommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for the rows; it may be null, which getItemCount treats as empty.
     */
    private List<OrderCommentBean> beans;

    private Context context;

    /**
     * Not used here except to pass to PicGridAdapter for the photo grid.
     */
    private String sourceTag;

    public OrderCommentListAdapter(Context context, List<OrderCommentBean> beans, String sourceTag) {
        this.beans = beans;
        this.context = context;
        this.sourceTag = sourceTag;
    }

    /**
     * Only swaps the reference; the RecyclerView shows the new list only after the caller notifies
     * the adapter of the change.
     */
    public void setBeans(List<OrderCommentBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows, so onBindViewHolder is never asked to index
        // into them.
        if(beans == null || beans.size() == 0) {
            return 0;
        }
        return beans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates OrderViewHolder instances.
        final OrderViewHolder orderViewHolder = (OrderViewHolder) viewHolder;
        final OrderCommentBean bean = beans.get(i);

        // A null name clears the text rather than leaving the name from whatever comment this
        // recycled row showed before.
        if(bean.getUserName() != null) {
            orderViewHolder.user_name.setText(bean.getUserName());
        } else {
            orderViewHolder.user_name.setText("");
        }

        // The avatar is cropped to a circle, and the default user picture serves as placeholder
        // while loading, as the error image, and as the fallback when the URL is null.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.transform(new CircleCrop());
        requestOptions = requestOptions.placeholder(R.mipmap.user_pic_default).error(R.mipmap.user_pic_default).fallback(R.mipmap.user_pic_default);

        Glide.with(context).load(bean.getUserPic()).apply(requestOptions).into(orderViewHolder.user_image);

        // The overall score is truncated to an int for the star view, so 4.7 shows four stars; a
        // missing score shows zero.
        if(bean.getCommentScore1() != null) {
            orderViewHolder.star_view.setScore(bean.getCommentScore1().intValue());
        } else {
            orderViewHolder.star_view.setScore(0);
        }

        // The raw score value's string form is followed by the star suffix; a missing score reads
        // as zero stars.
        if(bean.getCommentScore2() != null) {
            orderViewHolder.txt_flavor.setText(bean.getCommentScore2() + "星");
        } else {
            orderViewHolder.txt_flavor.setText("0星");
        }

        // The comment text view is hidden entirely when there is no text, instead of showing an
        // empty line.
        if(bean.getContent() != null) {
            orderViewHolder.txt_comment.setVisibility(View.VISIBLE);
            orderViewHolder.txt_comment.setText(bean.getContent());
        } else {
            orderViewHolder.txt_comment.setVisibility(View.GONE);
        }

        if(bean.getCommentScore3() != null) {
            orderViewHolder.txt_packing.setText(bean.getCommentScore3() + "星");
        } else {
            orderViewHolder.txt_packing.setText("0星");
        }

        if(bean.getCreateDt() != null) {
            orderViewHolder.txt_date.setVisibility(View.VISIBLE);
            orderViewHolder.txt_date.setText(DateUtil.formatDateTime(bean.getCreateDt()));
        } else {
            orderViewHolder.txt_date.setVisibility(View.GONE);
        }

        // The delivery label comes from the truncated score: 4 or higher is satisfied, 3
        // (including 3.9, which truncates to 3) is average, and anything below 3 is poor; with no
        // score the view is hidden.
        if(bean.getCommentScore4() != null) {
            orderViewHolder.txt_delivery.setVisibility(View.VISIBLE);
            if(bean.getCommentScore4().intValue() >= 4) {
                orderViewHolder.txt_delivery.setText("配送满意");
            } else if(bean.getCommentScore4().intValue() >= 3 && bean.getCommentScore4().intValue() < 4) {
                orderViewHolder.txt_delivery.setText("配送一般");
            } else if(bean.getCommentScore4().intValue() < 3) {
                orderViewHolder.txt_delivery.setText("配送差");
            }
        }else {
            orderViewHolder.txt_delivery.setVisibility(View.GONE);
        }

        // A new PicGridAdapter is built on every bind. The grid is hidden for a null or empty
        // picture list.
        if(bean.getLstPic() != null && bean.getLstPic().size() > 0) {
            orderViewHolder.picGridView.setVisibility(View.VISIBLE);
            PicGridAdapter picGridAdapter = new PicGridAdapter(context, bean.getLstPic(), 3, 54, sourceTag);
            orderViewHolder.picGridView.setAdapter(picGridAdapter);
        } else {
            orderViewHolder.picGridView.setVisibility(View.GONE);
        }

        // The whole reply block is hidden when there is no reply. When there is one, a missing
        // reply date clears the date text so a recycled row shows no stale date.
        if(bean.getReply() != null){
            orderViewHolder.replay_layout.setVisibility(View.VISIBLE);
            orderViewHolder.replay_content.setText(bean.getReply());
            if(bean.getReplyDt() != null) {
                orderViewHolder.replay_date.setText(DateUtil.formatDateTime(bean.getReplyDt()));
            } else {
                orderViewHolder.replay_date.setText("");
            }
        } else {
            orderViewHolder.replay_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because the RecyclerView adds the row to its parent itself; the
        // parent is still passed so layout params are resolved.
        View holderView = inflater.inflate(R.layout.order_comment_item, viewGroup, false);
        return new OrderViewHolder(holderView);
    }
    /**
     * Holds one row's views; the fields are public so the binding class and onBindViewHolder can
     * assign and read them.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.user_name)
        public TextView user_name;

        @BindView(R.id.user_image)
        public ImageView user_image;

        @BindView(R.id.star_view)
        public StarLinearLayout star_view;

        @BindView(R.id.txt_flavor)
        public TextView txt_flavor;

        @BindView(R.id.txt_packing)
        public TextView txt_packing;


        @BindView(R.id.txt_delivery)
        public TextView txt_delivery;

        @BindView(R.id.txt_date)
        public TextView txt_date;

        @BindView(R.id.picGridView)
        public LineGridView picGridView;


        @BindView(R.id.replay_layout)
        public LinearLayout replay_layout;

        @BindView(R.id.replay_date)
        public TextView replay_date;

        @BindView(R.id.replay_content)
        public TextView replay_content;

        @BindView(R.id.txt_comment)
        public TextView txt_comment;


        public OrderViewHolder(View holderView) {
            super(holderView);
            // ButterKnife.bind finds the binding class for this holder and fills every field
            // below, throwing if a required view is absent from the layout.
            ButterKnife.bind(this, holderView);
        }
    }
}
