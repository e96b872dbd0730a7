package com.seldera.model;

import android.content.Context;

import com.seldera.MainApplication;
import com.seldera.entity.TxHistory;
import com.seldera.entity.TxHistoryDao;

import java.util.List;

public class HistoryDetailModel {

    private Context context;
    private TxHistoryDao txHistoryDao;

    public HistoryDetailModel(Context context) {
        this.context = context;
        txHistoryDao = ((MainApplication) context.getApplicationContext()).getDaoSession().getTxHistoryDao();
    }

    /**
     * The second value is the record's type (send or receive), as the detail screen passes it: a
     * transfer to oneself is stored once as each. Returns null if no row matches.
     */
    public TxHistory getTxHistoryByTxId(String txId, String txType) {
        List<TxHistory> list = txHistoryDao.queryBuilder()
                .where(TxHistoryDao.Properties.TxId.eq(txId), TxHistoryDao.Properties.TxType.eq(txType))
                .list();
        return list.isEmpty() ? null : list.get(0);
    }
}
