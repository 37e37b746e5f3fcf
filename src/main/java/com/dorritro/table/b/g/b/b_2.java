package com.dorritro.table.b.g.b;

/** The maker's table library: a per-cell background and text colour; 0 keeps the table's own (under the name the files give). */
public abstract class b_2<T> {
    /** the background colour of a cell, or 0 */
    public abstract int c(T cellInfo);

    /** the text colour of a cell, or 0 */
    public int a(T cellInfo) {
        return 0;
    }
}
