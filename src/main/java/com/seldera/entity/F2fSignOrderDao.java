/*
 * Maps F2fSignOrder objects to the F2F_SIGN_ORDER table through greenDAO's AbstractDao. All
 * twenty-four fields are stored as nullable TEXT columns named exactly like the fields. The table
 * has no primary key, so the key type is Void and readKey, getKey and hasKey all report no key;
 * the only constraint is UNIQUE on salt. Writes go through the two bindValues overloads and reads
 * through readEntity, and both depend on the same column positions: property ordinal n is bind
 * index n + 1 and cursor column offset + n.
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
 * DAO for table "F2F_SIGN_ORDER".
*/
public class F2fSignOrderDao extends AbstractDao<F2fSignOrder, Void> {

    public static final String TABLENAME = "F2F_SIGN_ORDER";

    /**
     * Properties of entity F2fSignOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike COIN and CURRENCY_TYPE, column names keep each field's camelCase spelling, so
         * queries must use exchangeAddress and not EXCHANGE_ADDRESS. No property has the
         * primary-key flag set.
         */
        public final static Property ExchangeAddress = new Property(0, String.class, "exchangeAddress", false, "exchangeAddress");
        /**
         * Numbers, times and dates are all kept as String, so the database compares them as text.
         * For example, ordering by expirationTimeSeconds would put "100" before "99" because the
         * first differing character decides.
         */
        public final static Property ExpirationTimeSeconds = new Property(1, String.class, "expirationTimeSeconds", false, "expirationTimeSeconds");
        public final static Property FeeRecipientAddress = new Property(2, String.class, "feeRecipientAddress", false, "feeRecipientAddress");
        public final static Property MakerAddress = new Property(3, String.class, "makerAddress", false, "makerAddress");
        /**
         * Amounts are text too, so each one keeps its digits exactly as written. SQL sums or
         * numeric comparisons on these columns would need a cast.
         */
        public final static Property MakerAssetAmount = new Property(4, String.class, "makerAssetAmount", false, "makerAssetAmount");
        public final static Property MakerAssetData = new Property(5, String.class, "makerAssetData", false, "makerAssetData");
        public final static Property MakerFee = new Property(6, String.class, "makerFee", false, "makerFee");
        /**
         * salt is the one column with a constraint: UNIQUE in CREATE TABLE, so two orders with the
         * same non-null salt cannot both be stored.
         */
        public final static Property Salt = new Property(7, String.class, "salt", false, "salt");
        public final static Property SenderAddress = new Property(8, String.class, "senderAddress", false, "senderAddress");
        public final static Property Signature = new Property(9, String.class, "signature", false, "signature");
        public final static Property TakerAddress = new Property(10, String.class, "takerAddress", false, "takerAddress");
        public final static Property TakerAssetAmount = new Property(11, String.class, "takerAssetAmount", false, "takerAssetAmount");
        public final static Property TakerAssetData = new Property(12, String.class, "takerAssetData", false, "takerAssetData");
        public final static Property TakerFee = new Property(13, String.class, "takerFee", false, "takerFee");
        /**
         * addressIndex is a String as well, so an index of 10 is stored as the text "10".
         */
        public final static Property AddressIndex = new Property(14, String.class, "addressIndex", false, "addressIndex");
        /**
         * Creation date and time are separate text columns; nothing in this class combines or
         * parses them.
         */
        public final static Property CreatedDate = new Property(15, String.class, "createdDate", false, "createdDate");
        public final static Property CreatedTime = new Property(16, String.class, "createdTime", false, "createdTime");
        public final static Property MakerTokenAmount = new Property(17, String.class, "makerTokenAmount", false, "makerTokenAmount");
        public final static Property MakerTokenName = new Property(18, String.class, "makerTokenName", false, "makerTokenName");
        /**
         * status is free text, and this class checks none of its values.
         */
        public final static Property Status = new Property(19, String.class, "status", false, "status");
        public final static Property TakerTokenAmount = new Property(20, String.class, "takerTokenAmount", false, "takerTokenAmount");
        public final static Property TakerTokenName = new Property(21, String.class, "takerTokenName", false, "takerTokenName");
        /**
         * The two coin-type columns sit last, at ordinals 22 and 23, so they bind at indexes 23
         * and 24.
         */
        public final static Property MakerCoinType = new Property(22, String.class, "makerCoinType", false, "makerCoinType");
        public final static Property TakerCoinType = new Property(23, String.class, "takerCoinType", false, "takerCoinType");
    }


    /**
     * DaoConfig carries the table name, columns and statement cache that AbstractDao works from;
     * this class adds only the row mapping.
     */
    public F2fSignOrderDao(DaoConfig config) {
        super(config);
    }
    
    public F2fSignOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, which leaves an existing table as it is; false makes execSQL
        // fail when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, so SQLite gives each row only its hidden rowid, which
        // this DAO never reads. The UNIQUE constraint on salt still lets several rows have a NULL
        // salt, because SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"F2F_SIGN_ORDER\" (" + //
                "\"exchangeAddress\" TEXT," + // 0: exchangeAddress
                "\"expirationTimeSeconds\" TEXT," + // 1: expirationTimeSeconds
                "\"feeRecipientAddress\" TEXT," + // 2: feeRecipientAddress
                "\"makerAddress\" TEXT," + // 3: makerAddress
                "\"makerAssetAmount\" TEXT," + // 4: makerAssetAmount
                "\"makerAssetData\" TEXT," + // 5: makerAssetData
                "\"makerFee\" TEXT," + // 6: makerFee
                "\"salt\" TEXT UNIQUE ," + // 7: salt
                "\"senderAddress\" TEXT," + // 8: senderAddress
                "\"signature\" TEXT," + // 9: signature
                "\"takerAddress\" TEXT," + // 10: takerAddress
                "\"takerAssetAmount\" TEXT," + // 11: takerAssetAmount
                "\"takerAssetData\" TEXT," + // 12: takerAssetData
                "\"takerFee\" TEXT," + // 13: takerFee
                "\"addressIndex\" TEXT," + // 14: addressIndex
                "\"createdDate\" TEXT," + // 15: createdDate
                "\"createdTime\" TEXT," + // 16: createdTime
                "\"makerTokenAmount\" TEXT," + // 17: makerTokenAmount
                "\"makerTokenName\" TEXT," + // 18: makerTokenName
                "\"status\" TEXT," + // 19: status
                "\"takerTokenAmount\" TEXT," + // 20: takerTokenAmount
                "\"takerTokenName\" TEXT," + // 21: takerTokenName
                "\"makerCoinType\" TEXT," + // 22: makerCoinType
                "\"takerCoinType\" TEXT);"); // 23: takerCoinType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"F2F_SIGN_ORDER\"";
        db.execSQL(sql);
    }

    /**
     * Copies all twenty-four fields in property order. greenDAO uses this overload with its
     * DatabaseStatement wrapper and the next one with a raw Android SQLiteStatement, so both must
     * keep the same index for each field.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, F2fSignOrder entity) {
        // Statements are reused, and SQLite keeps old bindings between executions. Clearing sets
        // every parameter to NULL, so each null field skipped by its check below is stored as NULL
        // rather than the previous order's value.
        stmt.clearBindings();
 
        // exchangeAddress, at ordinal 0, binds at index 1. Each later block follows the same rule,
        // up to takerCoinType at index 24.
        String exchangeAddress = entity.getExchangeAddress();
        if (exchangeAddress != null) {
            stmt.bindString(1, exchangeAddress);
        }
 
        String expirationTimeSeconds = entity.getExpirationTimeSeconds();
        if (expirationTimeSeconds != null) {
            stmt.bindString(2, expirationTimeSeconds);
        }
 
        String feeRecipientAddress = entity.getFeeRecipientAddress();
        if (feeRecipientAddress != null) {
            stmt.bindString(3, feeRecipientAddress);
        }
 
        String makerAddress = entity.getMakerAddress();
        if (makerAddress != null) {
            stmt.bindString(4, makerAddress);
        }
 
        String makerAssetAmount = entity.getMakerAssetAmount();
        if (makerAssetAmount != null) {
            stmt.bindString(5, makerAssetAmount);
        }
 
        String makerAssetData = entity.getMakerAssetData();
        if (makerAssetData != null) {
            stmt.bindString(6, makerAssetData);
        }
 
        String makerFee = entity.getMakerFee();
        if (makerFee != null) {
            stmt.bindString(7, makerFee);
        }
 
        // A null salt is stored as NULL and never collides with another row. A repeated non-null
        // salt makes the insert fail on the UNIQUE constraint.
        String salt = entity.getSalt();
        if (salt != null) {
            stmt.bindString(8, salt);
        }
 
        String senderAddress = entity.getSenderAddress();
        if (senderAddress != null) {
            stmt.bindString(9, senderAddress);
        }
 
        // The signature is bound as the text held by the entity; nothing here checks or transforms
        // it.
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(10, signature);
        }
 
        String takerAddress = entity.getTakerAddress();
        if (takerAddress != null) {
            stmt.bindString(11, takerAddress);
        }
 
        String takerAssetAmount = entity.getTakerAssetAmount();
        if (takerAssetAmount != null) {
            stmt.bindString(12, takerAssetAmount);
        }
 
        String takerAssetData = entity.getTakerAssetData();
        if (takerAssetData != null) {
            stmt.bindString(13, takerAssetData);
        }
 
        String takerFee = entity.getTakerFee();
        if (takerFee != null) {
            stmt.bindString(14, takerFee);
        }
 
        String addressIndex = entity.getAddressIndex();
        if (addressIndex != null) {
            stmt.bindString(15, addressIndex);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(16, createdDate);
        }
 
        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(17, createdTime);
        }
 
        String makerTokenAmount = entity.getMakerTokenAmount();
        if (makerTokenAmount != null) {
            stmt.bindString(18, makerTokenAmount);
        }
 
        String makerTokenName = entity.getMakerTokenName();
        if (makerTokenName != null) {
            stmt.bindString(19, makerTokenName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(20, status);
        }
 
        String takerTokenAmount = entity.getTakerTokenAmount();
        if (takerTokenAmount != null) {
            stmt.bindString(21, takerTokenAmount);
        }
 
        String takerTokenName = entity.getTakerTokenName();
        if (takerTokenName != null) {
            stmt.bindString(22, takerTokenName);
        }
 
        String makerCoinType = entity.getMakerCoinType();
        if (makerCoinType != null) {
            stmt.bindString(23, makerCoinType);
        }
 
        // takerCoinType, at ordinal 23, is the last parameter at index 24. The statement must have
        // 24 placeholders for these indexes to be in range.
        String takerCoinType = entity.getTakerCoinType();
        if (takerCoinType != null) {
            stmt.bindString(24, takerCoinType);
        }
    }

    /**
     * Mirrors the overload above for Android's SQLiteStatement; a change to one must be made to
     * the other as well.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, F2fSignOrder entity) {
        // Cleared for the same reason as above: the compiled statement is reused across orders.
        stmt.clearBindings();
 
        String exchangeAddress = entity.getExchangeAddress();
        if (exchangeAddress != null) {
            stmt.bindString(1, exchangeAddress);
        }
 
        String expirationTimeSeconds = entity.getExpirationTimeSeconds();
        if (expirationTimeSeconds != null) {
            stmt.bindString(2, expirationTimeSeconds);
        }
 
        String feeRecipientAddress = entity.getFeeRecipientAddress();
        if (feeRecipientAddress != null) {
            stmt.bindString(3, feeRecipientAddress);
        }
 
        String makerAddress = entity.getMakerAddress();
        if (makerAddress != null) {
            stmt.bindString(4, makerAddress);
        }
 
        String makerAssetAmount = entity.getMakerAssetAmount();
        if (makerAssetAmount != null) {
            stmt.bindString(5, makerAssetAmount);
        }
 
        String makerAssetData = entity.getMakerAssetData();
        if (makerAssetData != null) {
            stmt.bindString(6, makerAssetData);
        }
 
        String makerFee = entity.getMakerFee();
        if (makerFee != null) {
            stmt.bindString(7, makerFee);
        }
 
        String salt = entity.getSalt();
        if (salt != null) {
            stmt.bindString(8, salt);
        }
 
        String senderAddress = entity.getSenderAddress();
        if (senderAddress != null) {
            stmt.bindString(9, senderAddress);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(10, signature);
        }
 
        String takerAddress = entity.getTakerAddress();
        if (takerAddress != null) {
            stmt.bindString(11, takerAddress);
        }
 
        String takerAssetAmount = entity.getTakerAssetAmount();
        if (takerAssetAmount != null) {
            stmt.bindString(12, takerAssetAmount);
        }
 
        String takerAssetData = entity.getTakerAssetData();
        if (takerAssetData != null) {
            stmt.bindString(13, takerAssetData);
        }
 
        String takerFee = entity.getTakerFee();
        if (takerFee != null) {
            stmt.bindString(14, takerFee);
        }
 
        String addressIndex = entity.getAddressIndex();
        if (addressIndex != null) {
            stmt.bindString(15, addressIndex);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(16, createdDate);
        }
 
        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(17, createdTime);
        }
 
        String makerTokenAmount = entity.getMakerTokenAmount();
        if (makerTokenAmount != null) {
            stmt.bindString(18, makerTokenAmount);
        }
 
        String makerTokenName = entity.getMakerTokenName();
        if (makerTokenName != null) {
            stmt.bindString(19, makerTokenName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(20, status);
        }
 
        String takerTokenAmount = entity.getTakerTokenAmount();
        if (takerTokenAmount != null) {
            stmt.bindString(21, takerTokenAmount);
        }
 
        String takerTokenName = entity.getTakerTokenName();
        if (takerTokenName != null) {
            stmt.bindString(22, takerTokenName);
        }
 
        String makerCoinType = entity.getMakerCoinType();
        if (makerCoinType != null) {
            stmt.bindString(23, makerCoinType);
        }
 
        String takerCoinType = entity.getTakerCoinType();
        if (takerCoinType != null) {
            stmt.bindString(24, takerCoinType);
        }
    }

    /**
     * There is no key column, so nothing is read from the row and null is returned whatever the
     * offset.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Builds a new order from the row starting at offset, so column offset + n fills the field
     * with ordinal n. For example, with an offset of 4 from a joined query, salt comes from column
     * 11.
     */
    @Override
    public F2fSignOrder readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order. Because all twenty-four are String, swapping two of them
        // would still compile but would mix up fields.
        F2fSignOrder entity = new F2fSignOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // exchangeAddress
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // expirationTimeSeconds
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // feeRecipientAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // makerAddress
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // makerAssetAmount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // makerAssetData
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // makerFee
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // salt
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // senderAddress
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // signature
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // takerAddress
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // takerAssetAmount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // takerAssetData
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // takerFee
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // addressIndex
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // createdDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // makerTokenAmount
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // makerTokenName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // status
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // takerTokenAmount
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // takerTokenName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // makerCoinType
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // takerCoinType
        );
        return entity;
    }
     
    /**
     * Refills an existing order in place, using the same offsets and null handling as the
     * constructing form, so any column change must be made in both.
     */
    @Override
    public void readEntity(Cursor cursor, F2fSignOrder entity, int offset) {
        // isNull turns SQL NULL into Java null for each field, matching the NULLs left by the
        // skipped bindings on write.
        entity.setExchangeAddress(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExpirationTimeSeconds(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeeRecipientAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMakerAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMakerAssetAmount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMakerAssetData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMakerFee(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSalt(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSenderAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSignature(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTakerAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTakerAssetAmount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTakerAssetData(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTakerFee(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAddressIndex(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreatedDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreatedTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMakerTokenAmount(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMakerTokenName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setStatus(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTakerTokenAmount(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTakerTokenName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMakerCoinType(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // takerCoinType reads from offset + 23, the last of the 24 columns this entity occupies in
        // the row.
        entity.setTakerCoinType(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /**
     * Called after an insert with SQLite's row id. The entity has no field to receive it, so the
     * id is discarded.
     */
    @Override
    protected final Void updateKeyAfterInsert(F2fSignOrder entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * Orders carry no key value, so this returns null even for a non-null entity.
     */
    @Override
    public Void getKey(F2fSignOrder entity) {
        return null;
    }

    /**
     * Always false, since no field serves as a key.
     */
    @Override
    public boolean hasKey(F2fSignOrder entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
