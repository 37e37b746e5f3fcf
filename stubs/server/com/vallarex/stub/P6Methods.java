package com.vallarex.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in backend (replaces the app's server): the methods of part P6 (classifieds, yellow pages,
 * group and proxy buying, bus timetable, phone book). Everything is read from and written to the
 * store. Collections added by P6: infoYps (yellow-page, phone-book and bus entries; infoYpClassId is
 * the category, areaId the area, busInfo the timetable of a bus line).
 */
public class P6Methods {

    public static void register(StubServer server) {
        Store store = server.store();

        // Phone book and bus timetable: every entry of a category in an area, in pinyin order.
        server.on("ad.qd.app.yp.phone.list", request -> {
            List<JSONObject> rows = new ArrayList<>(store.filter("infoYps", row ->
                    Store.eq(row.get("infoYpClassId"), request.required("adCateId"))
                            && Store.eq(row.get("areaId"), request.required("queryAreaId"))
                            && !Store.eq(row.get("ifDeleted"), 1)));
            rows.sort(Comparator.comparing(row -> row.getString("pinyin") == null ? "" : row.getString("pinyin")));
            return rows;
        });
    }
}
