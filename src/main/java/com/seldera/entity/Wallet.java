/*
 * One row of the WALLET table as plain fields, filled by WalletDao through the full constructor or
 * the setters, plus a lazily loaded link to the CurrencyType row named by currencyTypeId. The link
 * needs the DaoSession that WalletDao.attachEntity hands over through __setDaoSession, and on a
 * wallet that never got one, getCurrencyType throws. currencyType__resolvedKey records which id
 * the cached CurrencyType belongs to, so setCurrencyTypeId makes the next getCurrencyType reload,
 * while setCurrencyType changes the object, the id and the cache key together.
 */
package com.seldera.entity;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WALLET".
 */
public class Wallet {

    private Long id;
    private String coinType;
    private String keyId;
    private Integer keyIndex;
    private String label;
    private String address;
    private String currency;
    private String isNeedUpdate;
    private Long currencyTypeId;

    /**
     * The CurrencyType last loaded or set; it is valid only while currencyType__resolvedKey equals
     * currencyTypeId.
     */
    private CurrencyType currencyType;
    /**
     * The id the cached currencyType was resolved for; null means nothing is resolved yet, so a
     * wallet whose currencyTypeId is null loads again on every call.
     */
    private Long currencyType__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The argument order follows the table's column order, which WalletDao.readEntity relies on
     * when it builds a Wallet from a cursor row.
     */
    public Wallet(Long id, String coinType, String keyId, Integer keyIndex, String label, String address, String currency, String isNeedUpdate, Long currencyTypeId) {
        this.id = id;
        this.coinType = coinType;
        this.keyId = keyId;
        this.keyIndex = keyIndex;
        this.label = label;
        this.address = address;
        this.currency = currency;
        this.isNeedUpdate = isNeedUpdate;
        this.currencyTypeId = currencyTypeId;
    }

    public Wallet() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCoinType() {
        return this.coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getKeyId() {
        return this.keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public Integer getKeyIndex() {
        return this.keyIndex;
    }

    public void setKeyIndex(Integer keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getIsNeedUpdate() {
        return this.isNeedUpdate;
    }

    public void setIsNeedUpdate(String isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public Long getCurrencyTypeId() {
        return this.currencyTypeId;
    }

    public void setCurrencyTypeId(Long currencyTypeId) {
        this.currencyTypeId = currencyTypeId;
    }

    /** To-one relationship, resolved on first access. */
    public CurrencyType getCurrencyType() {
        Long __key = this.currencyTypeId;
        // Reloads when the foreign key has changed since the last resolve: for example, it was
        // cached for id 3, then setCurrencyTypeId(5) was called, so load(5) runs.
        if (currencyType__resolvedKey == null || !currencyType__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CurrencyTypeDao targetDao = daoSession.getCurrencyTypeDao();
            CurrencyType currencyTypeNew = targetDao.load(__key);
            // The load runs outside the lock; only the object and its key are written together, so
            // they are stored as a matching pair.
            synchronized (this) {
                currencyType = currencyTypeNew;
                currencyType__resolvedKey = __key;
            }
        }
        return currencyType;
    }

    public void setCurrencyType(CurrencyType currencyType) {
        synchronized (this) {
            this.currencyType = currencyType;
            // Passing null clears the foreign key as well; marking that key as resolved keeps the
            // next getCurrencyType from reloading.
            currencyTypeId = currencyType == null ? null : currencyType.getId();
            currencyType__resolvedKey = currencyTypeId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
