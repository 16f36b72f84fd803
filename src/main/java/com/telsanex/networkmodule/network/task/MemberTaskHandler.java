/*
 * Caches household members in a greenDAO table matched by MmID. put reuses the id of a stored
 * member with the same MmID so save updates that row, and the server refresh upserts each member
 * one by one without a transaction. Members missing from the refreshed list stay in the table.
 */
package com.telsanex.networkmodule.network.task;

import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.member.TbMembers;
import com.telsanex.networkmodule.greendao.TbMembersDao;

import java.util.List;

public class MemberTaskHandler {
    private static volatile MemberTaskHandler instance;
    private final TbMembersDao tbMembersDao;
    private static final Object object = new Object();

    private MemberTaskHandler() {
        tbMembersDao = NetWorkModule.getInstance().getDaoSession().getTbMembersDao();
    }

    /**
     * Double-checked locking on the volatile instance, so only the first callers take the lock.
     */
    public static MemberTaskHandler getInstance() {
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new MemberTaskHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 通过ID获取家庭成员
     */
    public TbMembers getMembers(String mmID) {
        // A null id returns null without querying. For any other id, unique() throws if more than
        // one member shares that MmID.
        if (mmID != null) {
            return tbMembersDao.queryBuilder().where(TbMembersDao.Properties.MmID.eq(mmID)).unique();
        }
        return null;
    }

    /**
     * 插入数据库
     */
    public void put(TbMembers tbMembers) {
        if (tbMembers != null) {
            // Copying the stored id makes save update the existing member instead of inserting a
            // duplicate.
            TbMembers tbMembersDB = tbMembersDao.queryBuilder().where(TbMembersDao.Properties.MmID.eq(tbMembers.getMmID())).unique();
            if (tbMembersDB != null) {
                tbMembers.setId(tbMembersDB.getId());
            }
            tbMembersDao.save(tbMembers);
        }
    }

    /**
     * 从服务器更新家庭成员信息
     */
    public void updateMembersByServer(List<TbMembers> allMembers) {
        // The list must not be null. Each member is saved as soon as it is reached, so an error
        // part way leaves the earlier ones stored.
        for (TbMembers tbMembers : allMembers) {
            put(tbMembers);
        }
    }
}
