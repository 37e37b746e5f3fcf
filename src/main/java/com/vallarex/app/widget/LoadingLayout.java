/*
 * Stacks six state panels (state, loading, empty, login, follow and order-login) in front of the
 * content that an XML layout places inside this frame, and switches which one is shown. The
 * constructor inflates the panels first, so they take child indices 0 to 5 and any XML children
 * follow from index 6. Each show method walks all children, makes the child at its fixed index
 * visible and hides the rest. Some show variants also write a description or icon into the chosen
 * panel, and the click setters attach listeners to buttons found by id anywhere in the tree.
 */
package com.vallarex.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.app.R;
import com.dorritro.xrecyclerview.ChildXRecyclerView;
import com.dorritro.xrecyclerview.ParentXRecyclerView;

/**
 * Renders of different states, can be switched
 */
public class LoadingLayout extends FrameLayout {

  /**
   * Layout resource ids for the six panels, read from attributes in the constructor with built-in
   * defaults. They are used only there, to inflate the panels in this order.
   */
  private int mStateView;
  private int mLoadingView;
  private int mEmptyView;
  private int mLoginView;
  private int mFollowView;
  private int mOrderLogin;

  public LoadingLayout(Context context,
      AttributeSet attrs) {
    this(context, attrs, -1);
  }

  /**
   * Runs after the XML children have been added, so the six panels sit before the content at this
   * point.
   */
  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    //隐藏除最后一个之外的所有布局
    for (int i = 0;i<getChildCount()-1;i++){
      getChildAt(i).setVisibility(View.GONE);
    }
  }

  /**
   * A null listener is ignored, so these setters cannot clear a listener once set. The button is
   * looked up by id across the whole hierarchy, content included, and the first match wins. If no
   * view has that id the lookup returns null and the call throws.
   */
  public void setEmptyClickListener(View.OnClickListener onClickListener){
    if (onClickListener != null){
      findViewById(R.id.btn_retry_empty).setOnClickListener(onClickListener);
    }
  }
  public void setFollowClickListener(View.OnClickListener onClickListener){
    if (onClickListener != null){
      findViewById(R.id.btn_retry_follow).setOnClickListener(onClickListener);
    }
  }
  public void setLoginClickListener(View.OnClickListener onClickListener){
    if (onClickListener != null){
      findViewById(R.id.btn_retry_login).setOnClickListener(onClickListener);
    }
  }

  public void setOrderLoginClickListener(View.OnClickListener onClickListener){
    if (onClickListener != null){
      findViewById(R.id.btn_retry_orderLogin).setOnClickListener(onClickListener);
    }
  }

  public void setStateClickListener(View.OnClickListener onClickListener){
    if (onClickListener != null){
      findViewById(R.id.btn_retry_state).setOnClickListener(onClickListener);
    }
  }

  /**
   * The id may belong to any descendant, panel or content. A missing id makes the call throw on
   * null, and a view that is not an ImageView makes the cast throw.
   */
  public void setViewImage(int id,int imageId){
    ImageView imageView = (ImageView) findViewById(id);
    imageView.setImageResource(imageId);
  }

  public void setViewOncClickListener(int id,OnClickListener onClickListener){
    View view = findViewById(id);
    view.setOnClickListener(onClickListener);
  }

  public void setViewText(int id,String name){
    TextView textView = (TextView) findViewById(id);
    textView.setText(name);
  }

  /**
   * Indices 0 to 5 are the panels, so every child from index 6 on is treated as content and made
   * visible together, unlike the start-up state, which shows only the last child.
   */
  public void showContent() {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i > 5) {
        child.setVisibility(View.VISIBLE);
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Slot 2 is the empty panel. Its text and icon stay as the last showEmpty(String) or
   * showEmpty(int) call left them.
   */
  public void showEmpty() {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 2) {
        child.setVisibility(View.VISIBLE);
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Slot 4 is the follow panel. The string concatenation turns a null content into the text
   * "null".
   */
  public void showFollow(String content) {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 4) {
        child.setVisibility(View.VISIBLE);
        TextView mDesc = child.findViewById(R.id.tv_desc_follow);
        mDesc.setText(""+content);
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Unlike the other switches, this one makes the other children INVISIBLE rather than GONE, so
   * content and panels keep their place in the layout while only the loading panel is drawn.
   */
  public void showHomeLoading(){
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 1) {
        child.setVisibility(View.VISIBLE);
      } else {
        child.setVisibility(View.INVISIBLE);
      }
    }
  }

  public void showLoading() {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 1) {
        child.setVisibility(View.VISIBLE);
      } else {
        // XRecyclerView lists become INVISIBLE, so they keep their measured space behind the
        // loading panel. Every other child becomes GONE.
        if (child instanceof ParentXRecyclerView) {
          child.setVisibility(View.INVISIBLE);
        }else if (child instanceof ChildXRecyclerView){
          child.setVisibility(View.INVISIBLE);
        }else{
          child.setVisibility(View.GONE);
        }

      }
    }
  }

  /**
   * Slot 3 is the login panel. A null content is shown as "null".
   */
  public void showLogin(String content) {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 3) {
        child.setVisibility(View.VISIBLE);
        TextView mDesc = child.findViewById(R.id.tv_desc_login);
        mDesc.setText(""+content);
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Slot 5 is shown without changing its text or icon. After showShoppingLogin, this call still
   * shows the cart icon and text that showShoppingLogin set.
   */
  public void showOrderLogin(){
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 5) {
        child.setVisibility(View.VISIBLE);
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Reuses the order-login panel in slot 5 and overwrites its icon and description. These changes
   * persist for later showOrderLogin calls.
   */
  public void showShoppingLogin(){
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 5) {
        child.setVisibility(View.VISIBLE);
        ImageView mIv = child.findViewById(R.id.iv_icon);
        mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_order));
        TextView mDesc = child.findViewById(R.id.tv_desc_orderLogin);
        mDesc.setText("登录后才能查看购物车哦");
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Slot 0 is the state panel, shown with whatever icon and text it last received.
   */
  public void showState() {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 0) {
        child.setVisibility(View.VISIBLE);
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

  public LoadingLayout(Context context) {
    this(context, null);
  }

  public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context,attrs,defStyle);


    // The defStyle argument reaches only the superclass. The panel attributes are read with
    // default style and default resource both 0, so a missing attribute falls back to the built-in
    // layout.
    TypedArray types =
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingLayout, 0, 0);
    try {
      mStateView = types.getResourceId(R.styleable.LoadingLayout_llyt_state_layout,R.layout.layout_state_view);
      mLoadingView =
          types.getResourceId(R.styleable.LoadingLayout_llyt_loading_layout, R.layout.layout_loading_view);
      mEmptyView =
          types.getResourceId(R.styleable.LoadingLayout_llyt_empty_layout, R.layout.layout_empty_view);
      mLoginView =
          types.getResourceId(R.styleable.LoadingLayout_llyt_login_layout, R.layout.layout_login_view);
      mFollowView =
          types.getResourceId(R.styleable.LoadingLayout_llyt_follow_layout, R.layout.layout_follow_view);
      mOrderLogin =
          types.getResourceId(R.styleable.LoadingLayout_llyt_orderlogin_layout, R.layout.layout_orderlogin_view);

      // The inflation order fixes the indices that the show methods rely on: state 0, loading 1,
      // empty 2, login 3, follow 4, order-login 5. Each inflate is expected to attach exactly one
      // root view. A layout that adds more or fewer children would shift every later index.
      LayoutInflater inflater = LayoutInflater.from(getContext());
      inflater.inflate(mStateView, this, true);
      inflater.inflate(mLoadingView, this, true);
      inflater.inflate(mEmptyView, this, true);
      inflater.inflate(mLoginView, this, true);
      inflater.inflate(mFollowView, this, true);
      inflater.inflate(mOrderLogin, this, true);
    } finally {
      // The TypedArray is recycled even if an inflation throws.
      types.recycle();
    }
  }

  /**
   * Sets the empty panel's description as well as showing it. The text persists for later
   * showEmpty() calls.
   */
  public void showEmpty(String content) {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 2) {
        child.setVisibility(View.VISIBLE);
        TextView mDesc = child.findViewById(R.id.tv_desc_empty);
        mDesc.setText(""+content);
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Sets the state panel's description. A null content is shown as "null".
   */
  public void showState(String content) {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 0) {
        child.setVisibility(View.VISIBLE);
        TextView mDesc = child.findViewById(R.id.tv_desc_state);
        mDesc.setText(""+content);
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Slot 4 is shown with whatever description showFollow(String) last wrote.
   */
  public void showFollow() {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 4) {
        child.setVisibility(View.VISIBLE);
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Slot 3 is shown with whatever description showLogin(String) last wrote.
   */
  public void showLogin() {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 3) {
        child.setVisibility(View.VISIBLE);
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Looks up the description by the order-login id inside the loading panel. If the loading layout
   * has no such view, the lookup returns null and setText throws. Unlike showLoading(), every
   * other child, recycler views included, becomes GONE.
   */
  public void showLoading(String content) {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 1) {
        child.setVisibility(View.VISIBLE);
        TextView mDesc = child.findViewById(R.id.tv_desc_orderLogin);
        mDesc.setText(""+content);
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

  /**
   * type picks a preset description and icon for the empty panel. Types 0 and 10 set only the
   * text, so the icon from an earlier call stays. For example, showEmpty(4) then showEmpty(0)
   * shows the no-data text over the cart icon. Types outside 0 to 14 change nothing and just show
   * the panel as it last was.
   */
  public void showEmpty(int type){
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 2) {
        child.setVisibility(View.VISIBLE);
        if (type == 4){
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("购物车竟然是空的");
          ImageView mIv = child.findViewById(R.id.iv_icon);
          mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_order));
        }else if(type == 1){
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("该商家没有发布任何商品");
          ImageView mIv = child.findViewById(R.id.iv_icon);
          mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_shop));
        }else if(type == 2){
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("你还没有相关订单");
          ImageView mIv = child.findViewById(R.id.iv_icon);
          mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_verification));
        }else if (type == 3){
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("你还没有发布任何内容");
          ImageView mIv = child.findViewById(R.id.iv_icon);
          mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_share));
        }else if (type == 5){
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("暂无收入");
          ImageView mIv = child.findViewById(R.id.iv_icon);
          mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_withdraw));
        }else if (type == 6) {
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("暂无收藏");
          ImageView mIv = child.findViewById(R.id.iv_icon);
          mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_collect));
        }else if (type == 7){
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("暂无收货地址");
          ImageView mIv = child.findViewById(R.id.iv_icon);
          mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_address));
        }else if (type == 8) {
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("暂无消息");
          ImageView mIv = child.findViewById(R.id.iv_icon);
          mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_message));
        }else if (type == 9) {
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("暂无关注");
          ImageView mIv = child.findViewById(R.id.iv_icon);
          mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_menu));
        }else if (type == 0) {
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("暂无数据");
        }else if (type == 10) {
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("商品不存在");
        }else if (type == 11) {
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("你没有发布任何商品");
          ImageView mIv = child.findViewById(R.id.iv_icon);
          mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_shop));
        }else if (type == 12){
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("没有找到相关地址");
          ImageView mIv = child.findViewById(R.id.iv_icon);
          mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_address));
        }else if (type == 13){
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("请开启定位权限");
          ImageView mIv = child.findViewById(R.id.iv_icon);
          mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_address));
        }else if (type == 14){
          TextView tv = child.findViewById(R.id.tv_desc_empty);
          tv.setText("点击选择浏览地区");
          ImageView mIv = child.findViewById(R.id.iv_icon);
          mIv.setImageDrawable(child.getContext().getResources().getDrawable(R.drawable.no_empty_address));
        }
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

  /**
   * icon is a drawable resource id passed to setImageResource. It replaces the state panel's icon
   * for later showState calls too.
   */
  public void showState(int icon,String content) {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (i == 0) {
        child.setVisibility(View.VISIBLE);
        ImageView mIv = child.findViewById(R.id.iv_icon_state);
        mIv.setImageResource(icon);
        TextView mDesc = child.findViewById(R.id.tv_desc_state);
        mDesc.setText(""+content);
      } else {
        child.setVisibility(View.GONE);
      }
    }
  }

}
