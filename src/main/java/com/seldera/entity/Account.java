/*
 * Holds one account row (its id, an index kept as text and the id of its HD wallet), plus two
 * relations loaded lazily through the DaoSession that greenDAO attaches with __setDaoSession. Both
 * relation getters need that session and throw DaoException without it. The wallet is loaded again
 * whenever hdWalletId differs from the key it was last loaded for, while the chain list is loaded
 * once and then kept.
 */
package com.seldera.entity;

import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ACCOUNT".
 */
public class Account {

    private Long id;
    private String accountIndex;
    private Long hdWalletId;

    private HDWallet hdWallet;
    /**
     * The hdWalletId that the cached hdWallet was loaded for; null until the first load.
     */
    private Long hdWallet__resolvedKey;

    private List<Chain> chains;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Account(Long id, String accountIndex, Long hdWalletId) {
        this.id = id;
        this.accountIndex = accountIndex;
        this.hdWalletId = hdWalletId;
    }

    public Account() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountIndex() {
        return this.accountIndex;
    }

    public void setAccountIndex(String accountIndex) {
        this.accountIndex = accountIndex;
    }

    public Long getHdWalletId() {
        return this.hdWalletId;
    }

    public void setHdWalletId(Long hdWalletId) {
        this.hdWalletId = hdWalletId;
    }

    /** To-one relationship, resolved on first access. */
    public HDWallet getHdWallet() {
        Long __key = this.hdWalletId;
        // Example: after setHdWalletId(5) on an entity last resolved for 3, the keys differ and
        // wallet 5 is loaded.
        if (hdWallet__resolvedKey == null || !hdWallet__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HDWalletDao targetDao = daoSession.getHDWalletDao();
            HDWallet hdWalletNew = targetDao.load(__key);
            // The wallet and its key are updated together under the entity's lock.
            synchronized (this) {
                hdWallet = hdWalletNew;
                hdWallet__resolvedKey = __key;
            }
        }
        return hdWallet;
    }

    /**
     * To-many relationship, resolved on first access (and after detaching the entity). Changes
     * to the to-many relationship are not persisted, make changes to the target entity.
     */
    public List<Chain> getChains() {
        if (chains == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChainDao targetDao = daoSession.getChainDao();
            // Chains whose account key equals this id; once the list is set, later calls return it
            // as is.
            List<Chain> chainsNew = targetDao._queryAccount_Chains(id);
            synchronized (this) {
                // Checked again under the lock, so a list set meanwhile by another thread is kept.
                if (chains == null) {
                    chains = chainsNew;
                }
            }
        }
        return chains;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
