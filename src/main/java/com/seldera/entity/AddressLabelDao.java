/*
 * Maps AddressLabel objects to rows of ADDRESS_LABEL, whose five columns are all text except the
 * integer _id key. createTable and dropTable manage the table. bindValues writes the five fields
 * into statement parameters 1 to 5, and readKey and readEntity read them back from a cursor
 * starting at a given column. The order of Properties, table columns, bind indexes and cursor
 * offsets is one shared contract. This DAO keeps no session and defines no relation queries, since
 * AddressLabel has nothing to resolve lazily.
 */
package com.seldera.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ADDRESS_LABEL".
*/
public class AddressLabelDao extends AbstractDao<AddressLabel, Long> {

    public static final String TABLENAME = "ADDRESS_LABEL";

    /**
     * Properties of entity AddressLabel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 match both the column order in createTable and the cursor offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CardNo = new Property(1, String.class, "cardNo", false, "CARD_NO");
        public final static Property CoinType = new Property(2, String.class, "coinType", false, "COIN_TYPE");
        /**
         * A String property for the ADDRESS column, held in a field named Address inside
         * Properties.
         */
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        public final static Property Label = new Property(4, String.class, "label", false, "LABEL");
    }


    public AddressLabelDao(DaoConfig config) {
        super(config);
    }
    
    public AddressLabelDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the superclass; no field keeps it, because AddressLabel has no
        // relation getters that need it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No UNIQUE constraint is declared, so the same card, coin and address may appear in
        // several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_LABEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CARD_NO\" TEXT," + // 1: cardNo
                "\"COIN_TYPE\" TEXT," + // 2: coinType
                "\"ADDRESS\" TEXT," + // 3: address
                "\"LABEL\" TEXT);"); // 4: label
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_LABEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressLabel entity) {
        // Clearing resets every parameter to NULL, which the null checks below rely on for absent
        // fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cardNo = entity.getCardNo();
        if (cardNo != null) {
            stmt.bindString(2, cardNo);
        }
 
        String coinType = entity.getCoinType();
        if (coinType != null) {
            stmt.bindString(3, coinType);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            // label is the fifth column, so it is bound to parameter 5.
            stmt.bindString(5, label);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressLabel entity) {
        // Same five bindings as above, for the platform statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cardNo = entity.getCardNo();
        if (cardNo != null) {
            stmt.bindString(2, cardNo);
        }
 
        String coinType = entity.getCoinType();
        if (coinType != null) {
            stmt.bindString(3, coinType);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(5, label);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AddressLabel readEntity(Cursor cursor, int offset) {
        // Reading with offset 2 would take id from column 2 and label from column 6.
        AddressLabel entity = new AddressLabel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cardNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coinType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // label
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AddressLabel entity, int offset) {
        // Refreshes an existing instance field by field, in column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCardNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoinType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AddressLabel entity, long rowId) {
        // Copies the database-assigned rowid into id, which becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AddressLabel entity) {
        // A null entity has no key, so null is returned rather than failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddressLabel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this table.
        return true;
    }
    
}
