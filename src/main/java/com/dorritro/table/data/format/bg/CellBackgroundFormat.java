package com.dorritro.table.data.format.bg;

/** The maker's table library: a per-cell background and text colour; 0 keeps the table's own. */
public abstract class CellBackgroundFormat<T> {
    /** the background colour of a cell, or 0 */
    public abstract int getBackgroundColor(T cellInfo);

    /** the text colour of a cell, or 0 */
    public int getTextColor(T cellInfo) {
        return 0;
    }
}
