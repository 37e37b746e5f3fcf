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
    public TableConfig setMinTableWidth(int minTableWidth) {
        this.minTableWidth = minTableWidth;
        return this;
    }

    /** show the column letters row */
    public TableConfig setShowXSequence(boolean show) {
        this.showXSequence = show;
        return this;
    }

    /** show the row numbers column */
    public TableConfig setShowYSequence(boolean show) {
        this.showYSequence = show;
        return this;
    }

    /** show the table's name above it */
    public TableConfig setShowTableTitle(boolean show) {
        this.showTableTitle = show;
        return this;
    }

    /** the padding above and below a cell's text */
    public TableConfig setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }

    /** the padding left and right of a cell's text */
    public TableConfig setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    /** the background of the column titles row */
    public TableConfig setColumnTitleBackground(BackgroundFormat background) {
        this.columnTitleBackground = background;
        return this;
    }

    /** the style of the table's name */
    public TableConfig setTableTitleStyle(FontStyle style) {
        this.tableTitleStyle = style;
        return this;
    }

    /** the style of the column titles */
    public TableConfig setColumnTitleStyle(FontStyle style) {
        this.columnTitleStyle = style;
        return this;
    }

    /** the style of the content and count cells */
    public TableConfig setContentStyle(FontStyle style) {
        this.contentStyle = style;
        return this;
    }

    /** the per-cell colours of the content */
    public TableConfig setContentCellBackgroundFormat(CellBackgroundFormat<CellInfo> format) {
        this.contentCellBackgroundFormat = format;
        return this;
    }
}
