/*
 * Keeps one row per search keyword together with the time it was last searched. saveSearchHistory
 * inserts a new keyword or refreshes the time of an existing one. getSearchHistoryAll lists the
 * rows by time, newest first, and deleteSerchantHistory trims that same ordering to a given
 * length.
 */
package com.vallarex.app.framework.db.service;

import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.db.bean.SearchHistroy;
import com.vallarex.app.framework.db.dao.SearchHistroyDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 搜索关键词历史记录
 */
public class SearchHistoryService {

    private SearchHistroyDao searchHistroyDao;

    public SearchHistoryService(){
        searchHistroyDao = DBMaster.getDBEncryption().getSearchHistroyDao();
    }


    public void deleteSearchHistoryAll() {
        searchHistroyDao.deleteAll();
        searchHistroyDao.detachAll();
    }

    /**
     * Keeps only the num most recent entries: with 12 rows and num 10, indices 10 and 11 (the two
     * oldest) are deleted, and with num 12 or more nothing is removed.
     */
    public void deleteSerchantHistory(int num) {
        QueryBuilder queryBuilder = searchHistroyDao.queryBuilder();
        queryBuilder.orderDesc(SearchHistroyDao.Properties.SearchTime);
        List<SearchHistroy> searchHistroyList = queryBuilder.build().list();
        if (searchHistroyList != null && searchHistroyList.size() > num) {
            int minLength = searchHistroyList.size();
            for (int i = num; i < minLength; i++) {
                searchHistroyDao.delete(searchHistroyList.get(i));
            }
        }
        searchHistroyDao.detachAll();
    }

    /**
     * 返回所有历史搜索记录
     */
    public List<SearchHistroy> getSearchHistoryAll(){
        QueryBuilder queryBuilder = searchHistroyDao.queryBuilder();
        queryBuilder.orderDesc(SearchHistroyDao.Properties.SearchTime);
        List<SearchHistroy> searchHistroyList = queryBuilder.build().list();
        return searchHistroyList;
    }

    /**
     * 保存历史搜索记录，如果这条记录存在，则更新搜索时间
     */
    public void saveSearchHistory(String searchHistroyKey){
        QueryBuilder queryBuilder = searchHistroyDao.queryBuilder();
        // Matches the keyword exactly; if several rows share it, only the first one returned is
        // refreshed.
        queryBuilder.where(SearchHistroyDao.Properties.Key.eq(searchHistroyKey));
        List<SearchHistroy> searchHistroyList = queryBuilder.build().list();

        if ( searchHistroyList == null || searchHistroyList.size() == 0) {
            SearchHistroy histroy = new SearchHistroy();
            histroy.setKey(searchHistroyKey);
            // Time is stored as epoch milliseconds, which is the value the descending sort in the
            // other queries orders by.
            histroy.setSearchTime(new Date().getTime());
            searchHistroyDao.save(histroy);
        }else{
            SearchHistroy histroy =  searchHistroyList.get(0);
            histroy.setSearchTime(new Date().getTime());
            searchHistroyDao.update(histroy);
        }
        searchHistroyDao.detachAll();
    }
}
