/*
 * Holds one CHAIN row with its index and the ACCOUNT_ID of its owning account. getAccount and
 * getAddresses load the related Account and the chain's Address rows on demand through the
 * DaoSession that ChainDao sets, so both need an attached entity. The account is cached per
 * accountId and reloaded when that id changes, while the address list is loaded once and kept.
 */
package com.seldera.entity;

import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CHAIN".
 */
public class Chain {

    private Long id;
    private String chainIndex;
    private Long accountId;

    private Account account;
    /**
     * The accountId the cached account was loaded for; null until the first load.
     */
    private Long account__resolvedKey;

    /**
     * Stays null until getAddresses first runs; after that it is reused as is.
     */
    private List<Address> addresses;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Chain(Long id, String chainIndex, Long accountId) {
        this.id = id;
        this.chainIndex = chainIndex;
        this.accountId = accountId;
    }

    public Chain() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChainIndex() {
        return this.chainIndex;
    }

    public void setChainIndex(String chainIndex) {
        this.chainIndex = chainIndex;
    }

    public Long getAccountId() {
        return this.accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    /** To-one relationship, resolved on first access. */
    public Account getAccount() {
        Long __key = this.accountId;
        // A changed accountId triggers a fresh load. A null accountId never counts as resolved, so
        // it queries on every call.
        if (account__resolvedKey == null || !account__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccountDao targetDao = daoSession.getAccountDao();
            Account accountNew = targetDao.load(__key);
            synchronized (this) {
                account = accountNew;
                account__resolvedKey = __key;
            }
        }
        return account;
    }

    /**
     * To-many relationship, resolved on first access (and after detaching the entity). Changes
     * to the to-many relationship are not persisted, make changes to the target entity.
     */
    public List<Address> getAddresses() {
        if (addresses == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AddressDao targetDao = daoSession.getAddressDao();
            // Looks up addresses by this chain's id, so the chain should already have its id, as
            // it does after an insert or load.
            List<Address> addressesNew = targetDao._queryChain_Addresses(id);
            synchronized (this) {
                // Checked again under the lock: if another thread stored a list in the meantime,
                // that list is kept and this one is dropped.
                if (addresses == null) {
                    addresses = addressesNew;
                }
            }
        }
        return addresses;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
