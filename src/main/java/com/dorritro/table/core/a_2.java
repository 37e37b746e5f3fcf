package com.dorritro.table.core;

import com.dorritro.table.b.c_2;
import com.dorritro.table.b.g.b.b_2;

/** The maker's table library: the configuration of a SmartTable (under the name the files give). */
public class a_2 {
    int minTableWidth;
    boolean showXSequence = true;
    boolean showYSequence = true;
    boolean showTableTitle = true;
    int verticalPadding = 10;
    int horizontalPadding = 40;
    com.dorritro.table.b.g.b.a_2 columnTitleBackground;
    com.dorritro.table.b.h.a_2 tableTitleStyle;
    com.dorritro.table.b.h.a_2 columnTitleStyle;
    com.dorritro.table.b.h.a_2 contentStyle;
    b_2<c_2> contentCellBackgroundFormat;

    /** the least width of the table in pixels; columns share it */
    public a_2 U(int minTableWidth) {
        this.minTableWidth = minTableWidth;
        return this;
    }

    /** show the column letters row */
    public a_2 W(boolean show) {
        this.showXSequence = show;
        return this;
    }

    /** show the row numbers column */
    public a_2 X(boolean show) {
        this.showYSequence = show;
        return this;
    }

    /** show the table's name above it */
    public a_2 Y(boolean show) {
        this.showTableTitle = show;
        return this;
    }

    /** the padding above and below a cell's text */
    public a_2 Z(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }

    /** the padding left and right of a cell's text */
    public a_2 Q(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    /** the background of the column titles row */
    public a_2 O(com.dorritro.table.b.g.b.a_2 background) {
        this.columnTitleBackground = background;
        return this;
    }

    /** the style of the table's name */
    public a_2 P(com.dorritro.table.b.h.a_2 style) {
        this.tableTitleStyle = style;
        return this;
    }

    /** the style of the column titles */
    public a_2 S(com.dorritro.table.b.h.a_2 style) {
        this.columnTitleStyle = style;
        return this;
    }

    /** the style of the content and count cells */
    public a_2 T(com.dorritro.table.b.h.a_2 style) {
        this.contentStyle = style;
        return this;
    }

    /** the per-cell colours of the content */
    public a_2 R(b_2<c_2> format) {
        this.contentCellBackgroundFormat = format;
        return this;
    }
}
