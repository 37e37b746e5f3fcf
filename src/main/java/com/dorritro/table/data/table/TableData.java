package com.dorritro.table.data.table;

import com.dorritro.table.data.column.TableColumn;

import java.util.ArrayList;
import java.util.List;

/** The maker's table library: the data of a table, its rows and columns. */
public class TableData<T> {
    private final String tableName;
    private List<T> t;
    private final List<TableColumn> columns;
    private boolean showCount;

    public TableData(String tableName, List<T> t, List<TableColumn> columns) {
        this.tableName = tableName;
        this.t = t;
        this.columns = columns;
    }

    public String getTableName() {
        return tableName;
    }

    /** show the count row (sums of the columns set to auto count) */
    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public boolean isShowCount() {
        return showCount;
    }

    /** replace the rows */
    public void setT(List<T> t) {
        this.t = t;
    }

    public List<T> getT() {
        return t == null ? new ArrayList<T>() : t;
    }

    public List<TableColumn> getColumns() {
        return columns;
    }
}
