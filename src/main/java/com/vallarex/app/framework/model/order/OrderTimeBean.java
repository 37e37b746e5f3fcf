/*
 * Describes one selectable date, with a name, a memo and the time-slot strings offered for it;
 * each field is null until set.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;
import java.util.List;

public class OrderTimeBean implements Serializable {
    private static final long serialVersionUID = -2093010830329232414L;
    private String dateName;
    private String dateMemo;
    // 可选时间段列表
    private List<String> lstTimes;

    public String getDateMemo() {
        return dateMemo;
    }

    public String getDateName() {
        return dateName;
    }

    public List<String> getLstTimes() {
        return lstTimes;
    }

    public void setDateMemo(String dateMemo) {
        this.dateMemo = dateMemo;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show
     * through getLstTimes.
     */
    public void setLstTimes(List<String> lstTimes) {
        this.lstTimes = lstTimes;
    }
}
