/*
 * Writes a database at an old schema version with plain SQLite, then opens it through DbOpenHelper
 * so that the upgrade runs. It checks that old rows survive and that new columns, tables and coin
 * rows appear. open also asserts that the file ends at DaoMaster.SCHEMA_VERSION, so a step left
 * unapplied fails before any row check.
 */
package com.seldera.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seldera.BuildConfig;
import com.seldera.MainApplication;
import com.seldera.entity.Coin;
import com.seldera.entity.CoinDao;
import com.seldera.entity.DaoMaster;
import com.seldera.entity.DaoSession;
import com.seldera.entity.F2fSignOrder;
import com.seldera.entity.HDWallet;
import com.seldera.entity.Wallet;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest {

    @Test
    public void olderSchemaKeepsItsRowsAndGainsNewColumnsTablesAndCoins() {
        // At version 44, COIN has no IS_USER_TOKEN and WALLET has no IS_NEED_UPDATE. Wallet 3
        // points at currency type 7, which points at coin 00.
        createOldDb("v44", 44,
                "CREATE TABLE COIN (COIN_TYPE TEXT PRIMARY KEY NOT NULL, NAME TEXT, SYMBOL TEXT, IMAGE_RES_ID INTEGER NOT NULL, HISTORY_URL TEXT, DECIMAL TEXT)",
                "INSERT INTO COIN VALUES ('00', 'Bitcoin', 'BTC', 0, 'https://btc/', '8')",
                "CREATE TABLE CURRENCY_TYPE (_id INTEGER PRIMARY KEY, COIN_TYPE TEXT, ENABLE INTEGER NOT NULL, ORDER_NUMBER INTEGER NOT NULL)",
                "INSERT INTO CURRENCY_TYPE VALUES (7, '00', 1, 0)",
                "CREATE TABLE WALLET (_id INTEGER PRIMARY KEY, COIN_TYPE TEXT, KEY_ID TEXT, KEY_INDEX INTEGER, LABEL TEXT, ADDRESS TEXT, CURRENCY TEXT, CURRENCY_TYPE_ID INTEGER)",
                "INSERT INTO WALLET VALUES (3, '00', '0000000000', 0, 'savings', '1BtcA', '0.5', 7)");

        DaoSession session = open("v44");

        Wallet wallet = session.getWalletDao().load(3L);
        assertEquals("savings", wallet.getLabel());
        assertEquals("0.5", wallet.getCurrency());
        // The column added by the upgrade reads back null for the old row.
        assertNull(wallet.getIsNeedUpdate());
        // The to-one link through CURRENCY_TYPE_ID still resolves after the upgrade.
        assertEquals("00", wallet.getCurrencyType().getCoinType());
        Coin btc = session.getCoinDao().load("00");
        assertEquals("Bitcoin", btc.getName());
        // IS_USER_TOKEN was not in this schema; the old row reads it as false.
        assertFalse(btc.getIsUserToken());
        // These coin rows are missing at version 44 and are inserted by later steps.
        assertEquals("SGB", session.getCoinDao().load("27A").getSymbol());
        assertEquals("KSM", session.getCoinDao().load("1B2").getSymbol());
        // The sign order table does not exist at version 44; a successful insert shows that the
        // upgrade created it.
        session.getF2fSignOrderDao().insert(new F2fSignOrder(null, null, null, null, null, null, null, "1", null, null,
                null, null, null, null, null, null, null, null, null, "open", null, null, null, null));
        assertEquals(1, session.getF2fSignOrderDao().count());
    }

    @Test
    public void everyUpgradeStepFromAnEarlySchemaRunsInOrder() {
        // Version 21 has no WALLET table and only one currency type; the coin row under this key
        // already has IS_USER_TOKEN.
        createOldDb("v21", 21,
                "CREATE TABLE HDWALLET (_id INTEGER PRIMARY KEY, COIN_TYPE TEXT)",
                "INSERT INTO HDWALLET VALUES (1, '00')",
                "CREATE TABLE CURRENCY_TYPE (_id INTEGER PRIMARY KEY, COIN_TYPE TEXT, ENABLE INTEGER NOT NULL, ORDER_NUMBER INTEGER NOT NULL)",
                "INSERT INTO CURRENCY_TYPE VALUES (1, '00', 1, 0)",
                "CREATE TABLE COIN (COIN_TYPE TEXT PRIMARY KEY NOT NULL, NAME TEXT, SYMBOL TEXT, IMAGE_RES_ID INTEGER NOT NULL, HISTORY_URL TEXT, DECIMAL TEXT, IS_USER_TOKEN INTEGER NOT NULL)",
                "INSERT INTO COIN VALUES ('C2:0xa0b86991c6218b36c1d19d4a2e9eb0ce3606eb48', 'USDC', 'USDC', 0, '', '6', 1)");

        DaoSession session = open("v21");

        List<HDWallet> hdWallets = session.getHDWalletDao().loadAll();
        assertEquals(1, hdWallets.size());
        // WALLET is created, empty, by a later step.
        assertEquals(0, session.getWalletDao().count());
        // Two currency types are added to the one already stored.
        assertEquals(3, session.getCurrencyTypeDao().count());
        CoinDao coins = session.getCoinDao();
        // An upgrade step rewrites this existing row's name, so it is updated as well as kept.
        assertEquals("USD Coin (ERC-20)", coins.load("C2:0xa0b86991c6218b36c1d19d4a2e9eb0ce3606eb48").getName());
        assertEquals("OKB", coins.load("C2:0x75231f58b43240c9718dd58b4967c5114342a86c").getSymbol());
        assertEquals("DOT", coins.load("162").getSymbol());
        assertEquals("BNB", coins.load("3EC").getSymbol());
        assertEquals("KSM", coins.load("1B2").getSymbol());
        // Later steps also set coin fields such as decimals, and the full coin list comes to over
        // 100 rows.
        assertEquals("10", coins.load("162").getDecimal());
        assertTrue(coins.count() > 100);
    }

    private static void createOldDb(String name, int version, String... sql) {
        MainApplication app = MainApplication.getApplication();
        // Written into the app's database directory under the same name that open later passes to
        // the helper.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
        for (String statement : sql) db.execSQL(statement);
        // Sets user_version, which an open helper reads as the stored schema version; closing
        // releases the file before the helper opens it.
        db.setVersion(version);
        db.close();
    }

    private static DaoSession open(String name) {
        // Opening through the helper's encrypted path with the build's password is what runs the
        // upgrade from the stored version.
        Database db = new DbOpenHelper(MainApplication.getApplication(), name, null)
                .getEncryptedWritableDb(BuildConfig.DB_PASSWORD);
        Cursor version = db.rawQuery("PRAGMA user_version", null);
        version.moveToFirst();
        // The file must end at the current schema version; the cursor is closed before the session
        // is made.
        assertEquals(DaoMaster.SCHEMA_VERSION, version.getInt(0));
        version.close();
        return new DaoMaster(db).newSession();
    }
}
