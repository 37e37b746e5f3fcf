/*
 * Stores merchant details as a JSON snapshot, one database row per merchant id, with the row's
 * generated id as its key. getMerchant reads a row and rebuilds the bean from it. saveMerchant
 * calls getMerchant to choose between updating the existing row and inserting a new one, and
 * deleteMerchant empties the table.
 */
package com.vallarex.app.framework.db.service;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.db.bean.MerchantInfo;
import com.vallarex.app.framework.db.dao.MerchantInfoDao;
import com.vallarex.app.framework.model.MerchantInfoBean;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 商家信息
 */
public class MerchantService {

    private MerchantInfoDao merchantInfoDao;

    public MerchantService(){
        merchantInfoDao  = DBMaster.getDBEncryption().getMerchantInfoDao();
    }

    /**
     * 清除所有的商家信息
     */
    public void deleteMerchant(){
        merchantInfoDao.deleteAll();
    }

    /**
     * 读取商家信息
     */
    public MerchantInfoBean getMerchant(Integer merchantId){
        MerchantInfoBean merchantBean = null;
        // A null id returns null without querying; unique() expects at most one row per merchant
        // id.
        if(merchantId != null){
            QueryBuilder merchantBuilder = merchantInfoDao.queryBuilder();
            merchantBuilder.where(MerchantInfoDao.Properties.MerchantId.eq(merchantId));
            MerchantInfo merchantInfo = (MerchantInfo) merchantBuilder.build().unique();

            if(merchantInfo != null){
                merchantBean =  JSON.parseObject(merchantInfo.getJson(),
                        MerchantInfoBean.class);
                // The row key is copied onto the bean so that saveMerchant can reuse it for an
                // update.
                merchantBean.setId(merchantInfo.getId());
            }
        }
        return merchantBean;
    }

    /**
     * 保存商家信息
     */
    public void saveMerchant(MerchantInfoBean merchantInfo){
        if(merchantInfo != null){
            MerchantInfoBean merchantInfoBeanOld = getMerchant(merchantInfo.getMerchantId());

            MerchantInfo merchantInfoDb = new MerchantInfo();
            merchantInfoDb.setMerchantId(merchantInfo.getMerchantId());
            merchantInfoDb.setUserId(merchantInfo.getUserId());
            merchantInfoDb.setJson(JSON.toJSONString(merchantInfo));
            // An existing row keeps its key and is overwritten in place, otherwise a new row is
            // saved, so repeated saves of merchant 3 leave a single row.
            if(merchantInfoBeanOld != null && merchantInfoBeanOld.getId() != null){
                merchantInfoDb.setId(merchantInfoBeanOld.getId());
                merchantInfoDao.update(merchantInfoDb);
            }else{
                merchantInfoDao.save(merchantInfoDb);
            }
            // Clears the DAO's cached entities so later reads build fresh objects from the table.
            merchantInfoDao.detachAll();
        }
    }
}
