/*
 * Reads and deletes TbScheme rows through greenDAO, filtering by home id and by the Custom and
 * IsUse columns, which are matched as strings. A scheme is deleted only when its HomeId, its Id
 * and a Custom value of "0" all match.
 */
package com.telsanex.networkmodule.network.task;

import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.system.TbScheme;
import com.telsanex.networkmodule.greendao.TbSchemeDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class SystemTaskHandler {
    private static volatile SystemTaskHandler instance = null;

    private static final Object object = new Object();

    /**
     * Taken from NetWorkModule's DaoSession in the constructor, so the session must exist before a
     * handler is built.
     */
    private final TbSchemeDao tbSchemeDao;

    public SystemTaskHandler() {
        tbSchemeDao = NetWorkModule.getInstance().getDaoSession().getTbSchemeDao();
    }

    public void saveSchemeToDB(List<TbScheme> tbSchemes) {
    }

    /**
     * 删除指定情景
     *
     * @param homeId    住宅ID
     * @param schemeKey 情景Key
     */
    public void deleteSchemeFromDB(String homeId, String schemeKey) {
        // All three conditions must match, so a custom scheme or one from another home stays in
        // place; when nothing matches, nothing is deleted.
        TbScheme tbScheme = tbSchemeDao.queryBuilder()
                .where(TbSchemeDao.Properties.HomeId.eq(homeId), TbSchemeDao.Properties.Custom.eq("0"), TbSchemeDao.Properties.Id.eq(schemeKey))
                .build()
                .unique();
        if (tbScheme != null) {
            tbSchemeDao.deleteByKey(tbScheme.getId());
        }
    }

    public SystemTaskHandler getInstance() {
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new SystemTaskHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 是否有指定情景
     */
    public boolean getSchemeCountFromDB(String homeId, String custom, String isUse) {
        // Filters on the given homeId, custom and isUse values.
        return tbSchemeDao.queryBuilder()
                .where(TbSchemeDao.Properties.HomeId.eq(homeId),
                        TbSchemeDao.Properties.Custom.eq(custom),
                        TbSchemeDao.Properties.IsUse.eq(isUse)
                )
                .count() > 0;
    }

    /**
     * 获取场景列表
     *
     * @param homeId       住宅ID
     * @param custom       自定义
     * @return 结果
     */
    public List<TbScheme> getSchemeListFromDB(String homeId, String custom, String isNotDisplay) {
        // Queries through the DaoSession rather than the cached DAO; the isNotDisplay argument is
        // compared with the IsUse column.
        QueryBuilder<TbScheme> temp = NetWorkModule.getInstance().getDaoSession().queryBuilder(TbScheme.class)
                .where(
                        TbSchemeDao.Properties.HomeId.eq(homeId),
                        TbSchemeDao.Properties.Custom.eq(custom),
                        TbSchemeDao.Properties.IsUse.eq(isNotDisplay)
                );
        return temp.build().list();
    }

    /**
     * 获取场景列表
     *
     * @param homeId 住宅ID
     * @return 结果
     */
    public List<TbScheme> getSchemeListFromDB(String homeId) {
        // Every scheme of the home, custom or not; with no ordering clause, rows come back in
        // whatever order the database returns.
        QueryBuilder<TbScheme> temp = NetWorkModule.getInstance().getDaoSession().queryBuilder(TbScheme.class)
                .where(
                        TbSchemeDao.Properties.HomeId.eq(homeId)
                );
        return temp.build().list();
    }
}
