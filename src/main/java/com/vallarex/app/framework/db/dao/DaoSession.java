package com.vallarex.app.framework.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.vallarex.app.framework.db.bean.MerchantInfo;
import com.vallarex.app.framework.db.bean.SearchHistroy;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.db.bean.UserInfo;
import com.vallarex.app.framework.db.bean.WatchHistory;

/**
 * The DAO session: holds one DAO per entity (written by hand as greenDAO's generator would make
 * it; the class was missing).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig merchantInfoDaoConfig;
    private final DaoConfig shoppingInfoDaoConfig;
    private final DaoConfig searchHistroyDaoConfig;
    private final DaoConfig watchHistoryDaoConfig;

    private final UserInfoDao userInfoDao;
    private final MerchantInfoDao merchantInfoDao;
    private final ShoppingInfoDao shoppingInfoDao;
    private final SearchHistroyDao searchHistroyDao;
    private final WatchHistoryDao watchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);
        merchantInfoDaoConfig = daoConfigMap.get(MerchantInfoDao.class).clone();
        merchantInfoDaoConfig.initIdentityScope(type);
        shoppingInfoDaoConfig = daoConfigMap.get(ShoppingInfoDao.class).clone();
        shoppingInfoDaoConfig.initIdentityScope(type);
        searchHistroyDaoConfig = daoConfigMap.get(SearchHistroyDao.class).clone();
        searchHistroyDaoConfig.initIdentityScope(type);
        watchHistoryDaoConfig = daoConfigMap.get(WatchHistoryDao.class).clone();
        watchHistoryDaoConfig.initIdentityScope(type);

        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        merchantInfoDao = new MerchantInfoDao(merchantInfoDaoConfig, this);
        shoppingInfoDao = new ShoppingInfoDao(shoppingInfoDaoConfig, this);
        searchHistroyDao = new SearchHistroyDao(searchHistroyDaoConfig, this);
        watchHistoryDao = new WatchHistoryDao(watchHistoryDaoConfig, this);

        registerDao(UserInfo.class, userInfoDao);
        registerDao(MerchantInfo.class, merchantInfoDao);
        registerDao(ShoppingInfo.class, shoppingInfoDao);
        registerDao(SearchHistroy.class, searchHistroyDao);
        registerDao(WatchHistory.class, watchHistoryDao);
    }

    public void clear() {
        userInfoDaoConfig.clearIdentityScope();
        merchantInfoDaoConfig.clearIdentityScope();
        shoppingInfoDaoConfig.clearIdentityScope();
        searchHistroyDaoConfig.clearIdentityScope();
        watchHistoryDaoConfig.clearIdentityScope();
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public MerchantInfoDao getMerchantInfoDao() {
        return merchantInfoDao;
    }

    public ShoppingInfoDao getShoppingInfoDao() {
        return shoppingInfoDao;
    }

    public SearchHistroyDao getSearchHistroyDao() {
        return searchHistroyDao;
    }

    public WatchHistoryDao getWatchHistoryDao() {
        return watchHistoryDao;
    }
}
