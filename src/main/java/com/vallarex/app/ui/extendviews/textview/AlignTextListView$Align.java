/*
 * Horizontal placement for the last line of each paragraph in AlignTextListView.
 */
package com.vallarex.app.ui.extendviews.textview;

public enum AlignTextListView$Align {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }
