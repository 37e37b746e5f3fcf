/*
 * Configures SmartTable attribute tables with one shared look: no sequence headers or title, 12dp
 * padding, 15dp fonts and a tinted header row. Both setup methods wrap the rows in a TableData,
 * apply the config and hand the data to the table. When given a non-empty per-row flag list, they
 * also install a cell formatter that shades flagged rows and colors the "count" column.
 * updateTableColumnColors relies on a setup call having run first, since it reuses the table's
 * existing TableData, swaps in new rows and, when flags are given, replaces the formatter.
 */
package com.vallarex.app.util;

import android.content.Context;

import com.vallarex.app.framework.model.ReleaseGoodsAtt;
import com.vallarex.app.R;
import androidx.core.content.ContextCompat;
import com.dorritro.table.core.SmartTable;
import com.dorritro.table.core.TableConfig;
import com.dorritro.table.data.CellInfo;
import com.dorritro.table.data.column.TableColumn;
import com.dorritro.table.data.format.bg.BackgroundFormat;
import com.dorritro.table.data.format.bg.CellBackgroundFormat;
import com.dorritro.table.data.style.FontStyle;
import com.dorritro.table.data.table.TableData;
import com.dorritro.table.listener.OnColumnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格样式工具类 - 用于统一SmartTable的样式配置
 * Table style utility class for unified SmartTable styling
 */
public class TableStyleUtil {

    /**
     * 获取列宽, 单位是像素
     * @param i 列数
     * @return
     */
    public static int getColumnWidth(int i){
        // Width grows at 42dp per column, so i = 3 gives three times dpToPx(42).
        return ScreenUtil.dpToPx(42.0F) * i;
    }

    /* 初始化属性表 */
    public static SmartTable setupAttrTable(final Context context, SmartTable table, List<TableColumn> titles, final List<Integer> shuchuan, List<ReleaseGoodsAtt> datas,int margin) {
        // shuchuan holds one flag per row, and a value of 1 gives that row the highlight
        // background. Only a non-empty list installs the background formatter. Otherwise the same
        // styling is applied without it.
        TableData tableData;
        // The title string is passed as the table name, but setShowTableTitle(false) below keeps
        // it hidden.
        tableData = new TableData<>("属性表", datas, titles);
        tableData.setShowCount(true);
        if(shuchuan!= null && shuchuan.size()>0){
        //如果集合大小大于0
            CellBackgroundFormat<CellInfo> cellBackgroundFormat = new CellBackgroundFormat<CellInfo>() {
                @Override
                public int getBackgroundColor(CellInfo cellInfo) {
                    // cellInfo.row indexes the flag list, so flag i shades content row i. For
                    // example, flags [0,1] shade only the second row.
                    int row = cellInfo.row;
                    // Bounds-checked, so rows past the end of shuchuan or with a null entry
                    // get 0.
                    if (shuchuan.size() > row && shuchuan.get(row) != null && shuchuan.get(row) == 1){
                        return ContextCompat.getColor(context,R.color.page_bg);
                    }else{
                        return 0;
                    }
                }

                // count 列使用单独的颜色
                @Override
                public int getTextColor(CellInfo cellInfo) {
                    // Every column must have a non-null field name, because equals is called on
                    // it.
                    if (cellInfo.column.getFieldName().equals("count")){
                        return ContextCompat.getColor(context,R.color.text_type);
                    }else{
                        return 0;
                    }
                }
            };
            // 表格样式配置
            TableConfig config = table.getConfig();
            // The margin is taken on both sides, so margin = 12 subtracts 24dp, the same inset the
            // flagless branch uses.
            config.setMinTableWidth(ScreenUtil.getScreenWidth(context)-ScreenUtil.dpToPx(margin*2));
            config.setShowXSequence(false);
            config.setShowYSequence(false);
            config.setShowTableTitle(false);
            config.setVerticalPadding(ScreenUtil.dpToPx(12.0F));
            config.setHorizontalPadding(ScreenUtil.dpToPx(12.0F));
            // Header background, header font and content font colors come from app color
            // resources, resolved through ContextCompat against the passed context.
            config.setColumnTitleBackground(new BackgroundFormat(ContextCompat.getColor(context,R.color.left_bg)));
            config.setColumnTitleStyle(new FontStyle(ScreenUtil.dpToPx(15.0F), ContextCompat.getColor(context,R.color.text_color)));
            config.setContentStyle(new FontStyle(ScreenUtil.dpToPx(15.0F), ContextCompat.getColor(context,R.color.text_type)));
            config.setTableTitleStyle(new FontStyle(ScreenUtil.dpToPx(15.0F), ContextCompat.getColor(context,R.color.white)));

            // The formatter is installed only in this branch. The flagless branch leaves whatever
            // content formatter the table's config already holds.
            config.setContentCellBackgroundFormat(cellBackgroundFormat);
        }else{
        //如果集合大小为空或者0
            TableConfig config = table.getConfig();
            // Here the inset is fixed at 24dp, and the margin argument has no effect.
            config.setMinTableWidth(ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(24.0F));
            config.setShowXSequence(false);
            config.setShowYSequence(false);
            config.setShowTableTitle(false);
            config.setVerticalPadding(ScreenUtil.dpToPx(12.0F));
            config.setHorizontalPadding(ScreenUtil.dpToPx(12.0F));
            config.setColumnTitleBackground(new BackgroundFormat(ContextCompat.getColor(context,R.color.left_bg)));
            config.setColumnTitleStyle(new FontStyle(ScreenUtil.dpToPx(15.0F), ContextCompat.getColor(context,R.color.text_color)));
            config.setContentStyle(new FontStyle(ScreenUtil.dpToPx(15.0F), ContextCompat.getColor(context,R.color.text_type)));
            config.setTableTitleStyle(new FontStyle(ScreenUtil.dpToPx(15.0F), ContextCompat.getColor(context,R.color.white)));
        }
        table.setTableData(tableData);

        return table;
    }
    /* 初始化属性表，可分别设置最后两列的样式 */
    public static SmartTable setupAttrTableWithMargin(final Context context, SmartTable table, List<TableColumn> titles,OnColumnItemClickListener lastsencondCellStyle,OnColumnItemClickListener lastCellStyle, final List<Integer> shuchuan, List<ReleaseGoodsAtt> datas) {
        TableData tableData;
        // A null row list becomes an empty one, so TableData still receives a list.
        if(datas == null){
            datas = new ArrayList<>();
        }
        // Click listeners go on the last and second-to-last columns before the TableData is built.
        // Any listener needs a non-empty titles list, and a second-to-last listener needs at least
        // two columns.
        if(lastCellStyle!=null){
            titles.get(titles.size()-1).setOnColumnItemClickListener(lastCellStyle);
        }
        if(lastsencondCellStyle!=null){
            // The column objects belong to the caller's list, so the listeners stay attached to
            // them after this call.
            titles.get(titles.size()-2).setOnColumnItemClickListener(lastsencondCellStyle);
        }
        tableData = new TableData<>("属性表", datas, titles);
        tableData.setShowCount(true);
        if(shuchuan!= null && shuchuan.size()>0){
            //如果集合大小大于0
            CellBackgroundFormat<CellInfo> cellBackgroundFormat = new CellBackgroundFormat<CellInfo>() {
                @Override
                public int getBackgroundColor(CellInfo cellInfo) {
                    int row = cellInfo.row;
                    if(shuchuan!=null){
                        // Bounds-checked, so a flag list shorter than the row count leaves the
                        // remaining rows with 0.
                        if (shuchuan.size() > row && shuchuan.get(row) == 1){
                            // Flagged rows use the same page_bg color as in setupAttrTable, so
                            // both tables shade alike.
                            return ContextCompat.getColor(context,R.color.page_bg);
                        }else{
                            return 0;
                        }
                    }
                    return 0;
                }

                // count 列使用单独的颜色
                @Override
                public int getTextColor(CellInfo cellInfo) {
                    if (cellInfo.column.getFieldName().equals("count")){
                        return ContextCompat.getColor(context,R.color.text_type);
                    }else{
                        return 0;
                    }
                }
            };
            // 表格样式配置
            TableConfig config = table.getConfig();
            // Unlike setupAttrTable, this method takes no margin and always insets by 24dp.
            config.setMinTableWidth(ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(24.0F));
            config.setShowXSequence(false);
            config.setShowYSequence(false);
            config.setShowTableTitle(false);
            config.setVerticalPadding(ScreenUtil.dpToPx(12.0F));
            config.setHorizontalPadding(ScreenUtil.dpToPx(12.0F));
            config.setColumnTitleBackground(new BackgroundFormat(ContextCompat.getColor(context,R.color.left_bg)));
            config.setColumnTitleStyle(new FontStyle(ScreenUtil.dpToPx(15.0F), ContextCompat.getColor(context,R.color.text_color)));
            config.setContentStyle(new FontStyle(ScreenUtil.dpToPx(15.0F), ContextCompat.getColor(context,R.color.text_type)));
            config.setTableTitleStyle(new FontStyle(ScreenUtil.dpToPx(15.0F), ContextCompat.getColor(context,R.color.white)));

            config.setContentCellBackgroundFormat(cellBackgroundFormat);
        }else{
            //如果集合大小为空或者0
            TableConfig config = table.getConfig();
            config.setMinTableWidth(ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(24.0F));
            config.setShowXSequence(false);
            config.setShowYSequence(false);
            config.setShowTableTitle(false);
            config.setVerticalPadding(ScreenUtil.dpToPx(12.0F));
            config.setHorizontalPadding(ScreenUtil.dpToPx(12.0F));
            config.setColumnTitleBackground(new BackgroundFormat(ContextCompat.getColor(context,R.color.left_bg)));
            config.setColumnTitleStyle(new FontStyle(ScreenUtil.dpToPx(15.0F), ContextCompat.getColor(context,R.color.text_color)));
            config.setContentStyle(new FontStyle(ScreenUtil.dpToPx(15.0F), ContextCompat.getColor(context,R.color.text_type)));
            config.setTableTitleStyle(new FontStyle(ScreenUtil.dpToPx(15.0F), ContextCompat.getColor(context,R.color.white)));
        }
        table.setTableData(tableData);

        return table;
    }

    /* 更新表格列颜色和数据 */
    public static void updateTableColumnColors(final Context context, SmartTable table, final List<Integer> shuchuan, List<ReleaseGoodsAtt> datas) {
        // With a null or empty flag list, the formatter set earlier stays in place and rows keep
        // their previous shading.
        if (shuchuan != null && shuchuan.size() > 0) {
            // 创建新的颜色格式化器
            CellBackgroundFormat<CellInfo> cellBackgroundFormat = new CellBackgroundFormat<CellInfo>() {
                @Override
                public int getBackgroundColor(CellInfo cellInfo) {
                    int row = cellInfo.row;
                    // The anonymous class captures the caller's list itself, so later changes to
                    // it affect shading the next time cells are colored.
                    if (shuchuan.size() > row && shuchuan.get(row) == 1) {
                        return ContextCompat.getColor(context, R.color.page_bg);
                    } else {
                        return 0;
                    }
                }

                @Override
                public int getTextColor(CellInfo cellInfo) {
                    if (cellInfo.column.getFieldName().equals("count")) {
                        // This is the same text color rule as in the setup methods, so the count
                        // column keeps its color after an update.
                        return ContextCompat.getColor(context, R.color.text_type);
                    } else {
                        return 0;
                    }
                }
            };

            // 更新表格配置
            TableConfig config = table.getConfig();
            config.setContentCellBackgroundFormat(cellBackgroundFormat);
        }

        // 更新表格数据
        TableData tableData = table.getTableData();
        // The table must already hold TableData, so one of the setup methods must have run. The
        // new rows replace the old ones in that same object.
        tableData.setT(datas);
        // Passing the same TableData back to setTableData hands the swapped rows to the table.
        table.setTableData(tableData);
    }

}
