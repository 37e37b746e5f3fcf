/*
 * Keeps the local watch history in a greenDAO WatchHistoryDao taken from DBMaster's encrypted
 * database when constructed. saveAreaHistory looks up a type-1 record for the data id through
 * queryDataByIdAndType. If one exists it refreshes that record's watch time; otherwise it saves a
 * new record and then calls deleteWatchHistory to drop the oldest row once the count passes
 * maxAreaHistory. queryAreaHistory returns the newest type-1 rows, capped at that same limit.
 */
package com.vallarex.app.framework.db.service;

import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.db.bean.WatchHistory;
import com.vallarex.app.framework.db.dao.WatchHistoryDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class WatchHistoryService {

    private WatchHistoryDao watchHistoryDao;

    /**
     * Cap on type-1 records: the query limit in queryAreaHistory and the threshold in
     * deleteWatchHistory.
     */
    private int maxAreaHistory = 6;

    public WatchHistoryService() {
        this.watchHistoryDao = DBMaster.getDBEncryption().getWatchHistoryDao();
    }


    /**
     * 删除超出上限的最早一条历史记录
     **/
    public void deleteWatchHistory(int type, Long uid) {
        QueryBuilder<WatchHistory> qb = watchHistoryDao.queryBuilder();
        List<WatchHistory> list = new ArrayList<>();
        // A null or non-positive uid means no user filter, so rows of every uid with this type are
        // counted.
        if (uid != null && uid > 0) {
            list = qb.where(WatchHistoryDao.Properties.Type.eq(type)
                    , WatchHistoryDao.Properties.Uid.eq(uid))
                    .orderAsc(WatchHistoryDao.Properties.WatchTime)
                    .list();
        } else {
            list = qb.where(WatchHistoryDao.Properties.Type.eq(type))
                    .orderAsc(WatchHistoryDao.Properties.WatchTime)
                    .list();
        }
        // Only type 1 is trimmed, and only its single oldest row, since the list is sorted by
        // ascending watch time: with a cap of 6, a seventh row leads to one deletion, leaving 6.
        if (type == 1 && list.size() > maxAreaHistory) {
            watchHistoryDao.delete(list.get(0));
        }

    }

    /**
     * 获取最近的区域历史记录
     **/
    public List queryAreaHistory() {
        List list = watchHistoryDao.queryBuilder()
                .where(WatchHistoryDao.Properties.Type.eq(1))
                .orderDesc(WatchHistoryDao.Properties.WatchTime).limit(maxAreaHistory).list();
        return list;
    }

    public List queryDataByIdAndType(Long dataId, Integer type) {
        QueryBuilder<WatchHistory> qb = watchHistoryDao.queryBuilder();
        //查找id
        List<WatchHistory> watchHistoryList = qb.where(WatchHistoryDao.Properties.Type.eq(type),
                WatchHistoryDao.Properties.DataId.eq(dataId))
                .orderAsc(WatchHistoryDao.Properties.WatchTime).list();
        return watchHistoryList;
    }

    public void saveAreaHistory(Long dataId, String dataJosn) {
        List<WatchHistory> list = queryDataByIdAndType(dataId, 1);
        WatchHistory model = null;
        // An existing record only gets a new watch time; its stored JSON is kept, and the row
        // count does not grow, so no trim is run.
        if (list != null && list.size() > 0) {
            //有历史记录,则指修改浏览时间
            model = list.get(0);
            model.setWatchTime(new Date().getTime());
            watchHistoryDao.update(model);
        } else {
            //空值创建一个新的历史记录模型
            model = new WatchHistory();
            model.setDataId(dataId);
            model.setSDataJson(dataJosn);
            model.setType(1);
            model.setWatchTime(new Date().getTime());
            watchHistoryDao.save(model);
            //保存后,删除超出上限的历史记录
            deleteWatchHistory(1, null);
        }
    }
}
