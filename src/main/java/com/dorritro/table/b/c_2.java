package com.dorritro.table.b;

import com.dorritro.table.data.column.TableColumn;

/** The maker's table library: a content cell handed to a cell format (under the name the files give). */
public class c_2 {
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

    public c_2(Object a, int b, int c, TableColumn d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
