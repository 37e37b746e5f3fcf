/*
 * Keeps a shopping cart per user and merchant as one row whose goods column is a JSON array of
 * order items, along with the merchant name, an item-entry count and the last-operation date. Each
 * edit reads the row for the (userId, merchantId) pair, parses the array, rebuilds it in memory
 * and writes it back, and the delete methods remove the row when no items remain. Items are
 * identified by goods id plus attribute id when that is positive, else plus food code when it is
 * non-empty, else by goods id alone. Most methods encode this as "goodsId&attId",
 * "goodsId&foodCode" or "goodsId" strings. Writes are followed by detachAll so the next query
 * re-reads the table instead of reusing cached entities.
 */
package com.vallarex.app.framework.db.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.db.dao.ShoppingInfoDao;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.MerchantInfoBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 购物车操作
 */
public class ShoppingInfoService {

    /**
     * DAO for the cart table, shared by all methods of this class.
     */
    private ShoppingInfoDao mShoppingInfoDao;

    public ShoppingInfoService(){
        mShoppingInfoDao = DBMaster.getDBEncryption().getShoppingInfoDao();
    }

    /**
     * 添加购物信息
     * @param orderbean 商品添加到指定店铺的购物车
     * @param  isAdd true表示用户数量累加
     */
    public ShoppingInfo addGoodsCart(Long userId, MerchantInfoBean merchantInfoBean,
                                     GoodsOrderbean orderbean, boolean isAdd) {
        // A null item returns null and writes nothing; merchantInfoBean must be non-null because
        // its merchant id is read for the lookup.
        if (orderbean != null) {
            QueryBuilder shoppingInfoQueryBuilder = mShoppingInfoDao.queryBuilder();
            shoppingInfoQueryBuilder.where(shoppingInfoQueryBuilder.and(
                    ShoppingInfoDao.Properties.UserId.eq(userId),
                    ShoppingInfoDao.Properties.MerchantId.eq(merchantInfoBean
                            .getMerchantId())));
            ShoppingInfo shoppingInfo = (ShoppingInfo) shoppingInfoQueryBuilder.build().unique();

            // With no row, or a row whose goods JSON is empty, a new row is started that holds
            // only this item and has an entry count of 1.
            if (shoppingInfo == null || shoppingInfo.getGoodsJson() == null ||
                    "".equals(shoppingInfo.getGoodsJson())) {
                ShoppingInfo shoppingInfoDb = new ShoppingInfo();
                shoppingInfoDb.setGoodsCount(1);
                shoppingInfoDb.setMerchantId(merchantInfoBean.getMerchantId());
                shoppingInfoDb.setUserId(userId);
                shoppingInfoDb.setMerchantName(merchantInfoBean.getMerchantName());

                shoppingInfoDb.setOperateDate(new Date());

                List<GoodsOrderbean> goodsAddList = new ArrayList<GoodsOrderbean>();
                goodsAddList.add(orderbean);

                shoppingInfoDb.setGoodsJson(JSON.toJSONString(goodsAddList));

                mShoppingInfoDao.save(shoppingInfoDb);
                mShoppingInfoDao.detachAll();
                return shoppingInfoDb;
            } else {
                /** 重新设置商家名称 ，如果商家的名称发生了变化*/
                shoppingInfo.setMerchantName(merchantInfoBean.getMerchantName());
                /** 读取json信息 **/
                List<GoodsOrderbean> goodsOrderbeans = JSON.parseObject(shoppingInfo
                        .getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {
                });
                // An existing row whose array parses empty falls through, and the method returns
                // null with nothing written.
                if (goodsOrderbeans != null && goodsOrderbeans.size() > 0) {
                    int goodsNum = 0;
                    Integer goodsId = orderbean.getGoodsId();
                    Integer attId = orderbean.getAttId();
                    // Finds at most one stored entry for the same item, removes it and stops;
                    // entries that are null or lack a goods id are skipped.
                    for (int i = 0; i < goodsOrderbeans.size(); i++) {
                        GoodsOrderbean goodsAddshopping = goodsOrderbeans.get(i);
                        if (goodsAddshopping == null || goodsAddshopping.getGoodsId() == null) {
                            continue;
                        }
                        if (goodsAddshopping.getGoodsId().intValue() != orderbean
                                .getGoodsId().intValue()) {
                            continue;
                        }
                        // When both sides carry an attribute id and the added one is positive, the
                        // entry matches only on equal attribute ids. When the stored entry has no
                        // attribute id, matching falls through to the food-code test.
                        if(attId != null && attId.intValue() > 0
                                && goodsAddshopping.getAttId() != null ) {
                            if(attId.intValue() != goodsAddshopping.getAttId().intValue() ||
                                    goodsId.intValue() != goodsAddshopping.getGoodsId().intValue()){
                                continue;
                            }
                        }else if(orderbean.getFoodCode() != null && !"".equals(orderbean.getFoodCode())) {
                            if(goodsAddshopping.getFoodCode() != null &&
                                    goodsAddshopping.getFoodCode().equals(orderbean.getFoodCode())) {
                                // 只有按foodCode匹配时才累加原有数量
                                goodsNum = goodsOrderbeans.get(i).getNum();
                            }else{
                                continue;
                            }
                        }else if(goodsId.intValue() != goodsAddshopping.getGoodsId().intValue()){
                            continue;
                        }

                        goodsOrderbeans.remove(i);
                        break;
                    }
                    // goodsNum stays 0 for attribute-id and plain goods-id matches, so those
                    // replace the stored quantity with the new one even when isAdd is true.
                    if (isAdd) {
                        orderbean.setNum(orderbean.getNum() + goodsNum);
                    }
                    // The new or merged item goes to the front, so the most recently touched item
                    // is listed first: [A, B, C] with B re-added becomes [B', A, C].
                    goodsOrderbeans.add(0, orderbean);
                    shoppingInfo.setOperateDate(new Date());
                    shoppingInfo.setGoodsJson(JSON.toJSONString(goodsOrderbeans));
                    // The goods count is the number of distinct entries in the array, not the sum
                    // of their quantities.
                    shoppingInfo.setGoodsCount(goodsOrderbeans.size());
                    mShoppingInfoDao.update(shoppingInfo);
                    mShoppingInfoDao.detachAll();
                    return shoppingInfo;
                }
            }
        }
        return null;
    }

    /**
     * 添加购物车信息列表
     */
    public ShoppingInfo addGoodsListCart(Long userId, MerchantInfoBean merchantInfoBean,
                                         List<GoodsOrderbean> orderbeanList) {
        if (orderbeanList != null && orderbeanList.size() > 0) {
            // Replaces the whole cart for this merchant: the old row is deleted and the list is
            // saved as a new row whose entry count is the list size. A null or empty list changes
            // nothing and returns null.
            clearMerchantCart(userId, merchantInfoBean.getMerchantId());

            ShoppingInfo shoppingInfoDb = new ShoppingInfo();
            shoppingInfoDb.setGoodsCount(orderbeanList.size());
            shoppingInfoDb.setMerchantId(merchantInfoBean.getMerchantId());
            shoppingInfoDb.setUserId(userId);
            shoppingInfoDb.setMerchantName(merchantInfoBean.getMerchantName());

            shoppingInfoDb.setOperateDate(new Date());

            shoppingInfoDb.setGoodsJson(JSON.toJSONString(orderbeanList));

            mShoppingInfoDao.save(shoppingInfoDb);
            mShoppingInfoDao.detachAll();
            return shoppingInfoDb;
        }
        return null;
    }

    /**
     * 删除指定店铺下面的所有购物车信息
     * @param userId 用户Id
     * @param merchantId 商家Id
     */
    public void clearMerchantCart(Long userId, Integer merchantId){
        // unique() expects at most one row per user and merchant; when there is none, the method
        // does nothing.
        QueryBuilder shoppingInfoQueryBuilder = mShoppingInfoDao.queryBuilder();
        shoppingInfoQueryBuilder.where(shoppingInfoQueryBuilder.and(
                ShoppingInfoDao.Properties.UserId.eq(userId),
                ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
        ShoppingInfo shoppingInfo = (ShoppingInfo) shoppingInfoQueryBuilder.build().unique();
        if(shoppingInfo != null){
            mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
            mShoppingInfoDao.detachAll();
        }
    }

    /**
     * 删除购物信息
     */
    public void deleteGoodsCart(Long userId, Integer merchantId, List<GoodsOrderbean> orderbeanList) {
        if(orderbeanList != null && orderbeanList.size() > 0) {
            QueryBuilder shoppingInfoQueryBuilder = mShoppingInfoDao.queryBuilder();
            shoppingInfoQueryBuilder.where(shoppingInfoQueryBuilder.and(
                    ShoppingInfoDao.Properties.UserId.eq(userId),
                    ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
            ShoppingInfo shoppingInfo = (ShoppingInfo) shoppingInfoQueryBuilder.build().unique();
            if (shoppingInfo != null) {
                List<GoodsOrderbean> goodsOrderbeans = JSON.parseObject(shoppingInfo
                        .getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {
                });
                // When the caller passes as many items as are stored, the whole row is deleted
                // without comparing keys.
                if (orderbeanList.size() == goodsOrderbeans.size() ) {
                    mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
                    mShoppingInfoDao.detachAll();
                } else {
                    // Builds a key for each passed item, with the precedence attribute id, then
                    // food code, then goods id alone.
                    List<String> goodsIdList = new ArrayList<String>();
                    for (int i = 0; i < orderbeanList.size(); i++) {
                        if (orderbeanList.get(i).getAttId() != null && orderbeanList.get(i).getAttId().intValue() > 0) {
                            goodsIdList.add(orderbeanList.get(i).getGoodsId()+"&"+orderbeanList.get(i).getAttId().intValue());
                        }else if(orderbeanList.get(i).getFoodCode() != null && !"".equals(orderbeanList.get(i).getFoodCode())) {
                            goodsIdList.add(orderbeanList.get(i).getGoodsId()+"&"+orderbeanList.get(i).getFoodCode());
                        }else{
                            goodsIdList.add(orderbeanList.get(i).getGoodsId() + "");
                        }
                    }
                    //删除符合条件的购物信息
                    List<GoodsOrderbean> deleteGoodsOrderbeans = new ArrayList<GoodsOrderbean>();
                    // Stored entries whose key is not in the passed list are collected and written
                    // back, and entries whose key is present are dropped: with stored keys "5&2"
                    // and "6", passing "6" keeps only "5&2".
                    for (int j = 0; j < goodsOrderbeans.size(); j++) {
                        if (goodsOrderbeans.get(j).getAttId() != null && goodsOrderbeans.get(j).getAttId().intValue() > 0) {
                            if (!goodsIdList.contains(goodsOrderbeans.get(j).getGoodsId() + "&" + goodsOrderbeans.get(j).getAttId().intValue())) {
                                deleteGoodsOrderbeans.add(goodsOrderbeans.get(j));
                            }
                        }else{
                            if(goodsOrderbeans.get(j).getFoodCode() != null && !"".equals(goodsOrderbeans.get(j).getFoodCode())) {
                                if (!goodsIdList.contains(goodsOrderbeans.get(j).getGoodsId() + "&" + goodsOrderbeans.get(j).getFoodCode())) {
                                    deleteGoodsOrderbeans.add(goodsOrderbeans.get(j));
                                }
                            }else{
                                if (!goodsIdList.contains(goodsOrderbeans.get(j).getGoodsId() + "")) {
                                    deleteGoodsOrderbeans.add(goodsOrderbeans.get(j));
                                }
                            }
                        }
                    }
                    // If every stored entry was matched, the row is removed instead of being left
                    // with an empty array.
                    if (deleteGoodsOrderbeans.size() == 0) {
                        mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
                    } else {
                        shoppingInfo.setGoodsJson(JSON.toJSONString(deleteGoodsOrderbeans));
                        mShoppingInfoDao.update(shoppingInfo);
                    }
                    mShoppingInfoDao.detachAll();
                }
            }
        }
    }

    /**
     * 删除用户的所有购物车信息
     */
    public void deleteGoodsUser(Long userId){
        // The bulk delete runs as one SQL statement and leaves cached entities in place, so
        // detachAll follows to drop them.
        mShoppingInfoDao.queryBuilder()
                .where(ShoppingInfoDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
        mShoppingInfoDao.detachAll();
    }

    /**
     * Removes a cart row by its primary key, whichever user or merchant it belongs to.
     */
    public void deleteGoodsCart(Long id) {
        mShoppingInfoDao.deleteByKey(id);
        mShoppingInfoDao.detachAll();
    }

    /**
     * 返回用户所有的购物车信息
     */
    public List<ShoppingInfo> queryUserGoodsCart(Long userId){
        QueryBuilder shoppingInfoQueryBuilder = mShoppingInfoDao.queryBuilder();
        shoppingInfoQueryBuilder.where(ShoppingInfoDao.Properties.UserId.eq(userId));
        // Carts come back ordered by operation date, the most recently changed first.
        shoppingInfoQueryBuilder.orderDesc(ShoppingInfoDao.Properties.OperateDate);
        List<ShoppingInfo> shoppingInfos = shoppingInfoQueryBuilder.build().list();
        return shoppingInfos;
    }

    /**
     * 查询指定店铺下面的购物车的信息
     */
    public ShoppingInfo queryUserMerchantGoodsCart(Long userId, Integer merchantId){
        /** 查询用户已经选择的商品**/
        QueryBuilder shoppingInfoQueryBuilder = mShoppingInfoDao.queryBuilder();
        shoppingInfoQueryBuilder.where(shoppingInfoQueryBuilder.and(
                ShoppingInfoDao.Properties.UserId.eq(userId),
                ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
        // Returns null when this user has no cart for the merchant.
        ShoppingInfo shoppingInfo = (ShoppingInfo) shoppingInfoQueryBuilder.build().unique();

        return shoppingInfo;
    }

    /**
     * 查询用户购物车信息
     */
    public Map<String,Integer> queryUserMerchantGoodsCount(Long uid){
        // Maps each merchant id, as a string, to the sum of positive item quantities in that
        // merchant's cart: quantities 2, null and 3 in merchant 12's cart give "12" -> 5.
        // Merchants whose total is 0 are left out, so an empty map means there is nothing to show.
        Map<String,Integer> merchantGoodsCounts = new HashMap<>();
        QueryBuilder shoppingInfoQueryBuilder = mShoppingInfoDao.queryBuilder();
        shoppingInfoQueryBuilder.where(ShoppingInfoDao.Properties.UserId.eq(uid));
        shoppingInfoQueryBuilder.orderDesc(ShoppingInfoDao.Properties.OperateDate);
        List<ShoppingInfo> shoppingInfos = shoppingInfoQueryBuilder.build().list();
        if(shoppingInfos != null && shoppingInfos.size() > 0){
            for(int i = 0; i < shoppingInfos.size(); i++){
                ShoppingInfo shoppingInfo = shoppingInfos.get(i);
                List<GoodsOrderbean> goodsOrderbeans = JSON.parseObject(shoppingInfo.getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {});
                int goodsCount = 0;
                for(int j = 0; j < goodsOrderbeans.size(); j++){
                    if(goodsOrderbeans.get(j).getNum() != null && goodsOrderbeans.get(j).getNum().intValue() > 0) {
                        goodsCount += goodsOrderbeans.get(j).getNum().intValue();
                    }
                }
                if(goodsCount > 0) {
                    merchantGoodsCounts.put(shoppingInfo.getMerchantId() + "", goodsCount);
                }
            }
        }
        return merchantGoodsCounts;
    }

    /**
     * 更新购物车信息
     */
    public void updateGoodsCart(ShoppingInfo shoppingInfo) {
        // Writes the given row as it is; a row without a key is ignored because update needs the
        // key.
        if (shoppingInfo != null && shoppingInfo.getId() != null) {
            mShoppingInfoDao.update(shoppingInfo);
            mShoppingInfoDao.detachAll();
        }
    }

    /**
     * 购物车更新商品信息
     */
    public void updateGoodsCart(Long userId, Integer merchantId, GoodsOrderbean orderbean) {
        if(orderbean != null) {
            QueryBuilder shoppingInfoQueryBuilder = mShoppingInfoDao.queryBuilder();
            shoppingInfoQueryBuilder.where(shoppingInfoQueryBuilder.and(
                    ShoppingInfoDao.Properties.UserId.eq(userId),
                    ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
            ShoppingInfo shoppingInfo = (ShoppingInfo) shoppingInfoQueryBuilder.build().unique();
            if (shoppingInfo != null) {
                List<GoodsOrderbean> goodsOrderbeans = JSON.parseObject(shoppingInfo
                        .getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {
                });
                // Builds the single key of the replacement item, with the same precedence as the
                // delete methods.
                List<String> goodsIdList = new ArrayList<String>();
                if(orderbean.getAttId() != null && orderbean.getAttId().intValue() > 0) {
                    goodsIdList.add(orderbean.getGoodsId()+"&"+orderbean.getAttId().intValue());
                }else if(orderbean.getFoodCode() != null && !"".equals(orderbean.getFoodCode())){
                    goodsIdList.add(orderbean.getGoodsId()+"&"+orderbean.getFoodCode());
                }else{
                    goodsIdList.add(orderbean.getGoodsId()+"");
                }

                List<GoodsOrderbean> updateGoodsOrderbeans = new ArrayList<GoodsOrderbean>();
                // Walks the stored array in order and puts the replacement in place of each entry
                // with the same key, keeping the others, so positions stay unchanged. If nothing
                // matches, the array is written back as it was.
                for (int i = 0; i < goodsOrderbeans.size(); i++) {
                    if(goodsOrderbeans.get(i).getAttId() != null && goodsOrderbeans.get(i).getAttId().intValue() > 0) {
                        if (goodsIdList.contains(goodsOrderbeans.get(i).getGoodsId()+"&"+goodsOrderbeans.get(i).getAttId().intValue())) {
                            updateGoodsOrderbeans.add(orderbean);
                        }else{
                            updateGoodsOrderbeans.add(goodsOrderbeans.get(i));
                        }
                    }else {
                        if(goodsOrderbeans.get(i).getFoodCode() != null && !"".equals(goodsOrderbeans.get(i).getFoodCode())) {
                            if (goodsIdList.contains(goodsOrderbeans.get(i).getGoodsId() + "&" + goodsOrderbeans.get(i).getFoodCode())) {
                                updateGoodsOrderbeans.add(orderbean);
                            }else{
                                updateGoodsOrderbeans.add(goodsOrderbeans.get(i));
                            }
                        }else{
                            if (goodsIdList.contains(goodsOrderbeans.get(i).getGoodsId()+"")) {
                                updateGoodsOrderbeans.add(orderbean);
                            }else{
                                updateGoodsOrderbeans.add(goodsOrderbeans.get(i));
                            }
                        }

                    }
                }
                // A non-empty stored array always yields a non-empty result, so only an empty
                // stored array skips the write.
                if (updateGoodsOrderbeans.size() > 0) {
                    shoppingInfo.setGoodsJson(JSON.toJSONString(updateGoodsOrderbeans));
                    mShoppingInfoDao.update(shoppingInfo);
                    mShoppingInfoDao.detachAll();
                }
            }
        }
    }

    /**
     * 删除购物车中指定的商品数据
     */
    public void deleteGoodsCart(Long userId, Integer merchantId, GoodsOrderbean goodsOrderbean) {
        if(goodsOrderbean != null) {
            QueryBuilder shoppingInfoQueryBuilder = mShoppingInfoDao.queryBuilder();
            shoppingInfoQueryBuilder.where(shoppingInfoQueryBuilder.and(
                    ShoppingInfoDao.Properties.UserId.eq(userId),
                    ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
            ShoppingInfo shoppingInfo = (ShoppingInfo) shoppingInfoQueryBuilder.build().unique();
            if (shoppingInfo != null) {
                List<GoodsOrderbean> goodsOrderbeans = JSON.parseObject(shoppingInfo
                        .getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {
                });
                // Key of the item to delete, built with the same precedence as above.
                List<String> delGoodsIdList = new ArrayList<String>();
                if(goodsOrderbean.getAttId() != null && goodsOrderbean.getAttId().intValue() > 0) {
                    delGoodsIdList.add(goodsOrderbean.getGoodsId()+"&"+goodsOrderbean.getAttId().intValue());
                }else if(goodsOrderbean.getFoodCode() != null && !"".equals(goodsOrderbean.getFoodCode())){
                    delGoodsIdList.add(goodsOrderbean.getGoodsId()+"&"+goodsOrderbean.getFoodCode());
                }else{
                    delGoodsIdList.add(goodsOrderbean.getGoodsId()+"");
                }
                List<GoodsOrderbean> updateGoodsOrderbeans = new ArrayList<GoodsOrderbean>();
                // Keeps each stored entry whose key differs, so all entries with an equal key are
                // dropped, not only the first.
                for (int i = 0; i < goodsOrderbeans.size(); i++) {
                    if(goodsOrderbeans.get(i).getAttId() != null && goodsOrderbeans.get(i).getAttId().intValue() > 0) {
                        if (!delGoodsIdList.contains(goodsOrderbeans.get(i).getGoodsId()+"&"+goodsOrderbeans.get(i).getAttId().intValue())) {
                            updateGoodsOrderbeans.add(goodsOrderbeans.get(i));
                        }
                    }else {
                        if(goodsOrderbeans.get(i).getFoodCode() != null && !"".equals(goodsOrderbeans.get(i).getFoodCode())){
                            if (!delGoodsIdList.contains(goodsOrderbeans.get(i).getGoodsId() + "&" + goodsOrderbeans.get(i).getFoodCode())) {
                                updateGoodsOrderbeans.add(goodsOrderbeans.get(i));
                            }
                        }else{
                            if (!delGoodsIdList.contains(goodsOrderbeans.get(i).getGoodsId()+"")) {
                                updateGoodsOrderbeans.add(goodsOrderbeans.get(i));
                            }
                        }
                    }
                }
                // Deleting the last item removes the whole row.
                if (updateGoodsOrderbeans.size() == 0) {
                    mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
                } else {
                    shoppingInfo.setGoodsJson(JSON.toJSONString(updateGoodsOrderbeans));
                    mShoppingInfoDao.update(shoppingInfo);
                }
                mShoppingInfoDao.detachAll();
            }
        }
    }

    /**
     * 从购物车中批量删除商品
     */
    public void deleteGoodsCart(Long userId, List<String> delGoodsIdList){
        // Applies the key list to each cart of this user, newest first, and deletes rows left with
        // no items.
        QueryBuilder shoppingInfoQueryBuilder = mShoppingInfoDao.queryBuilder();
        shoppingInfoQueryBuilder.where(ShoppingInfoDao.Properties.UserId.eq(userId));
        shoppingInfoQueryBuilder.orderDesc(ShoppingInfoDao.Properties.OperateDate);
        List<ShoppingInfo> shoppingInfos = shoppingInfoQueryBuilder.build().list();
        for(int i = 0; i < shoppingInfos.size(); i++){
            ShoppingInfo shoppingInfo = shoppingInfos.get(i);
            if (shoppingInfo != null) {
                List<GoodsOrderbean> goodsOrderbeans = JSON.parseObject(shoppingInfo
                        .getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {});
                List<GoodsOrderbean> updateGoodsOrderbeans = new ArrayList<GoodsOrderbean>();
                for (int j = 0; j < goodsOrderbeans.size(); j++) {
                    // Here a non-null food code is tested before the attribute id, and even an
                    // empty code forms a key, so the caller's keys must follow this order: goods 7
                    // with food code "a" and attribute 4 matches only as "7&a".
                    if (goodsOrderbeans.get(j).getFoodCode() != null) {
                        if (!delGoodsIdList.contains(goodsOrderbeans.get(j).getGoodsId()+"&"+goodsOrderbeans.get(j).getFoodCode())) {
                            updateGoodsOrderbeans.add(goodsOrderbeans.get(j));
                        }
                    }else if(goodsOrderbeans.get(j).getAttId() != null && goodsOrderbeans.get(j).getAttId().intValue() > 0){
                        if (!delGoodsIdList.contains(goodsOrderbeans.get(j).getGoodsId()+"&"+goodsOrderbeans.get(j).getAttId().intValue())) {
                            updateGoodsOrderbeans.add(goodsOrderbeans.get(j));
                        }
                    }else{
                        if (!delGoodsIdList.contains(goodsOrderbeans.get(j).getGoodsId()+"")) {
                            updateGoodsOrderbeans.add(goodsOrderbeans.get(j));
                        }
                    }
                }
                if (updateGoodsOrderbeans.size() == 0) {
                    mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
                } else {
                    shoppingInfo.setGoodsJson(JSON.toJSONString(updateGoodsOrderbeans));
                    mShoppingInfoDao.update(shoppingInfo);
                }
                mShoppingInfoDao.detachAll();
            }
        }
    }
}
