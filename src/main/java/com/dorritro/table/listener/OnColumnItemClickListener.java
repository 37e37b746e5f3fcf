package com.dorritro.table.listener;

import com.dorritro.table.data.column.TableColumn;

/** The maker's table library: the listener of a click on a column's cell. */
public interface OnColumnItemClickListener<T> {
    /** A cell of column col was clicked: its shown value, its data and the row index. */
    void onClick(TableColumn<T> col, String value, T t, int position);
}
