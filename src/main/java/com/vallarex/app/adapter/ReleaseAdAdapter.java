/*
 * Lists release ad categories, and each row shows the category's release image scaled to the
 * screen width with rounded corners. Row height keeps the image's aspect ratio, and only the first
 * row gets extra top spacing. Tapping a row opens one of two activities depending on the
 * category's display type. The whole category is passed along, serialized as JSON under the extra
 * key "adInfoCategory".
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.activity.ReleaseAdGoActivity;
import com.vallarex.app.activity.ReleaseAdInfoActivity;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.util.ScreenUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ReleaseAdAdapter extends BaseAdapter {

    private Context  context;
    /**
     * A null list makes getCount report zero rows.
     */
    private List<CategoryBean> categories;

    public ReleaseAdAdapter(List<CategoryBean> categories, Context context, Handler handler){
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        if(categories != null){
            return categories.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            final CategoryBean category = categories.get(position);
            final ImageBean releaseImage = category.getReleaseImage();
            ReleaseAdHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.release_ad_adapter, null);
                holder = new ReleaseAdHolder();
                holder.imageView = (ImageView)convertView.findViewById(R.id.image);
                holder.container = (RelativeLayout)convertView.findViewById(R.id.container);
                // The view's original layout params are kept in the holder and resized on each
                // bind, so every row starts from the same base object.
                holder.baseParams = holder.imageView.getLayoutParams();
                convertView.setTag(holder);
            } else {
                holder = (ReleaseAdHolder) convertView.getTag();
            }
                // Row width is the screen width less 12dp, and height scales by the image ratio
                // with integer division, e.g. a 1068px row for a 600x300 image gets 1068*300/600 =
                // 534px. A zero image width throws, and the catch then returns an unbound row.
                int width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(12.0F);
                int imageWidth = releaseImage.getWidth();
                int imageHeight = releaseImage.getHeight();
                int height = width*imageHeight/imageWidth;
                holder.baseParams.width = width;
                holder.baseParams.height = height;
                // Only the first row gets an extra 8dp top margin. The new params are copied from
                // the row's original ones, so the width and height set above carry over.
                if(position == 0){
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.baseParams);
                    lp.topMargin = ScreenUtil.dpToPx(8.0F);
                    holder.imageView.setLayoutParams(lp);
                } else {
                    holder.imageView.setLayoutParams(holder.baseParams);
                }

            if(releaseImage != null){
                // Corners are rounded with radius 10 and margin 0.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(10,0));
                Glide.with(context).load(releaseImage.getValue()).apply(options).into(holder.imageView);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Display type 2 opens ReleaseAdGoActivity; any other value, including
                        // null, opens ReleaseAdInfoActivity.
                        if(category.getDispType() != null && category.getDispType().equals(2)){
                            Intent intent = new Intent(context, ReleaseAdGoActivity.class);
                            intent.putExtra("adInfoCategory", JSON.toJSONString(category));
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context, ReleaseAdInfoActivity.class);
                            intent.putExtra("adInfoCategory", JSON.toJSONString(category));
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }catch (Exception e){
            // Any failure while binding yields a fresh, unbound row, so the list still receives a
            // view.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.release_ad_adapter, null);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ReleaseAdHolder{
        RelativeLayout container;
        ImageView imageView;
        ViewGroup.LayoutParams baseParams;
    }
}
