package com.dorritro.table.data.column;

import com.dorritro.table.data.format.draw.ImageResDrawFormat;
import com.dorritro.table.listener.OnColumnItemClickListener;

/**
 * A column of the maker's table library (com.dorritro.table): a title and the name of the row
 * object's field whose value the column shows.
 */
public class TableColumn<T> {

    private final String columnName;
    private final String fieldName;
    private ImageResDrawFormat<T> drawFormat;
    private boolean autoMerge;
    private boolean autoCount;
    private OnColumnItemClickListener<T> onColumnItemClickListener;

    public TableColumn(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public TableColumn(String columnName, String fieldName, ImageResDrawFormat<T> drawFormat) {
        this(columnName, fieldName);
        this.drawFormat = drawFormat;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public ImageResDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }

    /** Equal values in neighbouring rows are shown once. */
    public void setAutoMerge(boolean autoMerge) {
        this.autoMerge = autoMerge;
    }

    public boolean isAutoMerge() {
        return autoMerge;
    }

    /** The column is summed in the table's count row. */
    public void setAutoCount(boolean autoCount) {
        this.autoCount = autoCount;
    }

    public boolean isAutoCount() {
        return autoCount;
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener<T> listener) {
        this.onColumnItemClickListener = listener;
    }

    public OnColumnItemClickListener<T> getOnColumnItemClickListener() {
        return onColumnItemClickListener;
    }

    /** The value of this column in a row object: its field named fieldName, or null. */
    @SuppressWarnings("unchecked")
    public T getData(Object row) {
        if (row == null || fieldName == null) {
            return null;
        }
        for (Class<?> type = row.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (T) field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
