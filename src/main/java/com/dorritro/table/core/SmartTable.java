package com.dorritro.table.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dorritro.table.data.CellInfo;
import com.dorritro.table.data.column.TableColumn;
import com.dorritro.table.data.format.draw.ImageResDrawFormat;
import com.dorritro.table.data.style.FontStyle;
import com.dorritro.table.data.table.TableData;

import java.util.List;

/**
 * The maker's table library: a view that draws a table of rows (objects) in columns (their
 * fields), with a row of column titles and, when asked, a count row; a click on a cell calls its
 * column's listener.
 */
public class SmartTable<T> extends View {

    private final TableConfig config = new TableConfig();
    private TableData<T> tableData;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmartTable(Context context) {
        super(context);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        requestLayout();
        invalidate();
    }

    /** The text a content cell shows. */
    public String getCellText(int row, int col) {
        TableColumn column = tableData.getColumns().get(col);
        Object value = column.getData(tableData.getT().get(row));
        return value == null ? "" : String.valueOf(value);
    }

    private int textSize(FontStyle style) {
        return style != null ? style.textSize : (int) (14 * getResources().getDisplayMetrics().density);
    }

    private int rowHeight() {
        return Math.max(textSize(config.contentStyle), textSize(config.columnTitleStyle)) + 2 * config.verticalPadding;
    }

    private int titleRows() {
        return config.showTableTitle ? 2 : 1;
    }

    private boolean hasCountRow() {
        if (tableData == null || !tableData.isShowCount()) {
            return false;
        }
        for (TableColumn column : tableData.getColumns()) {
            if (column.isAutoCount()) {
                return true;
            }
        }
        return false;
    }

    private int columnWidth() {
        int columns = tableData == null ? 0 : tableData.getColumns().size();
        if (columns == 0) {
            return 0;
        }
        int width = Math.max(config.minTableWidth, getWidth() - getPaddingLeft() - getPaddingRight());
        return width / columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = tableData == null ? 0 : titleRows() + tableData.getT().size() + (hasCountRow() ? 1 : 0);
        int width = resolveSize(config.minTableWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(rows * rowHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        List<TableColumn> columns = tableData.getColumns();
        List<T> rows = tableData.getT();
        int cw = columnWidth();
        int rh = rowHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        paint.setTextAlign(Paint.Align.CENTER);
        if (config.showTableTitle) {
            drawText(canvas, tableData.getTableName(), left, top, cw * columns.size(), rh, config.tableTitleStyle, 0);
            top += rh;
        }
        if (config.columnTitleBackground != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(config.columnTitleBackground.color);
            canvas.drawRect(left, top, left + cw * columns.size(), top + rh, paint);
        }
        for (int col = 0; col < columns.size(); col++) {
            drawText(canvas, columns.get(col).getColumnName(), left + col * cw, top, cw, rh, config.columnTitleStyle, 0);
        }
        top += rh;
        for (int row = 0; row < rows.size(); row++) {
            for (int col = 0; col < columns.size(); col++) {
                TableColumn column = columns.get(col);
                String value = getCellText(row, col);
                CellInfo cellInfo = new CellInfo(rows.get(row), row, col, column, value);
                int textColor = 0;
                if (config.contentCellBackgroundFormat != null) {
                    int background = config.contentCellBackgroundFormat.getBackgroundColor(cellInfo);
                    if (background != 0) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(background);
                        canvas.drawRect(left + col * cw, top, left + (col + 1) * cw, top + rh, paint);
                    }
                    textColor = config.contentCellBackgroundFormat.getTextColor(cellInfo);
                }
                if (column.isAutoMerge() && row > 0 && value.equals(getCellText(row - 1, col))) {
                    continue;
                }
                drawText(canvas, value, left + col * cw, top, cw, rh, config.contentStyle, textColor);
                drawImage(canvas, column, rows.get(row), value, row, left + col * cw, top, cw, rh);
            }
            top += rh;
        }
        if (hasCountRow()) {
            for (int col = 0; col < columns.size(); col++) {
                if (columns.get(col).isAutoCount()) {
                    drawText(canvas, String.valueOf(count(col)), left + col * cw, top, cw, rh, config.contentStyle, 0);
                }
            }
            top += rh;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        for (int y = config.showTableTitle ? getPaddingTop() + rh : getPaddingTop(); y <= top; y += rh) {
            canvas.drawLine(left, y, left + cw * columns.size(), y, paint);
        }
        for (int col = 0; col <= columns.size(); col++) {
            canvas.drawLine(left + col * cw, config.showTableTitle ? getPaddingTop() + rh : getPaddingTop(),
                    left + col * cw, top, paint);
        }
    }

    /** The sum of a counted column over the rows. */
    public long count(int col) {
        long sum = 0;
        for (int row = 0; row < tableData.getT().size(); row++) {
            try {
                sum += Long.parseLong(getCellText(row, col));
            } catch (NumberFormatException e) {
                // not a number: counts nothing
            }
        }
        return sum;
    }

    private void drawText(Canvas canvas, String text, int x, int y, int w, int h,
                          FontStyle style, int color) {
        if (text == null || text.length() == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize(style));
        paint.setColor(color != 0 ? color : style != null ? style.textColor : Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, x + w / 2f, y + h / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
    }

    @SuppressWarnings("unchecked")
    private void drawImage(Canvas canvas, TableColumn column, Object row, String value, int position,
                           int x, int y, int w, int h) {
        ImageResDrawFormat format = column.getDrawFormat();
        if (format == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(format.getContext(),
                format.getResourceID(column.getData(row), value, position));
        if (drawable == null) {
            return;
        }
        int cx = x + w / 2;
        if (value.length() > 0 && format.direction == 2) {
            cx += (int) (paint.measureText(value) / 2) + format.drawPadding + format.imageWidth / 2;
        } else if (value.length() > 0 && format.direction == 0) {
            cx -= (int) (paint.measureText(value) / 2) + format.drawPadding + format.imageWidth / 2;
        }
        int cy = y + h / 2;
        drawable.setBounds(cx - format.imageWidth / 2, cy - format.imageHeight / 2,
                cx + format.imageWidth / 2, cy + format.imageHeight / 2);
        drawable.draw(canvas);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onTouchEvent(MotionEvent event) {
        if (tableData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        int cw = columnWidth();
        int rh = rowHeight();
        if (cw == 0 || rh == 0) {
            return false;
        }
        int col = (int) ((event.getX() - getPaddingLeft()) / cw);
        int row = (int) ((event.getY() - getPaddingTop()) / rh) - titleRows();
        List<TableColumn> columns = tableData.getColumns();
        if (col < 0 || col >= columns.size() || row < 0 || row >= tableData.getT().size()) {
            return false;
        }
        TableColumn column = columns.get(col);
        if (column.getOnColumnItemClickListener() != null) {
            column.getOnColumnItemClickListener().onClick(column, getCellText(row, col),
                    column.getData(tableData.getT().get(row)), row);
        }
        return true;
    }
}
