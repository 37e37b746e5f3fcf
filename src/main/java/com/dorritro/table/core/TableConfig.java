package com.dorritro.table.core;

import com.dorritro.table.data.CellInfo;
import com.dorritro.table.data.format.bg.BackgroundFormat;
import com.dorritro.table.data.format.bg.CellBackgroundFormat;
import com.dorritro.table.data.style.FontStyle;

/** The maker's table library: the configuration of a SmartTable. */
public class TableConfig {
    int minTableWidth;
    boolean showXSequence = true;
    boolean showYSequence = true;
    boolean showTableTitle = true;
    int verticalPadding = 10;
    int horizontalPadding = 40;
    BackgroundFormat columnTitleBackground;
    FontStyle tableTitleStyle;
    FontStyle columnTitleStyle;
    FontStyle contentStyle;
    CellBackgroundFormat<CellInfo> contentCellBackgroundFormat;

    /** the least width of the table in pixels; columns share it */
    public TableConfig U(int minTableWidth) {
        this.minTableWidth = minTableWidth;
        return this;
    }

    /** show the column letters row */
    public TableConfig W(boolean show) {
        this.showXSequence = show;
        return this;
    }

    /** show the row numbers column */
    public TableConfig X(boolean show) {
        this.showYSequence = show;
        return this;
    }

    /** show the table's name above it */
    public TableConfig Y(boolean show) {
        this.showTableTitle = show;
        return this;
    }

    /** the padding above and below a cell's text */
    public TableConfig Z(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }

    /** the padding left and right of a cell's text */
    public TableConfig Q(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    /** the background of the column titles row */
    public TableConfig O(BackgroundFormat background) {
        this.columnTitleBackground = background;
        return this;
    }

    /** the style of the table's name */
    public TableConfig P(FontStyle style) {
        this.tableTitleStyle = style;
        return this;
    }

    /** the style of the column titles */
    public TableConfig S(FontStyle style) {
        this.columnTitleStyle = style;
        return this;
    }

    /** the style of the content and count cells */
    public TableConfig T(FontStyle style) {
        this.contentStyle = style;
        return this;
    }

    /** the per-cell colours of the content */
    public TableConfig R(CellBackgroundFormat<CellInfo> format) {
        this.contentCellBackgroundFormat = format;
        return this;
    }
}
