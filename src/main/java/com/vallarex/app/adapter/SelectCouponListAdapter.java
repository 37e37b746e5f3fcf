/*
 * Lists coupons in a RecyclerView for the user to pick from. Each bind fills a row from a
 * CouponBean: a type label, the formatted value, a minimum-spend line, either an ends-today badge
 * or a date range, and rule text that can expand when extended text exists. Rows whose isSelect
 * flag is 1 are styled as active and report taps by position to the SingleSelectClickListener; all
 * other rows are grey and ignore taps. The chosen marker comes from the caller's selectedCoupons
 * map, keyed by coupon id, and open rule panels are tracked in selectedCouponIds.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.listener.SingleSelectClickListener;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CouponBean> coupons;

    /**
     * Coupon ids, as strings, of rows whose extended rule text is open. A row's id is removed each
     * time the row is bound, so rebinding shows it collapsed.
     */
    private List<String> selectedCouponIds = new ArrayList<String>();
    /**
     * Keys are CouponBean.getId() values, and a row shows the filled dot when its id is a key. The
     * map the caller passes in is kept by reference, so changes to it show on the next bind.
     */
    private Map<Integer, CouponBean> selectedCoupons = new HashMap<Integer, CouponBean>();

    private String tomorrowDate;

    private SingleSelectClickListener couponSelectListener;

    public SelectCouponListAdapter(List<CouponBean> coupons, Context context,
                                   Integer currentRedBagSize,
                                   Integer currentBalance,
                                   Integer basicPrice,
                                   Map<Integer, CouponBean> selectedCoupons,
                                   SingleSelectClickListener couponSelectListener) {
        this.context = context;
        this.coupons = coupons;
        this.selectedCoupons = selectedCoupons;
        this.couponSelectListener = couponSelectListener;

        // Captured once when the adapter is created. Every bind compares end dates against this
        // same date: a coupon whose end date is tomorrow ends today.
        tomorrowDate = DateUtil.formatDateMillis(new Date().getTime() + 86400000L);
    }

    @Override
    public int getItemCount() {
        if (coupons == null) {
            return 0;
        }
        return coupons.size();
    }

    /**
     * Swaps the list and redraws every row.
     */
    public void setCoupons(List<CouponBean> coupons) {
        this.coupons = coupons;
        this.notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying, so rows already on screen keep showing the old coupons
     * until something triggers a rebind.
     */
    public void updateCouponsQuietly(List<CouponBean> coupons) {
        this.coupons = coupons;
    }

    /**
     * Like the constructor, keeps the map by reference and does not redraw.
     */
    public void setSelectedCoupons(Map<Integer, CouponBean> selectedCoupons) {
        this.selectedCoupons = selectedCoupons;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CouponViewHolder couponViewHolder = ((CouponViewHolder) holder);
        final CouponBean couponBean = coupons.get(position);

        // The label is reset first because holders are recycled and would otherwise keep the
        // previous coupon's label.
        final Integer couponType = couponBean.getCouponType();

        // A null type, or a code outside 1 to 5, leaves the label empty.
        couponViewHolder.coupon_type_name.setText("");
        if (couponType != null) {
            if (couponBean.getCouponType().intValue() == 1) {
                couponViewHolder.coupon_type_name.setText("通用红包");
            } else if (couponBean.getCouponType().intValue() == 2) {
                if (couponBean.getMerchantName() != null) {
                    couponViewHolder.coupon_type_name.setText(couponBean.getMerchantName());
                } else {
                    couponViewHolder.coupon_type_name.setText("店铺红包");
                }
            } else if (couponBean.getCouponType().intValue() == 3) {
                couponViewHolder.coupon_type_name.setText("跑腿红包");
            } else if (couponBean.getCouponType().intValue() == 4) {
                couponViewHolder.coupon_type_name.setText("新人红包");
            } else if (couponBean.getCouponType().intValue() == 5) {
                couponViewHolder.coupon_type_name.setText("联盟红包");
            }
        }

        // The value text comes from StringUtils.formatCentsSmart; a null value clears it.
        if (couponBean.getCouponValue() != null) {
            String couponValue = StringUtils.formatCentsSmart(couponBean.getCouponValue().intValue());
            couponViewHolder.txt_coupon_value.setText(couponValue);
        } else {
            couponViewHolder.txt_coupon_value.setText("");
        }

        String couponMemo = "";

        // A positive lowestUse gives the "满¥…可用" minimum-spend line, with the amount formatted
        // like the value. Zero, a negative number or null gives "无门槛".
        if (couponBean.getLowestUse() != null && couponBean.getLowestUse().intValue() > 0) {
            couponMemo = "满¥" + StringUtils.formatCentsSmart(couponBean.getLowestUse()) + "可用";
        } else {
            couponMemo = "无门槛";
        }

        if (couponMemo != null && !"".equals(couponMemo)) {
            couponViewHolder.coupon_memo.setText(couponMemo);
        }

        if (couponBean.getEndDt() != null) {
            // End dates are compared as strings, so they must use the exact format
            // DateUtil.formatDateMillis produces. A coupon ending on tomorrowDate shows the today
            // badge and hides the range.
            if (tomorrowDate.equals(couponBean.getEndDt())) {
                couponViewHolder.today_status.setVisibility(View.VISIBLE);
                couponViewHolder.expire_date.setVisibility(View.GONE);
            } else {
                couponViewHolder.today_status.setVisibility(View.GONE);
                couponViewHolder.expire_date.setVisibility(View.VISIBLE);
                // With no begin date the range text is cleared.
                if (couponBean.getBeginDt() != null) {
                    couponViewHolder.expire_date.setText("限" + couponBean.getBeginDt() + "至" + couponBean.getEndDt());
                } else {
                    couponViewHolder.expire_date.setText("");
                }
            }
        } else {
            // A null end date reads "无时间限制", whatever the begin date is.
            couponViewHolder.today_status.setVisibility(View.GONE);
            couponViewHolder.expire_date.setVisibility(View.VISIBLE);
            couponViewHolder.expire_date.setText("无时间限制");
        }

        if (couponBean.getMemo() == null || "".equals(couponBean.getMemo())) {
            couponViewHolder.coupon_rule_memo.setVisibility(View.GONE);
            couponViewHolder.coupon_rule_memo_more.setVisibility(View.GONE);
            // An empty listener replaces any toggle left on a recycled holder, so tapping does
            // nothing for a coupon without rules.
            couponViewHolder.coupon_rule_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            if (couponBean.getMemoMore() != null) {
                couponViewHolder.coupon_rule_memo.setText(couponBean.getMemo());
                couponViewHolder.coupon_rule_memo.setVisibility(View.VISIBLE);
                couponViewHolder.coupon_rule_memo_more.setText(couponBean.getMemoMore());
                couponViewHolder.coupon_rule_memo_more.setVisibility(View.GONE);
                // Each bind starts collapsed, so the id is dropped here to keep the toggle state
                // and the visible panel in agreement.
                selectedCouponIds.remove("" + couponBean.getCouponId());
                Drawable arrow = context.getResources().getDrawable(R.drawable.arrow_down_small);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without them the arrow would not appear.
                arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                couponViewHolder.coupon_rule_memo.setCompoundDrawables(null, null, arrow, null);

                // Toggles the extended rule text of this coupon
                couponViewHolder.coupon_rule_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The open state is looked up by coupon id on each tap. Open rows close
                        // with a down arrow and lose their id; closed rows open with an up arrow
                        // and gain it.
                        if (selectedCouponIds.contains("" + couponBean.getCouponId())) {
                            couponViewHolder.coupon_rule_memo_more.setVisibility(View.GONE);
                            Drawable nav_up = context.getResources().getDrawable(R.drawable.arrow_down_small);
                            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                            couponViewHolder.coupon_rule_memo.setCompoundDrawables(null, null, nav_up, null);
                            selectedCouponIds.remove("" + couponBean.getCouponId());
                        } else {
                            selectedCouponIds.add("" + couponBean.getCouponId());
                            couponViewHolder.coupon_rule_memo_more.setVisibility(View.VISIBLE);
                            Drawable nav_up = context.getResources().getDrawable(R.drawable.arrow_up_small);
                            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                            couponViewHolder.coupon_rule_memo.setCompoundDrawables(null, null, nav_up, null);
                        }

                    }
                });
            } else {
                // With a memo but no extended text, the memo is shown directly in the lower text
                // view, always visible, and tapping does nothing.
                couponViewHolder.coupon_rule_memo.setVisibility(View.GONE);
                couponViewHolder.coupon_rule_memo_more.setText(couponBean.getMemo());
                couponViewHolder.coupon_rule_memo_more.setVisibility(View.VISIBLE);

                couponViewHolder.coupon_rule_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }

        boolean isSelect = false;
        // isSelect means the coupon may be picked, not that it is picked; the dot below follows
        // selectedCoupons instead.
        if (couponBean.getIsSelect() != null && couponBean.getIsSelect() == 1) {
            isSelect = true;
        }

        if (selectedCoupons.containsKey(couponBean.getId())) {
            couponViewHolder.img_select.setImageDrawable(context.getDrawable(R.drawable.icon_dot));
        } else {
            couponViewHolder.img_select.setImageDrawable(context.getDrawable(R.drawable.icon_nondot));
        }

        // Styling runs after the dot is set because, for rows that cannot be picked, it overwrites
        // the icon with the empty dot.
        applyItemStyle(couponViewHolder, isSelect);

        if (isSelect) {
            couponViewHolder.coupon_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps reach the listener only when ClickThrottle.isFastClick returns false.
                    // position is the index captured when this row was bound.
                    if (!ClickThrottle.isFastClick()) {
                        if (couponSelectListener != null) {
                            couponSelectListener.onSelectClick(position);
                        }
                    }
                }
            });
        } else {
            // Rows that cannot be picked get the empty dot and a do-nothing listener, so a
            // recycled holder cannot keep a live selection handler.
            couponViewHolder.img_select.setImageDrawable(context.getDrawable(R.drawable.icon_nondot));
            couponViewHolder.coupon_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only one row type exists, so viewType is ignored and onBindViewHolder can cast without
        // checking.
        View itemView = inflater.inflate(R.layout.cold_shop_select_coupon_item2, parent, false);
        return new CouponViewHolder(itemView);
    }

    /**
     * Non-static, so each holder belongs to an adapter instance. Its fields are package-private so
     * the binding class can fill them.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.coupon_type_name)
        TextView coupon_type_name;

        @BindView(R.id.expire_date)
        TextView expire_date;

        @BindView(R.id.txt_coupon_value)
        TextView txt_coupon_value;

        @BindView(R.id.memo)
        TextView memo;

        @BindView(R.id.coupon_memo)
        TextView coupon_memo;

        @BindView(R.id.today_status)
        TextView today_status;

        @BindView(R.id.coupon_rule_memo)
        TextView coupon_rule_memo;

        @BindView(R.id.img_select)
        ImageView img_select;

        @BindView(R.id.coupon_rule_layout)
        LinearLayout coupon_rule_layout;

        @BindView(R.id.coupon_item_layout)
        LinearLayout coupon_item_layout;

        @BindView(R.id.coupon_rule_memo_more)
        TextView coupon_rule_memo_more;

        public CouponViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sets all five text colours in both branches so a recycled row never keeps the other state's
     * colours. Active rows get a red value and memo, a blue type name and dark grey date and
     * threshold lines; other rows use unable_color throughout.
     */
    private void applyItemStyle(CouponViewHolder holder, boolean isSelect) {
        if (isSelect) {
            holder.txt_coupon_value.setTextColor(context.getResources().getColor(R.color.real_red));
            holder.memo.setTextColor(context.getResources().getColor(R.color.real_red));
            holder.coupon_type_name.setTextColor(context.getResources().getColor(R.color.isdian_blue));
            holder.expire_date.setTextColor(context.getResources().getColor(R.color.dark_gray));
            holder.coupon_memo.setTextColor(context.getResources().getColor(R.color.dark_gray));
        } else {
            holder.txt_coupon_value.setTextColor(context.getResources().getColor(R.color.unable_color));
            holder.memo.setTextColor(context.getResources().getColor(R.color.unable_color));
            holder.coupon_type_name.setTextColor(context.getResources().getColor(R.color.unable_color));
            holder.expire_date.setTextColor(context.getResources().getColor(R.color.unable_color));
            holder.coupon_memo.setTextColor(context.getResources().getColor(R.color.unable_color));
            holder.img_select.setImageDrawable(context.getDrawable(R.drawable.icon_nondot));
        }
    }
}
