/*
 * Singleton over greenDAO DAOs for dynamic backgrounds and their templates. Reads, counts and
 * deletes filter backgrounds by home, belong type and belong type number, optionally narrowed by
 * the Usage language or the IsHidden flag. Updates from the server upsert on DbNo or DbTemplateNo.
 * Because a template's id is a primitive long, a new template with id 0 is assigned the highest
 * stored id plus one.
 */
package com.telsanex.networkmodule.network.task;

import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBgTemplate;
import com.telsanex.networkmodule.greendao.TbDynamicBackgroundDao;
import com.telsanex.networkmodule.greendao.TbDynamicBgTemplateDao;

import java.util.List;

public class DynamicBgTaskHandler {

    private final String TAG = DynamicBgTaskHandler.class.getSimpleName();
    private static final Object object = new Object();
    private static volatile DynamicBgTaskHandler instance = null;
    private final TbDynamicBackgroundDao tbDynamicBackgroundDao = NetWorkModule.getInstance().getDaoSession().getTbDynamicBackgroundDao();
    private final TbDynamicBgTemplateDao tbDynamicBgTemplateDao = NetWorkModule.getInstance().getDaoSession().getTbDynamicBgTemplateDao();

    private DynamicBgTaskHandler() {
    }

    public static DynamicBgTaskHandler getInstance() {
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new DynamicBgTaskHandler();
                }
            }
        }
        return instance;
    }

    /**
     * @param homeId       家庭编号
     * @param belongType   所属类别
     * @param belongTypeNo 所属类别编号
     * @param useLang      使用语言
     */
    public long getDynamicBackgroundCountsFromDB(String homeId, String belongType, String belongTypeNo, String useLang) {
        // useLang is compared against the Usage column.
        return tbDynamicBackgroundDao.queryBuilder().where(TbDynamicBackgroundDao.Properties.HomeId.eq(homeId),
                TbDynamicBackgroundDao.Properties.BelongType.eq(belongType),
                TbDynamicBackgroundDao.Properties.BelongTypeNo.eq(belongTypeNo),
                TbDynamicBackgroundDao.Properties.Usage.eq(useLang)).count();
    }

    /**
     * @param homeId       家庭编号
     * @param belongType   所属类别
     * @param belongTypeNo 所属类别编号
     * @param useLang      使用语言
     */
    public List<TbDynamicBackground> getDynamicBackgroundsFromDB(String homeId, String belongType, String belongTypeNo, String useLang) {
        // Unlike the three-argument overload, this one applies no OrderNo ordering.
        return tbDynamicBackgroundDao.queryBuilder().where(TbDynamicBackgroundDao.Properties.HomeId.eq(homeId),
                TbDynamicBackgroundDao.Properties.BelongType.eq(belongType),
                TbDynamicBackgroundDao.Properties.BelongTypeNo.eq(belongTypeNo),
                TbDynamicBackgroundDao.Properties.Usage.eq(useLang)).list();
    }

    public List<TbDynamicBgTemplate> getDynamicBgTemplateFromDB(String mapURL) {
        return tbDynamicBgTemplateDao.queryBuilder().where(TbDynamicBgTemplateDao.Properties.MapURL.eq(mapURL)).list();
    }

    public void updateDynamicBackgroundFromDB(TbDynamicBackground dynamicBackground) {
        if (null != dynamicBackground) {
            // No DbNo lookup: save inserts when the id is null and otherwise updates the row with
            // that id.
            tbDynamicBackgroundDao.save(dynamicBackground);
        }
    }

    public void updateDynamicBgTemplateFromDB(TbDynamicBgTemplate dynamicBgTemplate) {
        if (null != dynamicBgTemplate) {
            // Written as given, with no lookup; the template's own id is the row key, so a row with
            // that id is replaced. save() cannot be used: the id is a primitive long, and greenDAO
            // cannot tell whether such an entity is stored yet.
            tbDynamicBgTemplateDao.insertOrReplace(dynamicBgTemplate);
        }
    }

    public void updateDynamicBackgroundFromServer(TbDynamicBackground tbDynamicBackground) {
        if (null != tbDynamicBackground) {
            String dbNo = tbDynamicBackground.getDbNo();
            TbDynamicBackground temp;
            // unique() throws if more than one background shares this DbNo, and returns null for a
            // new one.
            temp = tbDynamicBackgroundDao.queryBuilder().where(TbDynamicBackgroundDao.Properties.DbNo.eq(dbNo)).unique();
            if (null != temp) {
                tbDynamicBackground.setId(temp.getId());
            }
            tbDynamicBackgroundDao.save(tbDynamicBackground);
        }
    }

    public void updateDynamicBgTemplateFromServer(TbDynamicBgTemplate tbDynamicBgTemplate) {
        if (null != tbDynamicBgTemplate) {
            String dbTemplateNo = tbDynamicBgTemplate.getDbTemplateNo();
            TbDynamicBgTemplate temp;
            temp = tbDynamicBgTemplateDao.queryBuilder().where(TbDynamicBgTemplateDao.Properties.DbTemplateNo.eq(dbTemplateNo)).unique();
            if (null != temp) {
                tbDynamicBgTemplate.setId(temp.getId());
            } else if (tbDynamicBgTemplate.getId() == 0) {
                TbDynamicBgTemplate last = tbDynamicBgTemplateDao.queryBuilder().orderDesc(TbDynamicBgTemplateDao.Properties.Id).limit(1).unique();
                tbDynamicBgTemplate.setId(null == last ? 1 : last.getId() + 1);
            }
            // Replaces the row with the chosen id, or inserts it when no such row exists.
            tbDynamicBgTemplateDao.insertOrReplace(tbDynamicBgTemplate);
        }
    }

    /**
     * 获取动态背景记录条数
     *
     * @param homeId       家庭编号
     * @param belongType   所属类别
     * @param belongTypeNo 所属类别编号
     */
    public long getDynamicBackgroundCountsFromDB(String homeId, String belongType, String belongTypeNo) {
        // Counts across every Usage language and hidden state, since only the three keys are
        // filtered.
        return tbDynamicBackgroundDao.queryBuilder().where(TbDynamicBackgroundDao.Properties.HomeId.eq(homeId),
                TbDynamicBackgroundDao.Properties.BelongType.eq(belongType),
                TbDynamicBackgroundDao.Properties.BelongTypeNo.eq(belongTypeNo)).count();
    }

    /**
     * 根据条件从DB获取动态背景
     *
     * @param homeId       家庭编号
     * @param belongType   所属类别
     * @param belongTypeNo 所属类别编号
     */
    public List<TbDynamicBackground> getDynamicBackgroundsFromDB(String homeId, String belongType, String belongTypeNo) {
        // Query builder calls can come in any order, so the OrderNo sort still applies to the
        // filtered rows.
        return tbDynamicBackgroundDao.queryBuilder().orderAsc(TbDynamicBackgroundDao.Properties.OrderNo).where(TbDynamicBackgroundDao.Properties.HomeId.eq(homeId),
                TbDynamicBackgroundDao.Properties.BelongType.eq(belongType),
                TbDynamicBackgroundDao.Properties.BelongTypeNo.eq(belongTypeNo)).list();
    }

    /**
     * 从DB删除动态背景
     *
     * @param homeId       家庭编号
     * @param belongType   所属类别
     * @param belongTypeNo 所属类别编号
     */
    public void deleteDynamicBackgroundsFromDB(String homeId, String belongType, String belongTypeNo) {
        // Loads the matching rows and deletes them one by one; an empty result deletes nothing.
        List<TbDynamicBackground> list = tbDynamicBackgroundDao.queryBuilder().where(TbDynamicBackgroundDao.Properties.HomeId.eq(homeId),
                TbDynamicBackgroundDao.Properties.BelongType.eq(belongType),
                TbDynamicBackgroundDao.Properties.BelongTypeNo.eq(belongTypeNo)).list();
        if(list!=null && list.size()>0){
            for (TbDynamicBackground bg : list) {
                tbDynamicBackgroundDao.delete(bg);
            }
        }
    }

    /**
     * 从DB删除动态背景
     *
     * @param homeId       家庭编号
     * @param belongType   所属类别
     * @param belongTypeNo 所属类别编号
     * @param useLang      使用语言
     */
    public void deleteDynamicBackgroundsFromDB(String homeId, String belongType, String belongTypeNo, String useLang) {
        // Only rows with the given Usage language are removed; other languages under the same keys
        // remain.
        List<TbDynamicBackground> list = tbDynamicBackgroundDao.queryBuilder().where(TbDynamicBackgroundDao.Properties.HomeId.eq(homeId),
                TbDynamicBackgroundDao.Properties.BelongType.eq(belongType),
                TbDynamicBackgroundDao.Properties.BelongTypeNo.eq(belongTypeNo),
                TbDynamicBackgroundDao.Properties.Usage.eq(useLang)).list();
        if(list!=null && list.size()>0){
            for (TbDynamicBackground bg : list) {
                tbDynamicBackgroundDao.delete(bg);
            }
        }
    }

    /**
     * 从DB删除动态背景模板
     */
    public void deleteDynamicBgTemplateFromDB() {
        // Once the table is empty, the next new template from the server gets id 1 again.
        tbDynamicBgTemplateDao.deleteAll();
    }

    /**
     * 根据条件从DB获取动态背景
     *
     * @param homeId       家庭编号
     * @param belongType   所属类别
     * @param belongTypeNo 所属类别编号
     * @param isHidden     是否隐藏，按"1"/"0"过滤
     */
    public List<TbDynamicBackground> getDynamicBackgroundsFromDB(String homeId, String belongType, String belongTypeNo, boolean isHidden) {
        // The flag is stored as text, so true matches "1" and false matches "0"; any other stored
        // value matches neither.
        return tbDynamicBackgroundDao.queryBuilder().orderAsc(TbDynamicBackgroundDao.Properties.OrderNo).where(TbDynamicBackgroundDao.Properties.HomeId.eq(homeId),
                TbDynamicBackgroundDao.Properties.BelongType.eq(belongType),
                TbDynamicBackgroundDao.Properties.BelongTypeNo.eq(belongTypeNo),
                TbDynamicBackgroundDao.Properties.IsHidden.eq(isHidden ? "1" : "0")).list();
    }
}
