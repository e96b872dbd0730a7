/*
 * Holds one ADDRESS row: its id, index, value and the CHAIN_ID linking it to a Chain. getChain
 * loads that Chain on demand through the DaoSession that AddressDao sets via __setDaoSession. It
 * caches the result against the chainId it was loaded for.
 */
package com.seldera.entity;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ADDRESS".
 */
public class Address {

    private Long id;
    private String addressIndex;
    private String value;
    private Long chainId;

    private Chain chain;
    /**
     * The chainId that chain was loaded for; null means nothing has been loaded yet.
     */
    private Long chain__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Address(Long id, String addressIndex, String value, Long chainId) {
        this.id = id;
        this.addressIndex = addressIndex;
        this.value = value;
        this.chainId = chainId;
    }

    public Address() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddressIndex() {
        return this.addressIndex;
    }

    public void setAddressIndex(String addressIndex) {
        this.addressIndex = addressIndex;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getChainId() {
        return this.chainId;
    }

    public void setChainId(Long chainId) {
        this.chainId = chainId;
    }

    /** To-one relationship, resolved on first access. */
    public Chain getChain() {
        Long __key = this.chainId;
        // Reloads when nothing is cached or chainId has changed since the last load. With chainId
        // null the resolved key stays null, so every call queries again.
        if (chain__resolvedKey == null || !chain__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // An Address built with new and never loaded or inserted through a DAO has no
                // session and fails here.
                throw new DaoException("Entity is detached from DAO context");
            }
            ChainDao targetDao = daoSession.getChainDao();
            Chain chainNew = targetDao.load(__key);
            // The load runs outside the lock; only the two fields are set together, so chain and
            // its key change as a pair.
            synchronized (this) {
                chain = chainNew;
                chain__resolvedKey = __key;
            }
        }
        return chain;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
