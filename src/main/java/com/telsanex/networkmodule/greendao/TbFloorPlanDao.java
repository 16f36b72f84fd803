/*
 * Maps TbFloorPlan objects to rows of the seven-column TB_FLOOR_PLAN table for greenDAO, and also
 * serves TbHouseSetting's floorplans relation. Writes run through bindValues and reads through
 * readEntity, with each column's Properties ordinal giving its cursor position and, plus one, its
 * bind index. The two-argument constructor stores the DaoSession, and attachEntity passes it on to
 * each entity it attaches. _queryTbHouseSetting_Floorplans builds one query lazily, shares it, and
 * gives each calling thread its own copy before setting the FLOORPLANS_ID argument.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "TB_FLOOR_PLAN".
*/
public class TbFloorPlanDao extends AbstractDao<TbFloorPlan, Long> {

    public static final String TABLENAME = "TB_FLOOR_PLAN";

    /**
     * Properties of entity TbFloorPlan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * FloorplansID is a separate INTEGER column from _id, and it is the column the relation
         * query filters on.
         */
        public final static Property FloorplansID = new Property(1, Long.class, "floorplansID", false, "FLOORPLANS_ID");
        public final static Property HomeId = new Property(2, String.class, "homeId", false, "HOME_ID");
        public final static Property FloorplanNo = new Property(3, String.class, "floorplanNo", false, "FLOORPLAN_NO");
        public final static Property FloorNo = new Property(4, String.class, "floorNo", false, "FLOOR_NO");
        public final static Property FloorplanImageURL = new Property(5, String.class, "floorplanImageURL", false, "FLOORPLAN_IMAGE_URL");
        public final static Property IsUse = new Property(6, String.class, "isUse", false, "IS_USE");
    }

    /**
     * This is set only by the two-argument constructor, so with the one-argument constructor
     * attachEntity hands entities a null session.
     */
    private DaoSession daoSession;

    /**
     * This is built on first use and then reused for the life of the DAO.
     */
    private Query<TbFloorPlan> tbHouseSetting_FloorplansQuery;

    public TbFloorPlanDao(DaoConfig config) {
        super(config);
    }
    
    public TbFloorPlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, because bindValues and
        // readEntity address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_FLOOR_PLAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FLOORPLANS_ID\" INTEGER," + // 1: floorplansID
                "\"HOME_ID\" TEXT," + // 2: homeId
                "\"FLOORPLAN_NO\" TEXT," + // 3: floorplanNo
                "\"FLOOR_NO\" TEXT," + // 4: floorNo
                "\"FLOORPLAN_IMAGE_URL\" TEXT," + // 5: floorplanImageURL
                "\"IS_USE\" TEXT);"); // 6: isUse
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_FLOOR_PLAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbFloorPlan entity) {
        // Clearing first matters because the statement is reused: any of the seven fields that is
        // null below stays unbound and is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The bind index is the ordinal plus one, so floorplansID with ordinal 1 goes to parameter
        // 2.
        Long floorplansID = entity.getFloorplansID();
        if (floorplansID != null) {
            stmt.bindLong(2, floorplansID);
        }
 
        String homeId = entity.getHomeId();
        if (homeId != null) {
            stmt.bindString(3, homeId);
        }
 
        String floorplanNo = entity.getFloorplanNo();
        if (floorplanNo != null) {
            stmt.bindString(4, floorplanNo);
        }
 
        String floorNo = entity.getFloorNo();
        if (floorNo != null) {
            stmt.bindString(5, floorNo);
        }
 
        String floorplanImageURL = entity.getFloorplanImageURL();
        if (floorplanImageURL != null) {
            stmt.bindString(6, floorplanImageURL);
        }
 
        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(7, isUse);
        }
    }

    /**
     * This mirrors the DatabaseStatement overload field for field, and the two must be changed
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbFloorPlan entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long floorplansID = entity.getFloorplansID();
        if (floorplansID != null) {
            stmt.bindLong(2, floorplansID);
        }
 
        String homeId = entity.getHomeId();
        if (homeId != null) {
            stmt.bindString(3, homeId);
        }
 
        String floorplanNo = entity.getFloorplanNo();
        if (floorplanNo != null) {
            stmt.bindString(4, floorplanNo);
        }
 
        String floorNo = entity.getFloorNo();
        if (floorNo != null) {
            stmt.bindString(5, floorNo);
        }
 
        String floorplanImageURL = entity.getFloorplanImageURL();
        if (floorplanImageURL != null) {
            stmt.bindString(6, floorplanImageURL);
        }
 
        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(7, isUse);
        }
    }

    @Override
    protected final void attachEntity(TbFloorPlan entity) {
        // After the base attach step, the entity receives the session kept in the daoSession
        // field.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbFloorPlan readEntity(Cursor cursor, int offset) {
        // Each SQL NULL becomes a Java null, so an empty FLOORPLANS_ID stays null rather than
        // taking the value getLong would give.
        TbFloorPlan entity = new TbFloorPlan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // floorplansID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // homeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // floorplanNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // floorNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // floorplanImageURL
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // isUse
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbFloorPlan entity, int offset) {
        // This fills an existing object in place, using the same offset-plus-ordinal positions as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFloorplansID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHomeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFloorplanNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFloorNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFloorplanImageURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsUse(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbFloorPlan entity, long rowId) {
        // This writes the rowid SQLite gave the inserted row back into the entity, so its key
        // matches the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbFloorPlan entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbFloorPlan entity) {
        // Unlike getKey, this has no null check, so the entity passed must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Internal query to resolve the "floorplans" to-many relationship of TbHouseSetting.
     * TbFloorPlan has no tbHouseSettingID column, the join property the relation names;
     * the house's key is matched against floorplansID instead.
     */
    public List<TbFloorPlan> _queryTbHouseSetting_Floorplans(Long floorplansID) {
        // The lock covers only the lazy build, so two threads cannot both create and assign the
        // shared query; running the query happens outside it.
        synchronized (this) {
            if (tbHouseSetting_FloorplansQuery == null) {
                QueryBuilder<TbFloorPlan> queryBuilder = queryBuilder();
                // eq(null) creates query parameter 0 on FLOORPLANS_ID, and each call sets its
                // value through setParameter below.
                queryBuilder.where(Properties.FloorplansID.eq(null));
                tbHouseSetting_FloorplansQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance tied to the calling thread, so setting parameter 0
        // here does not change a query running on another thread.
        Query<TbFloorPlan> query = tbHouseSetting_FloorplansQuery.forCurrentThread();
        query.setParameter(0, floorplansID);
        // Example: an argument of 7 returns every TB_FLOOR_PLAN row whose FLOORPLANS_ID is 7,
        // whatever its _id.
        return query.list();
    }

}
