/*
 * Feeds a list of keyword strings to a TagFlowLayout as tappable tags. Each tag is inflated from
 * the goods tag layout with its icon hidden and uses one shared layout params object. When tapped,
 * a tag reports its keyword to the TextResultListener.
 */
package com.vallarex.app.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.listener.TextResultListener;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.extendview.tag.TagAdapter;
import com.vallarex.app.widget.extendview.tag.TagFlowLayout;

import java.util.List;

public class KeywordTagAdapter extends TagAdapter{

    // 上下文
    private Context context;

    private List<String> keywords;

    /**
     * Built once in the constructor and returned for every tag, so all tags get the same size
     * rules and spacing.
     */
    private ActionBar.LayoutParams itemLayoutParams;

    private TextResultListener tagListener;

    public KeywordTagAdapter(Context context, List<String> datas, TextResultListener listener){
        super(datas);
        this.context = context;
        this.keywords = datas;
        this.tagListener = listener;
        initLayoutParams();
    }

    /**
     * Margins are converted from dp with ScreenUtil.dpToPx so the 8 dp gaps scale with screen
     * density. Only the right and bottom sides get a gap, and each tag is centred.
     */
    private void initLayoutParams(){
        itemLayoutParams = new ActionBar.LayoutParams((ActionBar.LayoutParams.WRAP_CONTENT), ActionBar.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.rightMargin = ScreenUtil.dpToPx(8);
        itemLayoutParams.topMargin = 0;
        itemLayoutParams.leftMargin = 0;
        itemLayoutParams.bottomMargin = ScreenUtil.dpToPx(8);
        itemLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public int getCount() {
        // A null list gives zero tags.
        if (keywords == null){
            return 0;
        }
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return itemLayoutParams;
    }

    @Override
    public View getView(TagFlowLayout parent, int position, Object o) {
        // No view is reused; each call inflates a new tag. The final keyword lets the click
        // listener report the text for this position.
        View view = LayoutInflater.from(context).inflate(R.layout.goods_tag_item, null);
        final String keyword = keywords.get(position);
        RelativeLayout rll_root = (RelativeLayout) view.findViewById(R.id.rll_root);
        TextView tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
        tv_tag_name.setText(keyword);
        view.findViewById(R.id.iv_icon).setVisibility(View.GONE);
        rll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tagListener must not be null by the time a tag is tapped.
                tagListener.onTextResult(keyword);
            }
        });
        return view;
    }
}
