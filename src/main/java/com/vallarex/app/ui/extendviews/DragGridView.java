/*
 * A GridView whose cells can be reordered by long-pressing and dragging them. On a down event it
 * records the touched position, the touch offsets and a bitmap of the cell, and posts
 * longPressRunnable; an up, a cancel or a move off the pressed cell removes that runnable. Once
 * dragging is true and a drag image exists, onTouchEvent takes the moves. A translucent image in
 * its own window follows the finger, the adapter swaps items whenever the finger covers another
 * cell, and autoScrollRunnable is posted. Column count, width and spacings are copied into fields
 * for onMeasure and animateShift, and the adapter must be a DragGridAdapter.
 */
package com.vallarex.app.ui.extendviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.vallarex.app.adapter.DragGridAdapter;
import com.vallarex.app.analytics.log.PageAnalytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 支持拖动排序的GridView
 *
 */
public class DragGridView extends GridView {
    private int numColumns;
    private WindowManager windowManager;//窗口管理者
    private WindowManager.LayoutParams windowParams;//窗口管理的参数,用于控制拖拽项的显示的参数
    private int statusBarHeight;//状态栏高度
    private ImageView dragImageView;//被拖拽的项,在window中显示的项
    Bitmap dragBitmap;//按下的item的镜像
    int downX,downY,moveY,dragPosition;//按下是的x，y坐标，当前移动的y坐标, 按下item的position
    View downView;
    Vibrator vibrator;

    private DragGridAdapter dragAdapter;


    private int moveX;

    private int columnWidth;
    private int verticalSpacing;
    private int horizontalSpacing;

    int upScrollBound;//上滑动屏幕的边界值
    int downScrollBound;//下滑动屏幕的边界值
    boolean dragging = false;//标记,是否处于拖拽状态

    boolean swapEnabled = true;//控制是否进行swap
    private boolean columnsSet;
    /**
     * Set on ACTION_DOWN. The touch offsets are the finger's position inside the pressed cell; the
     * raw offsets are the difference between screen and grid coordinates. Together they keep the
     * drag image under the same grip point.
     */
    private int rawOffsetY;
    private int rawOffsetX;
    private int touchOffsetY;
    private int touchOffsetX;

    private long longPressTimeout = ViewConfiguration.getLongPressTimeout();

    private boolean canDrag = true;

    /**
     * Positions listed here are never chosen as swap targets.
     */
    private ArrayList<Integer> ignorePositions = new ArrayList<Integer>(4);

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(context);
        // columnsSet is true here only if setNumColumns ran during the GridView constructor.
        // Because neither field has an initializer, that value is kept. Otherwise -1 marks the
        // count as unknown, and onMeasure derives it.
        if(!columnsSet) {
            numColumns = -1;
        }
    }

    /**
     * The context must be an Activity, since it is cast to one. The top of the decor view's
     * visible frame is taken as the status bar height. When that top is 0, the height is read by
     * reflection from the platform's internal status_bar_height dimension; if that fails, the
     * stack trace is printed and 0 is returned.
     */
    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;//状态栏高度
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 创建移动动画
     */
    @SuppressLint("NewApi")
    private AnimatorSet createTranslateAnimator(View view,float startX,float endX,float startY,float endY) {
        // Returns null when building the animators throws, after logging the message through
        // PageAnalytics.
        AnimatorSet moveAnimatorSet = null;
        try {
            ObjectAnimator translateX = ObjectAnimator.ofFloat(view, "translationX", startX,endX);
            ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", startY,endY);

            moveAnimatorSet = new AnimatorSet();
            moveAnimatorSet.playTogether(translateX,translateY);
        }catch(Exception e) {
            PageAnalytics.logError("AnimatorSet|"+e.getLocalizedMessage());
            moveAnimatorSet = null;
        }
        return moveAnimatorSet;
    }

    /**
     * 移除拖动项的镜像
     */
    private void removeDragImage() {
        // Nulling the field makes a repeated call do nothing and lets onTouchEvent see that no
        // drag image exists.
        if(dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * 拖动过程中
     */
    private void onDragMove(final int x, final int y) {
        //拖动过程中镜像跟随移动
        windowParams.x = x - touchOffsetX + rawOffsetX;
        // Same placement as in showDragImage. Example: a cell with left 100 is pressed at grid x
        // 130 with raw x 150, giving touchOffsetX 30 and rawOffsetX 20. A move to x 200 then puts
        // the image at 200 - 30 + 20 = 190. The y value also subtracts statusBarHeight.
        windowParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight;
        windowManager.updateViewLayout(dragImageView, windowParams); //更新镜像位置
        //交换向
        swapToPosition(x, y);
        //执行屏幕自动滚动的task
        handler.post(autoScrollRunnable);
    }

    /**
     * 显示拖动项的镜像
     */
    void showDragImage(Bitmap dragBitmap, int x, int y) {
        // Each call builds a new window for the bitmap. Its flags keep it from taking focus or
        // touch input, and removeDragImage later detaches it.
        windowParams = new WindowManager.LayoutParams();
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = x - touchOffsetX + rawOffsetX;//windowParams.x为镜像左上角的坐标
        windowParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight;//这里的windowParams.y为浮动镜像离手指的偏移量
        windowParams.alpha = 0.55f;

        windowParams.width = LayoutParams.WRAP_CONTENT;
        windowParams.height = LayoutParams.WRAP_CONTENT;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;


        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(dragBitmap);
        windowManager.addView(dragImageView, windowParams);
    }


    //判断x,y坐标是否在view对象上面
    private boolean pointInView(View localView, int x, int y){
        // Uses the view's left and top in grid coordinates, the same space as the event's getX and
        // getY here, with inclusive edges. A null view counts as outside.
        if (localView != null) {
            int[] location = new int[2];
            location[0] = localView.getLeft();
            location[1] = localView.getTop();


            int width = localView.getWidth();
            int height = localView.getHeight();

            int localX = location[0];
            int localY = location[1];

            return x >= localX && x <= localX + width
                    && y >= localY && y <= localY + height;
        }
        return false;
    }

    /**
     * 停止拖拽,刷新显示的UI
     */
    private void stopDrag(){
        // Clears the hidden position that swaps set, then removes the floating image.
        dragAdapter.setHiddenPosition(-1);
        removeDragImage();
    }

    /**
     * 将覆盖拖动项时,被交换分项copy到拖动分项.
     */
    private void swapToPosition(int x, final int y) {
        // No swap happens when the finger is off every cell (INVALID_POSITION), over the dragged
        // position itself, over an ignored position, or while swapEnabled is false.
        final int tempPosition = pointToPosition(x, y);
        if(!ignorePositions.contains(tempPosition)
                &&tempPosition != dragPosition//无变化
                && tempPosition != AdapterView.INVALID_POSITION//在放置范围内
                && swapEnabled){
            dragAdapter.swap(dragPosition, tempPosition);//交换移动分项到拖动分项
            dragAdapter.setHiddenPosition(tempPosition);//动画加载之前,停止显示 要显示的分项
            // Registers a pre-draw listener, given this tree observer and the target position.
            final ViewTreeObserver vto = getViewTreeObserver();//添加动画
            vto.addOnPreDrawListener(new PreDrawListener(this,vto,tempPosition));
        }
    }


    /**
     * 移动分项显示动画
     */
    @SuppressLint("NewApi")
    final void animateShift(final int oldPosition, final int newPosition) {
        // Each view between the two positions starts one cell back toward its previous place and
        // slides to its laid-out spot. The whole set runs for 300 ms with accelerate-decelerate
        // timing. Child indices are positions minus getFirstVisiblePosition, and numColumns must
        // hold the real column count.
        final int firstVisiblePosition = getFirstVisiblePosition();
        List<Animator> resultList = new LinkedList<Animator>();
        //如果是向左移动
        int w;
        if(newPosition > oldPosition) {
            for(int i = oldPosition; i < newPosition; i++) {
                View view = getChildAt(i - firstVisiblePosition);
                //如果移动到行尾,则向前清一行(减列数),并下移一行
                if((i+1) % numColumns == 0) {
                    w = view.getWidth();
                    resultList.add(createTranslateAnimator(view,- (w + horizontalSpacing)*(numColumns-1), 0,view.getHeight() + verticalSpacing, 0));
                }else {
                    w = view.getWidth();
                    resultList.add(createTranslateAnimator(view, + (w + horizontalSpacing) , 0,0, 0));
                }
            }
        }else {
            for(int i = oldPosition; i > newPosition; i--) {
                View view = getChildAt(i - firstVisiblePosition);
                //如果移动到行首,则向弹(加列数),并上移一行
                if(i % numColumns == 0) {
                    w = view.getWidth();
                    resultList.add(createTranslateAnimator(view,  (w + horizontalSpacing) * (numColumns -1), 0, -view.getHeight() -verticalSpacing, 0));
                }else {
                    w = view.getWidth();
                    resultList.add(createTranslateAnimator(view, - w - horizontalSpacing, 0,0, 0));
                }
            }
        }
        AnimatorSet resultSet = new AnimatorSet();
        resultSet.playTogether(resultList);
        resultSet.setDuration(300);
        resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
        resultSet.addListener(new DragAnimatorListener(this));

        resultSet.start();
    }

    /**
     * 保存点击的编码
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(!canDrag) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int)ev.getX();
                downY = (int)ev.getY();
                // A touch outside every cell posts no long press and captures nothing.
                dragPosition = pointToPosition(downX, downY);//点击的编码
                if(dragPosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                // Fires after the system long-press timeout unless an up, a cancel or a move off
                // this cell removes it first.
                handler.postDelayed(longPressRunnable, longPressTimeout);
                downView = getChildAt(dragPosition - getFirstVisiblePosition());
                touchOffsetY = downY - downView.getTop();//点击位置相对item顶部的偏移
                touchOffsetX = downX - downView.getLeft();

                rawOffsetY = (int) (ev.getRawY() - downY);//相对屏幕顶部的overy
                rawOffsetX = (int) (ev.getRawX() - downX);

                // 获取可以向上滚动和向下滚动的偏移量以屏幕顶部给准
                upScrollBound = getHeight() / 5;//滚动区域为gridview顶部以下1/5处为界
                // Example: a 1000 px tall grid gives bounds at 200 and 800.
                downScrollBound = getHeight() * 4 / 5;//滚动区域为gridview顶部以下4/5处为界

                //对镜像准备
                downView.setDrawingCacheEnabled(true);//启动绘制缓存,这样能够使用getDrawingCache方法
                dragBitmap = Bitmap.createBitmap(downView.getDrawingCache());//由当前条目的绘制缓存创建位图
                downView.destroyDrawingCache();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                handler.removeCallbacks(autoScrollRunnable);
                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int)ev.getX();
                int moveY = (int)ev.getY();

                // Leaving the pressed cell's bounds cancels the pending long press. The event is
                // still passed on to GridView below.
                if(!pointInView(downView, moveX, moveY)){
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    Handler handler = new Handler();
    private Runnable longPressRunnable = new LongPressRunnable(this);
    /**
     * 自动滑动屏幕的线程
     */
    Runnable autoScrollRunnable = new AutoScrollRunnable(this);



    /**
     * 计算列数
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The count is derived only while it is -1, and falls back to 2 without a column width.
        // Example: width 1080 with padding 20 per side leaves 1040, and columnWidth 300 gives 3.
        // With horizontalSpacing 80, the check 900 + 160 = 1060 > 1040 lowers it to 2.
        if(numColumns == -1) {
            if (columnWidth > 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                //减掉左右内边距
                int availableSpace = Math.max(0, width - getPaddingLeft() - getPaddingRight());

                numColumns = availableSpace / columnWidth;
                if(numColumns > 0) {
                    //如果空间不够,则减少列数
                    while(numColumns != 1 && (columnWidth * numColumns + ((numColumns - 1) * horizontalSpacing)) > availableSpace) {
                        numColumns--;
                    }
                }else {
                    numColumns = 1;
                }
            }else {
                numColumns = 2;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    /**
     * 在屏幕上处理事件时,如果处理拖动事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!canDrag) {
            return super.onTouchEvent(ev);
        }
        // During a drag, every event is consumed here and GridView's own touch handling does not
        // run. An up or a cancel ends the drag.
        if(dragging && dragImageView != null){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    onDragMove(moveX, moveY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    dragging = false;
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }




    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter, null included, throws, because swaps and hidden positions go through
        // dragAdapter.
        if(adapter instanceof DragGridAdapter) {
            dragAdapter = (DragGridAdapter) adapter;
        }else {
            throw new IllegalStateException("the adapter must be implements DragGridAdapter");
        }
    }




    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    @Override
    public void setColumnWidth(int columnWidth) {
        // Copied because onMeasure reads this field.
        super.setColumnWidth(columnWidth);
        this.columnWidth = columnWidth;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columnsSet = true;
        // Marks the count as explicit so the constructor keeps it, and onMeasure then uses it as
        // given unless it is -1.
        this.numColumns = numColumns;
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        super.setVerticalSpacing(verticalSpacing);
        this.verticalSpacing = verticalSpacing;
    }
}
