/*
 * Reads and deletes paired-device rows through the app's shared DAO session, telling the current
 * device apart from the others by an IsCurrent column stored as the text true or false.
 */
package com.seldera.model;

import android.content.Context;

import com.seldera.MainApplication;
import com.seldera.entity.PairedDevice;
import com.seldera.entity.PairedDeviceDao;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PairedDevicesModel {

    private Context context;
    private PairedDeviceDao pairedDeviceDao;

    public PairedDevicesModel(Context context) {
        this.context = context;
        pairedDeviceDao = ((MainApplication) context.getApplicationContext()).getDaoSession().getPairedDeviceDao();
    }

    /**
     * Returns every device not marked current, sorted by device name ascending.
     */
    public List<PairedDevice> getPairedDevicesByNotMyDevice() {
        List<PairedDevice> list = pairedDeviceDao.queryBuilder()
                .where(PairedDeviceDao.Properties.IsCurrent.eq("false")).orderAsc(PairedDeviceDao.Properties.DeviceName).list();
        return list;
    }

    /**
     * Returns the first row marked current, or null when there is none.
     */
    public PairedDevice getPairedDevicesByMyDevice() {
        PairedDevice myDevice;
        List<PairedDevice> list = pairedDeviceDao.queryBuilder()
                .where(PairedDeviceDao.Properties.IsCurrent.eq("true")).list();
        if (list != null && !list.isEmpty()) {
            myDevice = list.get(0);
        } else {
            myDevice = null;
        }

        return myDevice;
    }

    /**
     * Matching is by appId, so stored rows are removed even when the passed objects are other
     * instances, and all rows sharing a listed appId are deleted.
     */
    public void deletePairedDeviceByAppIds(Set<PairedDevice> pairedDeviceSet) {
        List<String> appIds = new LinkedList<>();
        for (PairedDevice device : pairedDeviceSet) {
            appIds.add(device.getAppId());
        }
        List<PairedDevice> list = pairedDeviceDao.queryBuilder().where(PairedDeviceDao.Properties.AppId.in(appIds)).list();
        pairedDeviceDao.deleteInTx(list);
    }
}
