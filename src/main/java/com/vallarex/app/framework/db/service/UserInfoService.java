/*
 * Stores user profiles as JSON snapshots, one row per userId, with the row's generated id as its
 * key. getUserInfo rebuilds a bean from the row for a userId. saveUser calls getUserInfo to choose
 * between updating the existing row and inserting a new one, and updateUserInfo writes a bean back
 * by its row key. findUserInfo returns the row with the highest key, without filtering by user.
 */
package com.vallarex.app.framework.db.service;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.db.bean.UserInfo;
import com.vallarex.app.framework.db.dao.UserInfoDao;
import com.vallarex.app.framework.model.UserInfoBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 用户信息服务
 */
public class UserInfoService {

    private UserInfoDao userInfoDao;

    public UserInfoService(){
        userInfoDao = DBMaster.getDBEncryption().getUserInfoDao();
    }

    /**
     * 删除所有用户
     */
    public void deleteUserInfo(){
        userInfoDao.deleteAll();
    }

    /**
     * 寻找用户信息
     */
    public UserInfoBean findUserInfo() {
        UserInfoBean userInfoBean = null;
        QueryBuilder queryBuilderUser = userInfoDao.queryBuilder();
        // Sorting by key in descending order puts the most recently inserted row first. Only that
        // row is parsed, and null is returned for an empty table.
        queryBuilderUser.orderDesc(UserInfoDao.Properties.Id);
        List<UserInfo> userInfoList = queryBuilderUser.build().list();
        if (userInfoList != null && userInfoList.size() > 0) {
            UserInfo userInfo = userInfoList.get(0);
            userInfoBean =  JSON.parseObject(userInfo.getJson(),UserInfoBean.class);
            userInfoBean.setId(userInfo.getId());
        }
        return userInfoBean;
    }

    /**
     * 通过userId获取用户
     */
    public UserInfoBean getUserInfo(Long userId){
        UserInfoBean userInfoBean = null;
        QueryBuilder queryBuilderUser = userInfoDao.queryBuilder();
        queryBuilderUser.where(UserInfoDao.Properties.UserId.eq(userId));
        UserInfo userInfo = (UserInfo) queryBuilderUser.build().unique();
        if (userInfo != null) {
            userInfoBean = JSON.parseObject(userInfo.getJson(),UserInfoBean.class);
            // The row key and userId are taken from the columns and override whatever the JSON
            // held, so a later update targets this row.
            userInfoBean.setId(userInfo.getId());
            userInfoBean.setUserId(userInfo.getUserId());
        }
        return userInfoBean;
    }

    /**
     * 保存用户信息
     */
    public void saveUser(UserInfoBean userInfoBean){
        // Nothing is written without a userId, because the lookup that avoids a second row per
        // user needs it.
        if(userInfoBean != null && userInfoBean.getUserId() != null){
            UserInfoBean userInfoBeanOld = getUserInfo(userInfoBean.getUserId());
            if (userInfoBeanOld != null && userInfoBeanOld.getId() != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setId(userInfoBeanOld.getId());
                userInfo.setUserId(userInfoBean.getUserId());
                userInfo.setJson(JSON.toJSONString(userInfoBean));
                userInfoDao.update(userInfo);
            }else{
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(userInfoBean.getUserId());
                userInfo.setJson(JSON.toJSONString(userInfoBean));
                userInfoDao.save(userInfo);
            }
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(UserInfoBean userInfoBean){
        // Needs the row key, as set by getUserInfo or findUserInfo; a bean built without it is
        // ignored, and callers who only have a userId should use saveUser.
        if(userInfoBean != null && userInfoBean.getId() != null){
            UserInfo userInfo = new UserInfo();
            userInfo.setId(userInfoBean.getId());
            userInfo.setUserId(userInfoBean.getUserId());
            userInfo.setJson(JSON.toJSONString(userInfoBean));
            userInfoDao.update(userInfo);
        }
    }
}
