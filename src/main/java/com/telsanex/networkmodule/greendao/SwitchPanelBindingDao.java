/*
 * Maps SwitchPanelBinding objects to rows of an eleven-column SQLite table whose key is an
 * autoincrementing integer, through greenDAO's AbstractDao. On insert the base class binds the
 * entity with bindValues. If the entity had no id, SQLite assigns one and updateKeyAfterInsert
 * copies that rowId back into the entity. readKey and both readEntity overloads decode rows from a
 * cursor starting at a given column offset, using the Properties ordinals as positions. A query
 * built once and used through per-thread copies returns every binding whose
 * SWITCH_PANEL_BINDING_ID matches a value, for the SwitchPanelBindings relation of TbCoordSetting.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SWITCH_PANEL_BINDING".
 */
public class SwitchPanelBindingDao extends AbstractDao<SwitchPanelBinding, Long> {

    public static final String TABLENAME = "SWITCH_PANEL_BINDING";

    /**
     * Properties of entity SwitchPanelBinding.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the key flag tie the id field to the _id column. The Long type allows
         * null, which lets SQLite choose the value on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This is the column the relation query below filters on. Unlike _id it is not unique, so
         * several rows may share one value.
         */
        public final static Property SwitchPanelBindingId = new Property(1, Long.class, "switchPanelBindingId", false, "SWITCH_PANEL_BINDING_ID");
        public final static Property SpNo = new Property(2, String.class, "spNo", false, "SP_NO");
        public final static Property PaneltSequence = new Property(3, String.class, "paneltSequence", false, "PANELT_SEQUENCE");
        public final static Property PanelRouteNum = new Property(4, String.class, "panelRouteNum", false, "PANEL_ROUTE_NUM");
        public final static Property BoundType = new Property(5, String.class, "boundType", false, "BOUND_TYPE");
        public final static Property BoundTypeNo = new Property(6, String.class, "boundTypeNo", false, "BOUND_TYPE_NO");
        public final static Property BoundTypeValue = new Property(7, String.class, "boundTypeValue", false, "BOUND_TYPE_VALUE");
        public final static Property BoundValue = new Property(8, String.class, "boundValue", false, "BOUND_VALUE");
        public final static Property State = new Property(9, String.class, "state", false, "STATE");
        public final static Property IsDirectConnection = new Property(10, String.class, "isDirectConnection", false, "IS_DIRECT_CONNECTION");
    }

    /**
     * Created once on first use and shared by all threads; each call works on a per-thread copy
     * obtained through forCurrentThread.
     */
    private Query<SwitchPanelBinding> tbCoordSetting_SwitchPanelBindingsQuery;

    public SwitchPanelBindingDao(DaoConfig config) {
        super(config);
    }

    public SwitchPanelBindingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, which does nothing when
        // the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite pick a value above any id the table has ever used, so the ids
        // of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"SWITCH_PANEL_BINDING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SWITCH_PANEL_BINDING_ID\" INTEGER," + // 1: switchPanelBindingId
                "\"SP_NO\" TEXT," + // 2: spNo
                "\"PANELT_SEQUENCE\" TEXT," + // 3: paneltSequence
                "\"PANEL_ROUTE_NUM\" TEXT," + // 4: panelRouteNum
                "\"BOUND_TYPE\" TEXT," + // 5: boundType
                "\"BOUND_TYPE_NO\" TEXT," + // 6: boundTypeNo
                "\"BOUND_TYPE_VALUE\" TEXT," + // 7: boundTypeValue
                "\"BOUND_VALUE\" TEXT," + // 8: boundValue
                "\"STATE\" TEXT," + // 9: state
                "\"IS_DIRECT_CONNECTION\" TEXT);"); // 10: isDirectConnection
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent makes SQLite report an error through
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SWITCH_PANEL_BINDING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SwitchPanelBinding entity) {
        // Clearing first ensures that every field skipped below as null binds as NULL, rather than
        // as a value from an earlier use of the statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and for an INTEGER PRIMARY KEY column SQLite then
        // generates the id. For example, if the highest id ever used is 7, the new row gets 8.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Unboxing happens only after the null check, so a null never reaches bindLong; a null
        // value leaves the column NULL.
        Long switchPanelBindingId = entity.getSwitchPanelBindingId();
        if (switchPanelBindingId != null) {
            stmt.bindLong(2, switchPanelBindingId);
        }
 
        String spNo = entity.getSpNo();
        if (spNo != null) {
            stmt.bindString(3, spNo);
        }
 
        String paneltSequence = entity.getPaneltSequence();
        if (paneltSequence != null) {
            stmt.bindString(4, paneltSequence);
        }
 
        String panelRouteNum = entity.getPanelRouteNum();
        if (panelRouteNum != null) {
            stmt.bindString(5, panelRouteNum);
        }
 
        String boundType = entity.getBoundType();
        if (boundType != null) {
            stmt.bindString(6, boundType);
        }
 
        String boundTypeNo = entity.getBoundTypeNo();
        if (boundTypeNo != null) {
            stmt.bindString(7, boundTypeNo);
        }
 
        String boundTypeValue = entity.getBoundTypeValue();
        if (boundTypeValue != null) {
            stmt.bindString(8, boundTypeValue);
        }
 
        String boundValue = entity.getBoundValue();
        if (boundValue != null) {
            stmt.bindString(9, boundValue);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(10, state);
        }
 
        String isDirectConnection = entity.getIsDirectConnection();
        if (isDirectConnection != null) {
            stmt.bindString(11, isDirectConnection);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SwitchPanelBinding entity) {
        // Same bindings as the DatabaseStatement overload above, for Android's SQLiteStatement. A
        // new column must be added to both, at parameter index ordinal + 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long switchPanelBindingId = entity.getSwitchPanelBindingId();
        if (switchPanelBindingId != null) {
            stmt.bindLong(2, switchPanelBindingId);
        }
 
        String spNo = entity.getSpNo();
        if (spNo != null) {
            stmt.bindString(3, spNo);
        }
 
        String paneltSequence = entity.getPaneltSequence();
        if (paneltSequence != null) {
            stmt.bindString(4, paneltSequence);
        }
 
        String panelRouteNum = entity.getPanelRouteNum();
        if (panelRouteNum != null) {
            stmt.bindString(5, panelRouteNum);
        }
 
        String boundType = entity.getBoundType();
        if (boundType != null) {
            stmt.bindString(6, boundType);
        }
 
        String boundTypeNo = entity.getBoundTypeNo();
        if (boundTypeNo != null) {
            stmt.bindString(7, boundTypeNo);
        }
 
        String boundTypeValue = entity.getBoundTypeValue();
        if (boundTypeValue != null) {
            stmt.bindString(8, boundTypeValue);
        }
 
        String boundValue = entity.getBoundValue();
        if (boundValue != null) {
            stmt.bindString(9, boundValue);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(10, state);
        }
 
        String isDirectConnection = entity.getIsDirectConnection();
        if (isDirectConnection != null) {
            stmt.bindString(11, isDirectConnection);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; NULL maps to null and a stored
        // id to its Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SwitchPanelBinding readEntity(Cursor cursor, int offset) {
        // Creates the entity from the eleven consecutive columns offset to offset + 10, in
        // Properties order, converting each SQL NULL to Java null.
        SwitchPanelBinding entity = new SwitchPanelBinding( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // switchPanelBindingId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // spNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // paneltSequence
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // panelRouteNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // boundType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // boundTypeNo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // boundTypeValue
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // boundValue
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // state
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // isDirectConnection
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SwitchPanelBinding entity, int offset) {
        // Refreshes an existing object with the same mapping, overwriting every field, with null
        // where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSwitchPanelBindingId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSpNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPaneltSequence(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPanelRouteNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBoundType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBoundTypeNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBoundTypeValue(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBoundValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setState(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsDirectConnection(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SwitchPanelBinding entity, long rowId) {
        // Writes the row id from the database into the entity so later updates and deletes can
        // find the row; the same value becomes the identity key. In the example above, setId(8)
        // runs and 8 is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SwitchPanelBinding entity) {
        // A null entity yields a null key instead of an exception; hasKey below has no such guard.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SwitchPanelBinding entity) {
        // True once the entity has an id, whether the caller set it or it was written back after
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "SwitchPanelBindings" to-many relationship of TbCoordSetting. */
    public List<SwitchPanelBinding> _queryTbCoordSetting_SwitchPanelBindings(Long switchPanelBindingId) {
        // Synchronizing on the DAO lets only one thread build and store the query. The eq(null)
        // condition is a placeholder for parameter 0.
        synchronized (this) {
            if (tbCoordSetting_SwitchPanelBindingsQuery == null) {
                QueryBuilder<SwitchPanelBinding> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SwitchPanelBindingId.eq(null));
                tbCoordSetting_SwitchPanelBindingsQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps the parameter values of concurrent callers apart. The result
        // lists every binding with that SWITCH_PANEL_BINDING_ID, possibly none.
        Query<SwitchPanelBinding> query = tbCoordSetting_SwitchPanelBindingsQuery.forCurrentThread();
        query.setParameter(0, switchPanelBindingId);
        return query.list();
    }

}
