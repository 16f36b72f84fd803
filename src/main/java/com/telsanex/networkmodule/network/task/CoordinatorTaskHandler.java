/*
 * Singleton over greenDAO DAOs for coordinators, coordinator settings, YS server info, switch
 * panel bindings and manufacturers. The DAOs are taken from NetWorkModule's DaoSession when the
 * single instance is created. Most writes are upserts on a natural key: look up a row by ThinkID,
 * TerminalSequence or SpNo, copy its id onto the incoming entity, then save or insertOrReplace so
 * the row is overwritten rather than duplicated. updateCoordSettingFromServer first stores the
 * nested YS info and then records that row's id on the setting.
 */
package com.telsanex.networkmodule.network.task;

import android.database.Cursor;

import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding;
import com.telsanex.networkmodule.bean.coordinator.TbCoordSetting;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.coordinator.TbManufacturer;
import com.telsanex.networkmodule.bean.coordinator.TbServerYSInfo;
import com.telsanex.networkmodule.greendao.SwitchPanelBindingDao;
import com.telsanex.networkmodule.greendao.TbCoordSettingDao;
import com.telsanex.networkmodule.greendao.TbCoordinatorDao;
import com.telsanex.networkmodule.greendao.TbManufacturerDao;
import com.telsanex.networkmodule.greendao.TbServerYSInfoDao;

import java.util.List;

public class CoordinatorTaskHandler {
    private static volatile CoordinatorTaskHandler instance;
    private static final Object object = new Object();
    /**
     * These initializers run in the private constructor, so NetWorkModule's DaoSession must be
     * ready before the first getInstance call.
     */
    private final TbCoordinatorDao tbCoordinatorDao = NetWorkModule.getInstance().getDaoSession().getTbCoordinatorDao();
    private final TbCoordSettingDao tbCoordSettingDao = NetWorkModule.getInstance().getDaoSession().getTbCoordSettingDao();
    private final SwitchPanelBindingDao panelBindingDao=NetWorkModule.getInstance().getDaoSession().getSwitchPanelBindingDao();
    private final TbServerYSInfoDao ysInfoDao = NetWorkModule.getInstance().getDaoSession().getTbServerYSInfoDao();
    private final TbManufacturerDao manufacturerDao = NetWorkModule.getInstance().getDaoSession().getTbManufacturerDao();

    private CoordinatorTaskHandler() {
    }

    public static CoordinatorTaskHandler getInstance() {
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new CoordinatorTaskHandler();
                }
            }
        }
        return instance;
    }

    public void clearCoordsFromDB() {
        tbCoordinatorDao.deleteAll();
    }

    public void clearCoordSettingsFromDB() {
        tbCoordSettingDao.deleteAll();
    }

    public void putInTx(List<TbCoordinator> coordinatorList) {
        // Every put runs inside one NetWorkModule.runInTx call, and each put still does its own
        // ThinkID lookup before saving.
        NetWorkModule.getInstance().runInTx(() -> {
            for (TbCoordinator c : coordinatorList) {
                put(c);
            }
        });
    }

    public List<TbCoordinator> getCoordsFromDB() {
        // Sorted first by CoordSequence, then by IsSlave within equal sequences.
        return tbCoordinatorDao.queryBuilder()
                .orderAsc(TbCoordinatorDao.Properties.CoordSequence)
                .orderAsc(TbCoordinatorDao.Properties.IsSlave)
                .list();
    }

    /**
     * Matches rows whose ProductModel equals either of the two model strings.
     */
    public List<TbCoordinator> getK8SlaveCoordsFromDB() {
        return tbCoordinatorDao.queryBuilder()
                .whereOr(TbCoordinatorDao.Properties.ProductModel.eq("THB-S10"),
                        TbCoordinatorDao.Properties.ProductModel.eq("THB-S10-2"))
                .list();
    }

    /**
     * Filters on the CoordSequence column, not TerminalSequence, comparing it with the value
     * passed in.
     */
    public List<TbCoordinator> getSlaveCoordsFromDB(String terminalSeq) {
        return tbCoordinatorDao.queryBuilder()
                .where(TbCoordinatorDao.Properties.CoordSequence.eq(terminalSeq))
                .list();
    }

    public void put(TbCoordinator tbCoordinator) {
        if (null == tbCoordinator) {
            return;
        }
        TbCoordinator temp;
        //已存在同thinkid数据时沿用其id进行覆盖
        temp = tbCoordinatorDao.queryBuilder().where(TbCoordinatorDao.Properties.ThinkID.eq(tbCoordinator.getThinkID())).unique();
        if (null != temp) {
            tbCoordinator.setId(temp.getId());
        }
        // With the copied id, save updates the existing row; with a null id it inserts a new one.
        tbCoordinatorDao.save(tbCoordinator);
    }

    public void updateCoordinatorFromServer(List<TbCoordinator> coords) {
        // No key lookup here: entities that arrive without an id are inserted as new rows, even if
        // a row with the same ThinkID exists.
        tbCoordinatorDao.saveInTx(coords);
    }

    public void deleteCoordByTerminalSequence(String terminalSequence) {
        TbCoordinator tbCoordinator;
        //按终端序列号删除协调器
        tbCoordinator = tbCoordinatorDao.queryBuilder().where(TbCoordinatorDao.Properties.TerminalSequence.eq(terminalSequence)).unique();
        if (null != tbCoordinator) {
            tbCoordinatorDao.deleteByKey(tbCoordinator.getId());
        }
    }

    public TbCoordinator getCoordFromDBWithTerminalSeq(String terminalSequence) {
        Cursor cursor = tbCoordinatorDao.queryBuilder().where(TbCoordinatorDao.Properties.TerminalSequence.eq(terminalSequence)).buildCursor().query();
        if (null != cursor) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // Returns null both when no row matches and when unique() throws because several rows
        // share the terminal sequence.
        try {
            return tbCoordinatorDao.queryBuilder().where(TbCoordinatorDao.Properties.TerminalSequence.eq(terminalSequence)).unique();
        } catch (Exception e) {
            return null;
        }
    }

    public TbCoordinator getCoordFromDBWithThinkID(String coordId) {
        Cursor cursor = tbCoordinatorDao.queryBuilder().where(TbCoordinatorDao.Properties.ThinkID.eq(coordId)).buildCursor().query();
        if (null != cursor) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // Same pattern as the terminal-sequence lookup: a failure from unique(), such as duplicate
        // ThinkIDs, becomes a null result.
        try {
            return tbCoordinatorDao.queryBuilder().where(TbCoordinatorDao.Properties.ThinkID.eq(coordId)).unique();
        } catch (Exception e) {
            return null;
        }
    }

    public TbCoordSetting getCoordSettingFromDBWithTerminalSeq(String terminalSequence) {
        return tbCoordSettingDao.queryBuilder().where(TbCoordSettingDao.Properties.TerminalSequence.eq(terminalSequence)).unique();
    }

    public void updateCoordSettingFromServer(TbCoordSetting coordSetting) {
        if (null != coordSetting) {
            String terminalSequence = coordSetting.getTerminalSequence();
            TbCoordSetting temp;
            Cursor cursor = tbCoordSettingDao.queryBuilder().where(TbCoordSettingDao.Properties.TerminalSequence.eq(terminalSequence)).buildCursor().query();
            if (null != cursor) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            // If the lookup throws, temp stays null and the incoming setting keeps its own id.
            try {
                temp = tbCoordSettingDao.queryBuilder().where(TbCoordSettingDao.Properties.TerminalSequence.eq(terminalSequence)).unique();
            } catch (Exception e) {
                temp = null;
                e.printStackTrace();
            }
            if (null != temp) {
                coordSetting.setId(temp.getId());
            }

            // The nested YS info is stored before the setting, so its row id is known when the
            // setting is written.
            TbServerYSInfo serverYSInfo = coordSetting.serverYSInfo;
            if (null != serverYSInfo) {
                // The setting's terminal sequence is copied first so that updateServerYSInfo looks
                // up the YS row for the same terminal.
                serverYSInfo.setTerminalSequence(coordSetting.getTerminalSequence());
                long ysId = updateServerYSInfo(serverYSInfo);
                coordSetting.setYsId(ysId);
            }
            tbCoordSettingDao.insertOrReplace(coordSetting);
        }
    }

    public TbServerYSInfo getYSCoordSettingFromDBWithTerminalSeq(String terminalSequence) {
        return ysInfoDao.queryBuilder().where(TbServerYSInfoDao.Properties.TerminalSequence.eq(terminalSequence)).unique();
    }

    public long updateServerYSInfo(TbServerYSInfo ysInfo) {
        // -1 is returned only for null input; otherwise the result is the row id from
        // insertOrReplace.
        long result = -1;
        if (null != ysInfo) {
            TbServerYSInfo temp;
            Cursor cursor = ysInfoDao.queryBuilder().where(TbServerYSInfoDao.Properties.TerminalSequence.eq(ysInfo.getTerminalSequence())).buildCursor().query();
            if (null != cursor) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            try {
                temp = ysInfoDao.queryBuilder().where(TbServerYSInfoDao.Properties.TerminalSequence.eq(ysInfo.getTerminalSequence())).unique();
                if (null != temp) {
                    ysInfo.setId(temp.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = ysInfoDao.insertOrReplace(ysInfo);
        }
        return result;
    }

    public SwitchPanelBinding getSwitchPanelBinding(String spNo) {
        return panelBindingDao.queryBuilder().where(SwitchPanelBindingDao.Properties.SpNo.eq(spNo)).unique();
    }

    /**
     * Every binding gets the same bindingId, and each call resolves to the private
     * put(SwitchPanelBinding) overload. Elements must not be null, since that put reads getSpNo
     * with no null check.
     */
    public void updateSwitchBinding(List<SwitchPanelBinding> panelBindings, long bindingId) {
        for (SwitchPanelBinding binding : panelBindings) {
            binding.setSwitchPanelBindingId(bindingId);
            put(binding);
        }
    }

    public TbManufacturer getManufacturerFromDBByTerminal(String terminalSequence){
        return manufacturerDao.queryBuilder().where(TbManufacturerDao.Properties.TerminalSequence.eq(terminalSequence)).unique();
    }

    // 新增或更新厂商安装信息
    public void put(TbManufacturer manufacturer) {
        if (null == manufacturer) {
            return;
        }
        TbManufacturer temp;
        // Manufacturers are keyed by TerminalSequence: one row per terminal, which later puts
        // overwrite.
        temp = manufacturerDao.queryBuilder().where(TbManufacturerDao.Properties.TerminalSequence.eq(manufacturer.getTerminalSequence())).unique();
        if (null != temp) {
            manufacturer.setId(temp.getId());
        }
        manufacturerDao.save(manufacturer);
    }

    // 新增或更新单个开关
    private void put(SwitchPanelBinding panelBinding) {
        SwitchPanelBinding switchPanelBinding;
        // SpNo is the natural key, and an existing row's id makes insertOrReplace overwrite that
        // row.
        switchPanelBinding = panelBindingDao.queryBuilder().where(SwitchPanelBindingDao.Properties.SpNo.eq(panelBinding.getSpNo())).unique();
        if (null != switchPanelBinding) {
            panelBinding.setId(switchPanelBinding.getId());
        }
        panelBindingDao.insertOrReplace(panelBinding);
    }
}
