/*
 * Checks the greenDAO session against a fresh database per test: entity round trips through
 * converted fields and relations, insert-or-replace, lazy and deep loading, and the scheme delete
 * that goes through NetWorkModule's own session.
 */
package com.telsanex.networkmodule.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.automaticdevicegenerate.TbAutomaticDeviceGenerateConfig;
import com.telsanex.networkmodule.bean.house.SettingBean;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.phone.PackageBalance;
import com.telsanex.networkmodule.bean.system.TbScheme;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.bean.user.ThirdPartyAuth;
import com.telsanex.networkmodule.network.task.SystemTaskHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoSessionTest {

    private DaoSession session;

    @Before
    public void openInMemoryDatabase() {
        // A null name gives Android's SQLiteOpenHelper an in-memory database, so each test starts
        // empty.
        session = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void accountRoundTripsWithBalanceAndThirdPartyAuths() {
        TbAccount account = new TbAccount(null, "13800000000", "Ann", "pw", "ann@mail", null, "1",
                new Gson().fromJson("{\"isUse\":\"1\",\"isDue\":\"0\"}", PackageBalance.class));
        long id = session.getTbAccountDao().insert(account);
        session.getThirdPartyAuthDao().insert(new ThirdPartyAuth(null, id, "13800000000", "1", "1"));
        // This auth points at a different account id, so the account read back must list only the
        // first one.
        session.getThirdPartyAuthDao().insert(new ThirdPartyAuth(null, id + 1, "13900000000", "1", "0"));
        // Clears the identity scope, so the query below builds a new entity from the database, as
        // assertNotSame confirms.
        session.clear();

        TbAccount read = session.getTbAccountDao().queryBuilder()
                .where(TbAccountDao.Properties.Phone.eq("13800000000")).unique();
        assertNotSame(account, read);
        assertEquals("Ann", read.getName());
        assertEquals("1", read.getBalance().getIsUse());
        assertEquals(true, read.ishouseIsAutoSwitchOpen());
        assertEquals(1, read.getThirdPartyAuth().size());
        assertEquals("1", read.getThirdPartyAuth().get(0).getIsUse());
    }

    @Test
    public void houseSettingRoundTripsWithItsSetting() {
        TbHouseSetting house = new TbHouseSetting();
        house.setHomeID("H1");
        // The JSON string is turned into a SettingBean and stored with the house through its
        // converted column.
        house.setSetting(new Gson().fromJson("{\"isConfig\":\"1\",\"isUseFloorPlan\":\"1\",\"currency\":\"3\"}", SettingBean.class));
        long id = session.getTbHouseSettingDao().insert(house);
        session.clear();

        TbHouseSetting read = session.getTbHouseSettingDao().load(id);
        assertTrue(read.isUseFloorPlan());
        // Currency code 3 is expected to give the "$" symbol.
        assertEquals("$", read.getTelsaNexCurrencySymbol());
    }

    @Test
    public void onlyAHomeSharedByAnotherUserGivesOtherHouseAuth() {
        long id = session.getTbAccountDao().insert(new TbAccount());
        TbHouseListInfo own = new TbHouseListInfo();
        own.setRelation("0");
        session.getTbHouseListInfoDao().insert(own);
        // The account is loaded once and asked twice. The answer changes after the second insert,
        // so the check reads the current house rows each time.
        TbAccount account = session.getTbAccountDao().load(id);
        assertFalse(account.isHaveOtherHouseAuth());

        TbHouseListInfo shared = new TbHouseListInfo();
        // Relation 2, unlike relation 0, counts as a home shared by another user.
        shared.setRelation("2");
        session.getTbHouseListInfoDao().insert(shared);
        assertTrue(account.isHaveOtherHouseAuth());
    }

    @Test
    public void configOfASubtypeIsReplacedNotDoubled() {
        TbAutomaticDeviceGenerateConfigDao dao = session.getTbAutomaticDeviceGenerateConfigDao();
        dao.insertOrReplace(new TbAutomaticDeviceGenerateConfig(null, "9001", "1", "Lamp", "a", "{\"v\":1}"));
        // Same subtype 9001 with a new style: the table must end with one row holding the second
        // style.
        dao.insertOrReplace(new TbAutomaticDeviceGenerateConfig(null, "9001", "1", "Lamp", "a", "{\"v\":2}"));
        TbAutomaticDeviceGenerateConfig config = dao.queryBuilder()
                .where(TbAutomaticDeviceGenerateConfigDao.Properties.SubType.eq("9001")).unique();
        assertEquals("{\"v\":2}", config.getStyle());
        assertEquals(1, dao.count());
    }

    @Test
    public void patternLoadsItsSettingLazilyAndDeep() {
        TbPattSetting setting = new TbPattSetting(null, "P1", "3", "0", "1", "0", "0", "0", "2", "0", "0");
        long settingId = session.getTbPattSettingDao().insert(setting);
        TbPattern pattern = new TbPattern(null, "P1", "R", "H", "0", "Movie", "0", null, 2, settingId, false, false);
        long patternId = session.getTbPatternDao().insert(pattern);
        session.clear();

        // load() fetches the setting through the foreign key only when getSetting() is called.
        // loadDeep() gets it in the same query. Both run after clear(), so both read from the
        // database.
        assertEquals("2", session.getTbPatternDao().load(patternId).getSetting().getLinkagesNum());
        assertEquals("3", session.getTbPatternDao().loadDeep(patternId).getSetting().getDevicesNum());
    }

    @Test
    public void deletingASchemeOfAHomeDeletesThatSchemeOnly() {
        // SystemTaskHandler works on NetWorkModule's session, so the rows are written through that
        // session, not the test's in-memory one.
        NetWorkModule.getInstance().init(RuntimeEnvironment.getApplication());
        TbSchemeDao dao = NetWorkModule.getInstance().getDaoSession().getTbSchemeDao();
        for (String id : new String[]{"CS", "ZZ"}) {
            TbScheme scheme = new TbScheme();
            scheme.setId(id);
            scheme.setHomeId("H1");
            scheme.setCustom("0");
            dao.insertOrReplace(scheme);
        }
        new SystemTaskHandler().deleteSchemeFromDB("H1", "ZZ");
        // Of the two schemes in home H1, only CS remains after ZZ is deleted.
        assertEquals("CS", dao.queryBuilder().where(TbSchemeDao.Properties.HomeId.eq("H1")).unique().getId());
    }
}
