package com.dorritro.table.data;

import com.dorritro.table.data.column.TableColumn;

/** The maker's table library: a content cell handed to a cell format. */
public class CellInfo {
    /** the row object */
    public Object data;
    /** the row index */
    public int row;
    /** the column index */
    public int col;
    /** the column */
    public TableColumn column;
    /** the shown value */
    public String value;

    public CellInfo(Object data, int row, int col, TableColumn column, String value) {
        this.data = data;
        this.row = row;
        this.col = col;
        this.column = column;
        this.value = value;
    }
}
