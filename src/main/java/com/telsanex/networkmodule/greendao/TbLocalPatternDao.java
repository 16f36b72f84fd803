/*
 * Maps TbLocalPattern objects to TB_LOCAL_PATTERN rows for greenDAO's AbstractDao. It also adds
 * deep loading, which fetches each pattern together with the TbLocalPattSetting row named by its
 * LOCAL_SETTING_ID in one LEFT JOIN query. Plain loads go through readKey and readEntity. Deep
 * loads build a cached join select in getSelectDeep, read the pattern columns first and the
 * setting columns right after them, and then attach the setting to the pattern. The DaoSession
 * given to the two-argument constructor is shared state: attachEntity hands it to patterns, and
 * deep loads reach the setting DAO through it.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattSetting;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "TB_LOCAL_PATTERN".
*/
public class TbLocalPatternDao extends AbstractDao<TbLocalPattern, Long> {

    public static final String TABLENAME = "TB_LOCAL_PATTERN";

    /**
     * Properties of entity TbLocalPattern.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals double as cursor offsets and are one less than bind indexes; for example,
         * LocalSettingId (ordinal 9) is bound at index 10 and read at offset + 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalPatternNo = new Property(1, String.class, "localPatternNo", false, "LOCAL_PATTERN_NO");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property BelongType = new Property(3, String.class, "belongType", false, "BELONG_TYPE");
        public final static Property BelongTypeNo = new Property(4, String.class, "belongTypeNo", false, "BELONG_TYPE_NO");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property IsCustomImage = new Property(6, String.class, "isCustomImage", false, "IS_CUSTOM_IMAGE");
        public final static Property CustomImageURL = new Property(7, String.class, "customImageURL", false, "CUSTOM_IMAGE_URL");
        /**
         * orderNo is a primitive int, unlike every other field, so it can never be null and its
         * column is declared NOT NULL.
         */
        public final static Property OrderNo = new Property(8, int.class, "orderNo", false, "ORDER_NO");
        /**
         * LOCAL_SETTING_ID holds the _id of a TB_LOCAL_PATT_SETTING row, and getSelectDeep joins
         * on it.
         */
        public final static Property LocalSettingId = new Property(9, Long.class, "localSettingId", false, "LOCAL_SETTING_ID");
    }

    /**
     * Stays null when the one-argument constructor is used. In that case getSelectDeep and
     * loadCurrentDeep cannot reach the setting DAO.
     */
    private DaoSession daoSession;

    public TbLocalPatternDao(DaoConfig config) {
        super(config);
    }
    
    public TbLocalPatternDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals. ORDER_NO is the only non-key column
        // declared NOT NULL, which matches its primitive field. No foreign-key constraint is
        // declared on LOCAL_SETTING_ID.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_LOCAL_PATTERN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOCAL_PATTERN_NO\" TEXT," + // 1: localPatternNo
                "\"TYPE\" TEXT," + // 2: type
                "\"BELONG_TYPE\" TEXT," + // 3: belongType
                "\"BELONG_TYPE_NO\" TEXT," + // 4: belongTypeNo
                "\"NAME\" TEXT," + // 5: name
                "\"IS_CUSTOM_IMAGE\" TEXT," + // 6: isCustomImage
                "\"CUSTOM_IMAGE_URL\" TEXT," + // 7: customImageURL
                "\"ORDER_NO\" INTEGER NOT NULL ," + // 8: orderNo
                "\"LOCAL_SETTING_ID\" INTEGER);"); // 9: localSettingId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_LOCAL_PATTERN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbLocalPattern entity) {
        // Statements can be reused across entities, so earlier bindings are cleared. Otherwise a
        // null field would inherit the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so AUTOINCREMENT assigns one on insert. The nullable text
        // fields below follow the same skip-when-null rule.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String localPatternNo = entity.getLocalPatternNo();
        if (localPatternNo != null) {
            stmt.bindString(2, localPatternNo);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String belongType = entity.getBelongType();
        if (belongType != null) {
            stmt.bindString(4, belongType);
        }
 
        String belongTypeNo = entity.getBelongTypeNo();
        if (belongTypeNo != null) {
            stmt.bindString(5, belongTypeNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String isCustomImage = entity.getIsCustomImage();
        if (isCustomImage != null) {
            stmt.bindString(7, isCustomImage);
        }
 
        String customImageURL = entity.getCustomImageURL();
        if (customImageURL != null) {
            stmt.bindString(8, customImageURL);
        }

        // orderNo is always bound, with no null check, so the NOT NULL column never receives NULL.
        stmt.bindLong(9, entity.getOrderNo());
 
        // A null localSettingId is stored as NULL, meaning the pattern points to no setting row.
        Long localSettingId = entity.getLocalSettingId();
        if (localSettingId != null) {
            stmt.bindLong(10, localSettingId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement. Both must bind the same
     * fields at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbLocalPattern entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String localPatternNo = entity.getLocalPatternNo();
        if (localPatternNo != null) {
            stmt.bindString(2, localPatternNo);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String belongType = entity.getBelongType();
        if (belongType != null) {
            stmt.bindString(4, belongType);
        }
 
        String belongTypeNo = entity.getBelongTypeNo();
        if (belongTypeNo != null) {
            stmt.bindString(5, belongTypeNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String isCustomImage = entity.getIsCustomImage();
        if (isCustomImage != null) {
            stmt.bindString(7, isCustomImage);
        }
 
        String customImageURL = entity.getCustomImageURL();
        if (customImageURL != null) {
            stmt.bindString(8, customImageURL);
        }

        stmt.bindLong(9, entity.getOrderNo());
 
        Long localSettingId = entity.getLocalSettingId();
        if (localSettingId != null) {
            stmt.bindLong(10, localSettingId);
        }
    }

    @Override
    protected final void attachEntity(TbLocalPattern entity) {
        // The base class handles the entity first. The pattern then receives the session so it can
        // reach other DAOs through it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbLocalPattern readEntity(Cursor cursor, int offset) {
        // Values are read in column order. Only ORDER_NO skips the isNull test, since its column
        // is NOT NULL and its field is a primitive.
        TbLocalPattern entity = new TbLocalPattern( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localPatternNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // belongType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // belongTypeNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isCustomImage
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // customImageURL
            cursor.getInt(offset + 8), // orderNo
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // localSettingId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbLocalPattern entity, int offset) {
        // Fills an object the caller already holds, field by field, using the same offsets as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalPatternNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBelongType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBelongTypeNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsCustomImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCustomImageURL(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOrderNo(cursor.getInt(offset + 8));
        entity.setLocalSettingId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbLocalPattern entity, long rowId) {
        // Writes the id SQLite assigned back into the pattern. The returned key is what the base
        // class files the entity under.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbLocalPattern entity) {
        // A null entity gives a null key. hasKey below, by contrast, requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbLocalPattern entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Built on first use by getSelectDeep and reused after that.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Both column lists come from getAllColumns, so their order matches the readEntity
            // offsets: the pattern columns under alias T, then the setting columns under alias T0.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTbLocalPattSettingDao().getAllColumns());
            builder.append(" FROM TB_LOCAL_PATTERN T");
            // The LEFT JOIN keeps patterns whose LOCAL_SETTING_ID is NULL or matches no setting.
            // For those rows every T0 column is NULL.
            builder.append(" LEFT JOIN TB_LOCAL_PATT_SETTING T0 ON T.\"LOCAL_SETTING_ID\"=T0.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append their clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TbLocalPattern loadCurrentDeep(Cursor cursor, boolean lock) {
        // The pattern's columns start at position 0, so loadCurrent reads them as an ordinary row.
        // lock tells it whether to lock the identity cache for this read.
        TbLocalPattern entity = loadCurrent(cursor, 0, lock);
        // The setting columns follow the pattern's, so their offset equals the pattern column
        // count. With ten pattern columns, the setting _id sits at position 10 and its last column
        // at 14.
        int offset = getAllColumns().length;

        // The setting DAO reads its own columns from that offset using its own readEntity. The
        // result is then stored on the pattern.
        TbLocalPattSetting localSetting = loadCurrentOther(daoSession.getTbLocalPattSettingDao(), cursor, offset);
        entity.setLocalSetting(localSetting);

        return entity;    
    }

    public TbLocalPattern loadDeep(Long key) {
        // Loading by key needs exactly one primary-key column, and assertSinglePk enforces this.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds the condition on T's primary key, so the key is matched against the pattern table
        // and not the joined one.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound argument, not spliced into the SQL text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no pattern with that id, so the method returns null. More than one row
            // is rejected with an IllegalStateException that reports the count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // The cursor already sits on the single row. It is read with lock true because no lock
            // is held yet.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closing in finally releases the cursor on the null return and on the exception as
            // well.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TbLocalPattern objects. */
    public List<TbLocalPattern> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes the list once. For an empty cursor moveToFirst fails, and the empty list
        // returns without touching the identity cache.
        int count = cursor.getCount();
        List<TbLocalPattern> list = new ArrayList<TbLocalPattern>(count);
        
        if (cursor.moveToFirst()) {
            // The identity cache is locked once for the whole loop, with room reserved for count
            // entries, so each row is read with lock false. The finally block unlocks it even if
            // reading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * The cursor is closed whether the load succeeds or throws, so callers must not use it
     * afterwards.
     */
    protected List<TbLocalPattern> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TbLocalPattern> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the join select, so it should begin with a keyword such
        // as WHERE or ORDER BY and name columns through the T and T0 aliases. selectionArg fills
        // its ? placeholders in order. For example, queryDeep("WHERE T.ORDER_NO > ?", "3") returns
        // the patterns whose order number exceeds 3, each with its setting attached.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
