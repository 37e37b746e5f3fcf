/*
 * Supplies the DialogX library with one theme. Each overridden hook returns a fixed value, and
 * hooks that take a dark-mode flag choose between a dark and a light resource of this app. The
 * PopTip, wait-tip and bottom-menu settings each come from their own anonymous object, built fresh
 * on every call. The class keeps no state, so any instance behaves like any other. Many hooks
 * return 0, -1 or null rather than naming a resource of this app.
 */
package com.vallarex.app.dialog;

import android.content.Context;

import com.vallarex.app.R;
import com.kongzue.dialogx.interfaces.DialogXStyle;
import com.kongzue.dialogx.interfaces.ProgressViewInterface;

/**
 * 自定义主题样式
 */
public class DorritroStyle extends DialogXStyle {

    /**
     * Builds a fresh instance on each call; the class has no fields, so every instance it returns
     * behaves the same.
     */
    public static DorritroStyle style() {
        return new DorritroStyle();
    }

    /**
     * The style's own enter and exit animations return 0, while the PopTip settings below name
     * their own top-enter and top-exit animation resources.
     */
    @Override
    public int enterAnimResId() {
        return 0;
    }

    @Override
    public int exitAnimResId() {
        return 0;
    }

    @Override
    public int splitWidthPx() {
        return 0;
    }

    @Override
    public int splitColorRes(boolean isDarkTheme) {
        return 0;
    }

    @Override
    public BlurBackgroundSetting messageDialogBlurSettings() {
        return null;
    }

    /**
     * Holds the same three entries as horizontalButtonOrder in reverse order; the two arrays are
     * independent, so changing one leaves the other unchanged.
     */
    @Override
    public int[] verticalButtonOrder() {
        return new int[]{1, 3, 2};
    }

    @Override
    public int[] horizontalButtonOrder() {
        return new int[]{2, 3, 1};
    }

    @Override
    public int layout(boolean isDark) {
        // Picks the dark layout when isDark is true and the light one otherwise; both layouts must
        // exist as resources for R to compile.
        return isDark ? R.layout.layout_dialogx_material_dark : R.layout.layout_dialogx_material;
    }

    @Override
    public VerticalButtonRes overrideVerticalButtonRes() {
        return null;
    }

    @Override
    public HorizontalButtonRes overrideHorizontalButtonRes() {
        return null;
    }

    @Override
    public PopTipSettings popTipSettings() {
        // The animations and alignment here ignore the dark flag, so tips enter and leave the same
        // way in both modes and always sit at the top; only the layout depends on the mode.
        return new PopTipSettings() {

            /**
             * 通过该方法，您可以调整动画是否关闭（置为0）或替换为自己的自定义动画资源
             */
            @Override
            public int enterAnimResId(boolean isDark) {
                return R.anim.anim_dialogx_top_enter;
            }

            @Override
            public int exitAnimResId(boolean isDark) {
                return R.anim.anim_dialogx_top_exit;
            }

            /**
             * 通过该方法，您可以调整PopTip布局
             *
             * 需要注意的是，自己的布局必须相关资源id命名与原布局保持一致才能正常显示
             *
             * 您可参考框架内的布局文件设计自己的布局，
             * 如果你感觉这太繁琐，可以使用库默认的布局文件，在其之上进行调整，而不需要自己编写
             */
            @Override
            public int layout(boolean isDark) {
                return isDark ? R.layout.layout_dialogx_poptip_material_dark : R.layout.layout_dialogx_poptip_material;
            }

            /**
             * 设置PopTip显示位置
             */
            @Override
            public ALIGN align() {
                return ALIGN.TOP;
            }
        };
    }

    @Override
    public WaitTipRes overrideWaitTipRes() {
        // Only the text colour depends on the mode here: background colour, layout and progress
        // view return 0 or null, the corner radius returns -1 and background blur is off.
        return new WaitTipRes() {

            /**
             * 通过该方法，您可以调整文字主体部分的背景色（圆角同签名的radiusPx）
             */
            @Override
            public int overrideBackgroundColorRes(boolean isDarkMode) {
                return 0;
            }

            /**
             * 通过该方法，您可以调整文字主体部分的背景色圆角
             */
            @Override
            public int overrideRadiusPx() {
                return -1;
            }

            /**
             * 通过该方法，您可以自定义提示文本的颜色
             */
            @Override
            public int overrideTextColorRes(boolean isDarkMode) {
                // The light-mode branch uses a numeric id (the colour black).
                return isDarkMode ? R.color.white : R.color.black;
            }

            /**
             * 通过该方法，您可以修改WaitDialog使用的布局
             *
             * 需要注意的是，自己的布局必须相关资源id命名与原布局保持一致才能正常显示
             *
             * 您可参考框架内的布局文件设计自己的布局，
             * 如果你感觉这太繁琐，可以使用库默认的布局文件，在其之上进行调整，而不需要自己编写
             */
            @Override
            public int overrideWaitLayout(boolean isDarkMode) {
                return 0;
            }

            @Override
            public boolean blurBackground() {
                return false;
            }

            /**
             * 通过该方法，您可以创建自己的等待的ProgressView控件
             */
            @Override
            public ProgressViewInterface overrideWaitView(Context context, boolean isDarkMode) {
                return null;
            }
        };
    }

    @Override
    public BottomDialogRes overrideBottomDialogRes() {
        return new BottomDialogRes() {

            /**
             * 通过该方法，您可以自定义分割线的样式资源
             */
            @Override
            public int overrideMenuDividerDrawableRes(boolean isDarkMode) {
                return isDarkMode ? R.color.dialogxKongzueButtonSplitLineColor : R.color.dialogxKongzueDarkButtonSplitLineColor;
            }

            /**
             * 通过该方法，您可以自定义分割线的厚度
             */
            @Override
            public int overrideMenuDividerHeight(boolean isDarkMode) {
                // The divider is 1 thick in both modes; the flag is not read.
                return 1;
            }

            /**
             * 通过该方法，您可以自定义菜单文本颜色
             */
            @Override
            public int overrideMenuTextColor(boolean isDarkMode) {
                return isDarkMode ? R.color.black90 : R.color.white90;
            }

            @Override
            public int overrideSelectionMenuBackgroundColor(boolean isDarkTheme) {
                return 0;
            }

            @Override
            public int overrideSelectionImage(boolean isDarkMode, boolean isSelected) {
                return 0;
            }

            @Override
            public int overrideMultiSelectionImage(boolean isDarkMode, boolean isSelected) {
                return 0;
            }

            @Override
            public boolean selectionImageTint(boolean isDarkMode) {
                // Returns true in both modes, while the single- and multi-selection images
                // themselves are left at 0.
                return true;
            }

            /**
             * 通过该方法，您可以调整菜单项布局
             *
             * 需要注意的是，自己的布局必须相关资源id命名与原布局保持一致才能正常显示
             *
             * 您可参考框架内的布局文件设计自己的布局，
             * 如果你感觉这太繁琐，可以使用库默认的布局文件，在其之上进行调整，而不需要自己编写
             */
            @Override
            public int overrideMenuItemLayout(boolean isDarkMode, int position, int size, boolean overrideLight) {
                // position, size and overrideLight are not read, so every item in a menu uses the
                // same layout; only the dark flag picks between the two.
                return isDarkMode ? R.layout.item_dialogx_bottom_menu_dark_text :
                        R.layout.item_dialogx_material_bottom_menu_normal_text;
            }

            /**
             * 通过该方法，您可以调整菜单布局
             *
             * 需要注意的是，自己的布局必须相关资源id命名与原布局保持一致才能正常显示
             *
             * 您可参考框架内的布局文件设计自己的布局，
             * 如果你感觉这太繁琐，可以使用库默认的布局文件，在其之上进行调整，而不需要自己编写
             */
            @Override
            public int overrideDialogLayout(boolean isDarkMode) {
                return isDarkMode ? R.layout.layout_dialogx_bottom_material_dark :
                        R.layout.layout_dialogx_bottom_material;
            }

            /**
             * 通过该方法，您可以调整是否支持BottomDialog/BottomMenu的划动消失功能
             */
            @Override
            public boolean touchSlide() {
                return false;
            }

            /**
             * 通过该方法，您可以设置 BottomDialog/BottomMenu最大高度占屏幕高度的比例
             */
            @Override
            public float overrideBottomDialogMaxHeight() {
                // The value is a ratio of screen height: on a screen 2000 px tall, a bottom dialog
                // grows to at most 0.6 × 2000 = 1200 px.
                return 0.6f;
            }
        };
    }

}
