package com.seldera.entity;

import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "HDWALLET".
 */
public class HDWallet {

    private Long id;
    private String coinType;

    private List<Account> accounts;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public HDWallet(Long id, String coinType) {
        this.id = id;
        this.coinType = coinType;
    }

    public HDWallet() {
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

    /**
     * To-many relationship, resolved on first access (and after detaching the entity). Changes
     * to the to-many relationship are not persisted, make changes to the target entity.
     */
    public List<Account> getAccounts() {
        if (accounts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccountDao targetDao = daoSession.getAccountDao();
            List<Account> accountsNew = targetDao._queryHDWallet_Accounts(id);
            synchronized (this) {
                if (accounts == null) {
                    accounts = accountsNew;
                }
            }
        }
        return accounts;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
