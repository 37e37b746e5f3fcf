// Stand-in for com.xiasuhuei321.loadingdialog.manager.StyleManager (LoadingDialog library, not
// served by any registry): the global style that LoadingDialog.initStyle applies to new dialogs.
package com.xiasuhuei321.loadingdialog.manager;

public class StyleManager {
    public boolean openAnim = true;
    public int repeatTime = 0;
    public int contentSize = -1;
    public boolean interceptBack = true;

    public StyleManager Anim(boolean open) {
        openAnim = open;
        return this;
    }

    public StyleManager repeatTime(int times) {
        repeatTime = times;
        return this;
    }

    public StyleManager contentSize(int size) {
        contentSize = size;
        return this;
    }

    public StyleManager intercept(boolean intercept) {
        interceptBack = intercept;
        return this;
    }
}
