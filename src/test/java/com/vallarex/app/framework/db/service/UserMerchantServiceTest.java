package com.vallarex.app.framework.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored user and merchant: save is an upsert, find gives the newest, delete empties. */
@RunWith(RobolectricTestRunner.class)
public class UserMerchantServiceTest {

    private static UserInfoBean user(long userId, String name) {
        UserInfoBean user = new UserInfoBean();
        user.setUserId(userId);
        user.setUserName(name);
        return user;
    }

    @Test
    public void userSaveIsAnUpsertByUserIdAndFindGivesTheNewest() {
        UserInfoService service = new UserInfoService();
        service.saveUser(user(1L, "old"));
        service.saveUser(user(2L, "other"));
        service.saveUser(user(1L, "new"));

        assertEquals(2, DBMaster.getDBEncryption().getUserInfoDao().count());
        assertEquals("new", service.getUserInfo(1L).getUserName());
        assertEquals(Long.valueOf(2L), service.findUserInfo().getUserId());

        service.deleteUserInfo();
        assertNull(service.findUserInfo());
    }

    @Test
    public void merchantSaveIsAnUpsertByMerchantIdAndDeleteEmpties() {
        MerchantService service = new MerchantService();
        MerchantInfoBean merchant = new MerchantInfoBean();
        merchant.setMerchantId(7);
        merchant.setUserId(1L);
        merchant.setMerchantName("old");
        service.saveMerchant(merchant);
        merchant.setMerchantName("new");
        service.saveMerchant(merchant);

        assertEquals(1, DBMaster.getDBEncryption().getMerchantInfoDao().count());
        assertEquals("new", service.getMerchant(7).getMerchantName());

        service.deleteMerchant();
        assertNull(service.getMerchant(7));
    }
}
