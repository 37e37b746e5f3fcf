package com.dorritro.table.data;

import com.dorritro.table.data.column.TableColumn;

/** The maker's table library: a content cell handed to a cell format. */
public class CellInfo {
    /** the row object */
    public Object a;
    /** the row index */
    public int b;
    /** the column index */
    public int c;
    /** the column */
    public TableColumn d;
    /** the shown value */
    public String e;

    public CellInfo(Object a, int b, int c, TableColumn d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
