/*
 * Maps TbCoordinator objects to rows of a 22-column SQLite table and back, as a greenDAO
 * AbstractDao subclass keyed by a Long id. The static createTable and dropTable methods manage the
 * schema. The base class calls bindValues to fill insert and update statements, readKey and
 * readEntity to turn cursor rows into objects, and updateKeyAfterInsert to store the new row id on
 * the entity. Every column is tied together by position: property ordinal n is cursor column
 * offset+n and statement parameter n+1. A new column therefore has to go in at the same position
 * in Properties, createTable, both bindValues overloads and both readEntity methods.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TB_COORDINATOR".
*/
public class TbCoordinatorDao extends AbstractDao<TbCoordinator, Long> {

    /**
     * Table name the schema methods use; it must match the quoted name written into the CREATE and
     * DROP statements, which repeat it rather than read this constant.
     */
    public static final String TABLENAME = "TB_COORDINATOR";

    /**
     * Properties of entity TbCoordinator.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and SQL column
         * name. Only Id is flagged as the key, and its column is "_id" rather than its field name,
         * so queries must go through these constants instead of guessing column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductModel = new Property(1, String.class, "productModel", false, "PRODUCT_MODEL");
        /**
         * The ThinkID column is declared NOT NULL UNIQUE, so it is the one text field that
         * identifies a row apart from the numeric id.
         */
        public final static Property ThinkID = new Property(2, String.class, "thinkID", false, "THINK_ID");
        public final static Property TerminalSequence = new Property(3, String.class, "terminalSequence", false, "TERMINAL_SEQUENCE");
        public final static Property CoordSequence = new Property(4, String.class, "coordSequence", false, "COORD_SEQUENCE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property ProductType = new Property(6, String.class, "productType", false, "PRODUCT_TYPE");
        public final static Property ProducerLogoUrl = new Property(7, String.class, "producerLogoUrl", false, "PRODUCER_LOGO_URL");
        public final static Property ProducerLogoScsUrl = new Property(8, String.class, "producerLogoScsUrl", false, "PRODUCER_LOGO_SCS_URL");
        public final static Property ProductLogoUrl = new Property(9, String.class, "productLogoUrl", false, "PRODUCT_LOGO_URL");
        public final static Property ProductImgUrl = new Property(10, String.class, "productImgUrl", false, "PRODUCT_IMG_URL");
        public final static Property Percent = new Property(11, String.class, "percent", false, "PERCENT");
        /**
         * OrderNo is the only primitive property; it is stored as an INTEGER NOT NULL column and
         * can never read back as null.
         */
        public final static Property OrderNo = new Property(12, int.class, "orderNo", false, "ORDER_NO");
        public final static Property MasterSequence = new Property(13, String.class, "masterSequence", false, "MASTER_SEQUENCE");
        public final static Property IsSlave = new Property(14, String.class, "isSlave", false, "IS_SLAVE");
        public final static Property CurVersion = new Property(15, String.class, "curVersion", false, "CUR_VERSION");
        public final static Property HasUpgrade = new Property(16, String.class, "hasUpgrade", false, "HAS_UPGRADE");
        public final static Property IsRestriction = new Property(17, String.class, "isRestriction", false, "IS_RESTRICTION");
        public final static Property ModelName = new Property(18, String.class, "modelName", false, "MODEL_NAME");
        public final static Property PhysicalNum = new Property(19, String.class, "physicalNum", false, "PHYSICAL_NUM");
        public final static Property IsBindingWs = new Property(20, String.class, "isBindingWs", false, "IS_BINDING_WS");
        public final static Property IsRecommend = new Property(21, String.class, "isRecommend", false, "IS_RECOMMEND");
    };


    /**
     * Builds the DAO from the table configuration alone, without a session.
     */
    public TbCoordinatorDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with a DaoSession so the base class can tie loaded entities to that session.
     */
    public TbCoordinatorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this against a database that already has the table
        // leaves it untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. With _id as INTEGER PRIMARY KEY
        // AUTOINCREMENT, SQLite picks the key when the id is left NULL. Because THINK_ID is
        // UNIQUE, a plain insert of a second row with an existing thinkID fails on the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_COORDINATOR\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_MODEL\" TEXT," + // 1: productModel
                "\"THINK_ID\" TEXT NOT NULL UNIQUE ," + // 2: thinkID
                "\"TERMINAL_SEQUENCE\" TEXT," + // 3: terminalSequence
                "\"COORD_SEQUENCE\" TEXT," + // 4: coordSequence
                "\"NAME\" TEXT," + // 5: name
                "\"PRODUCT_TYPE\" TEXT," + // 6: productType
                "\"PRODUCER_LOGO_URL\" TEXT," + // 7: producerLogoUrl
                "\"PRODUCER_LOGO_SCS_URL\" TEXT," + // 8: producerLogoScsUrl
                "\"PRODUCT_LOGO_URL\" TEXT," + // 9: productLogoUrl
                "\"PRODUCT_IMG_URL\" TEXT," + // 10: productImgUrl
                "\"PERCENT\" TEXT," + // 11: percent
                "\"ORDER_NO\" INTEGER NOT NULL ," + // 12: orderNo
                "\"MASTER_SEQUENCE\" TEXT," + // 13: masterSequence
                "\"IS_SLAVE\" TEXT," + // 14: isSlave
                "\"CUR_VERSION\" TEXT," + // 15: curVersion
                "\"HAS_UPGRADE\" TEXT," + // 16: hasUpgrade
                "\"IS_RESTRICTION\" TEXT," + // 17: isRestriction
                "\"MODEL_NAME\" TEXT," + // 18: modelName
                "\"PHYSICAL_NUM\" TEXT," + // 19: physicalNum
                "\"IS_BINDING_WS\" TEXT," + // 20: isBindingWs
                "\"IS_RECOMMEND\" TEXT);"); // 21: isRecommend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_COORDINATOR\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 22 for the wrapped DatabaseStatement; each index is the Properties
     * ordinal plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TbCoordinator entity) {
        // Prepared statements keep their bindings between uses, so clearing first makes every
        // field skipped below bind as SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which lets SQLite assign the next key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productModel = entity.getProductModel();
        if (productModel != null) {
            stmt.bindString(2, productModel);
        }
        // ThinkID is bound with no null check because its column is NOT NULL, so the entity must
        // carry a thinkID before it is written; Android's bindString rejects a null value.
        stmt.bindString(3, entity.getThinkID());
 
        String terminalSequence = entity.getTerminalSequence();
        if (terminalSequence != null) {
            stmt.bindString(4, terminalSequence);
        }
 
        String coordSequence = entity.getCoordSequence();
        if (coordSequence != null) {
            stmt.bindString(5, coordSequence);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(7, productType);
        }
 
        String producerLogoUrl = entity.getProducerLogoUrl();
        if (producerLogoUrl != null) {
            stmt.bindString(8, producerLogoUrl);
        }
 
        String producerLogoScsUrl = entity.getProducerLogoScsUrl();
        if (producerLogoScsUrl != null) {
            stmt.bindString(9, producerLogoScsUrl);
        }
 
        String productLogoUrl = entity.getProductLogoUrl();
        if (productLogoUrl != null) {
            stmt.bindString(10, productLogoUrl);
        }
 
        String productImgUrl = entity.getProductImgUrl();
        if (productImgUrl != null) {
            stmt.bindString(11, productImgUrl);
        }
 
        String percent = entity.getPercent();
        if (percent != null) {
            stmt.bindString(12, percent);
        }
        // The int orderNo widens to long for bindLong and is always bound, matching its NOT NULL
        // column.
        stmt.bindLong(13, entity.getOrderNo());
 
        String masterSequence = entity.getMasterSequence();
        if (masterSequence != null) {
            stmt.bindString(14, masterSequence);
        }
 
        String isSlave = entity.getIsSlave();
        if (isSlave != null) {
            stmt.bindString(15, isSlave);
        }
 
        String curVersion = entity.getCurVersion();
        if (curVersion != null) {
            stmt.bindString(16, curVersion);
        }
 
        String hasUpgrade = entity.getHasUpgrade();
        if (hasUpgrade != null) {
            stmt.bindString(17, hasUpgrade);
        }
 
        String isRestriction = entity.getIsRestriction();
        if (isRestriction != null) {
            stmt.bindString(18, isRestriction);
        }
 
        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(19, modelName);
        }
 
        String physicalNum = entity.getPhysicalNum();
        if (physicalNum != null) {
            stmt.bindString(20, physicalNum);
        }
 
        String isBindingWs = entity.getIsBindingWs();
        if (isBindingWs != null) {
            stmt.bindString(21, isBindingWs);
        }
 
        // Parameter 22 is the last column; the parameter count here has to equal the column count
        // in createTable.
        String isRecommend = entity.getIsRecommend();
        if (isRecommend != null) {
            stmt.bindString(22, isRecommend);
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload but on a raw Android SQLiteStatement;
     * the two must stay identical in index order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbCoordinator entity) {
        // Clears leftover bindings for the same reason as in the other overload, so null fields
        // become NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productModel = entity.getProductModel();
        if (productModel != null) {
            stmt.bindString(2, productModel);
        }
        // ThinkID again has no null guard; a null value here fails at bind time instead of
        // reaching the NOT NULL constraint.
        stmt.bindString(3, entity.getThinkID());
 
        String terminalSequence = entity.getTerminalSequence();
        if (terminalSequence != null) {
            stmt.bindString(4, terminalSequence);
        }
 
        String coordSequence = entity.getCoordSequence();
        if (coordSequence != null) {
            stmt.bindString(5, coordSequence);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(7, productType);
        }
 
        String producerLogoUrl = entity.getProducerLogoUrl();
        if (producerLogoUrl != null) {
            stmt.bindString(8, producerLogoUrl);
        }
 
        String producerLogoScsUrl = entity.getProducerLogoScsUrl();
        if (producerLogoScsUrl != null) {
            stmt.bindString(9, producerLogoScsUrl);
        }
 
        String productLogoUrl = entity.getProductLogoUrl();
        if (productLogoUrl != null) {
            stmt.bindString(10, productLogoUrl);
        }
 
        String productImgUrl = entity.getProductImgUrl();
        if (productImgUrl != null) {
            stmt.bindString(11, productImgUrl);
        }
 
        String percent = entity.getPercent();
        if (percent != null) {
            stmt.bindString(12, percent);
        }
        // OrderNo goes to parameter 13, which is ordinal 12 plus one.
        stmt.bindLong(13, entity.getOrderNo());
 
        String masterSequence = entity.getMasterSequence();
        if (masterSequence != null) {
            stmt.bindString(14, masterSequence);
        }
 
        String isSlave = entity.getIsSlave();
        if (isSlave != null) {
            stmt.bindString(15, isSlave);
        }
 
        String curVersion = entity.getCurVersion();
        if (curVersion != null) {
            stmt.bindString(16, curVersion);
        }
 
        String hasUpgrade = entity.getHasUpgrade();
        if (hasUpgrade != null) {
            stmt.bindString(17, hasUpgrade);
        }
 
        String isRestriction = entity.getIsRestriction();
        if (isRestriction != null) {
            stmt.bindString(18, isRestriction);
        }
 
        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(19, modelName);
        }
 
        String physicalNum = entity.getPhysicalNum();
        if (physicalNum != null) {
            stmt.bindString(20, physicalNum);
        }
 
        String isBindingWs = entity.getIsBindingWs();
        if (isBindingWs != null) {
            stmt.bindString(21, isBindingWs);
        }
 
        String isRecommend = entity.getIsRecommend();
        if (isRecommend != null) {
            stmt.bindString(22, isRecommend);
        }
    }

    /**
     * Reads only the key column, at the given offset. For example, with offset 0 it reads column
     * 0, and a NULL there gives null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check is needed because getLong on a NULL column returns 0, which could be
        // mistaken for a real key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TbCoordinator readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+21; the positional arguments must
        // follow the constructor's parameter order. Nullable columns are checked with isNull
        // first. ThinkID and orderNo are read directly because their columns are NOT NULL. For
        // instance, with offset 22 the id comes from column 22 and isRecommend from column 43.
        TbCoordinator entity = new TbCoordinator(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productModel
            cursor.getString(offset + 2), // thinkID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // terminalSequence
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coordSequence
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // productType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // producerLogoUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // producerLogoScsUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // productLogoUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // productImgUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // percent
            cursor.getInt(offset + 12), // orderNo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // masterSequence
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // isSlave
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // curVersion
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // hasUpgrade
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // isRestriction
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // modelName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // physicalNum
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // isBindingWs
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // isRecommend
        );
        // The entity is returned as built, with the id taken from the row.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbCoordinator entity, int offset) {
        // Overwrites every field of an existing entity from the same column positions as the
        // constructor path; a NULL column sets the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductModel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // ThinkID is read without an isNull check, matching its NOT NULL column.
        entity.setThinkID(cursor.getString(offset + 2));
        entity.setTerminalSequence(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoordSequence(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProducerLogoUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProducerLogoScsUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductLogoUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProductImgUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPercent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // OrderNo uses getInt directly; the column is NOT NULL, so there is no null case to map.
        entity.setOrderNo(cursor.getInt(offset + 12));
        entity.setMasterSequence(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsSlave(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCurVersion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHasUpgrade(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsRestriction(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setModelName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPhysicalNum(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsBindingWs(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsRecommend(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TbCoordinator entity, long rowId) {
        // Stores the row id SQLite returned after an insert, so an entity saved with a null id now
        // holds its assigned key. The same value is returned for the base class to use as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TbCoordinator entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TbCoordinator entity) {
        // Returns false while the id is null, as it is before the first insert fills it in.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be changed in place,
        // which the setter-based readEntity and updateKeyAfterInsert rely on.
        return true;
    }
    
}
