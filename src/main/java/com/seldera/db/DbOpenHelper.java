/*
 * Upgrades an existing greenDAO SQLite database from its stored schema version to the current one.
 * It first passes every listed DAO table to DbMigrationHelper, then replays one data step for each
 * version in between. The steps add or re-flag rows in COIN, rename coins, register a coin type in
 * CURRENCY_TYPE, HDWALLET and WALLET, or delete wallet rows, all through private helpers that
 * build raw SQL strings for the greenDAO Database wrapper. Several steps take their rows from the
 * token maps in Bep20CoinAttribute and Erc20CoinAttribute. Steps run in ascending version order,
 * and a later step can act on rows an earlier one wrote, as step 31 does with the rows from steps
 * 28 and 29.
 */
package com.seldera.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seldera.R;
import com.seldera.attribute.Bep20CoinAttribute;
import com.seldera.attribute.Erc20CoinAttribute;
import com.seldera.entity.AccountDao;
import com.seldera.entity.AddressDao;
import com.seldera.entity.AddressLabelDao;
import com.seldera.entity.ChainDao;
import com.seldera.entity.Coin;
import com.seldera.entity.CoinDao;
import com.seldera.entity.CurrencyTypeDao;
import com.seldera.entity.DaoMaster;
import com.seldera.entity.ExchangeRateDao;
import com.seldera.entity.F2fSignOrderDao;
import com.seldera.entity.FiatRateDao;
import com.seldera.entity.HDWalletDao;
import com.seldera.entity.PairedDeviceDao;
import com.seldera.entity.TxHistoryDao;
import com.seldera.entity.WalletDao;

import java.util.Objects;

import org.greenrobot.greendao.database.Database;

import timber.log.Timber;

/**
 * Because this extends DaoMaster.OpenHelper, a fresh install gets its tables from greenDAO's
 * onCreate. onUpgrade below runs only when an existing database file stores an older schema
 * version than the generated DaoMaster declares.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public static final String TAG = "DbOpenHelper";

    /**
     * Passes the database name and cursor factory straight to greenDAO; the target schema version
     * comes from DaoMaster, not from a parameter here.
     */
    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * SQLiteOpenHelper calls this with the stored and target versions inside its own transaction.
     * An exception escaping from any step therefore rolls back every step, and the stored version
     * stays at oldVersion. When the two versions are equal, only the migration call has any
     * effect, because the loop body never runs.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Timber.d("Upgrading schema from version " + oldVersion + " to " + newVersion);
        // Runs once, before any per-version step, so every data step below works on the tables as
        // this call leaves them. All thirteen DAO classes go in a single call.
        DbMigrationHelper.getInstance().migrate(db,
                AddressDao.class,
                ChainDao.class,
                AccountDao.class,
                HDWalletDao.class,
                CurrencyTypeDao.class,
                WalletDao.class,
                ExchangeRateDao.class,
                TxHistoryDao.class,
                PairedDeviceDao.class,
                AddressLabelDao.class,
                CoinDao.class,
                FiatRateDao.class,
                F2fSignOrderDao.class);

        // Walks each version after the stored one, up to and including the target, so a database
        // several versions behind replays every step in turn. For oldVersion 30 and newVersion 35
        // the loop runs 31, 32, 33, 34 and 35; 33 has no branch and only logs.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            Timber.d("Upgrading schema version : %s", i);
            // Branches match by exact version number. A new schema version needs its own branch
            // here, and versions up to 21 have none.
            if (i == 22) {
                // String overload: the history URL is empty and the decimal is an int, which the
                // helper writes unquoted into the INSERT.
                insertNewSupportToken(db, "C2:0x75231f58b43240c9718dd58b4967c5114342a86c", "OKB", "OKB", "", 18);
            } else if (i == 23) {
                // Same insert-or-reflag path as step 22, with a different decimal count stored as
                // given.
                insertNewSupportToken(db, "C2:0x746dda2ea243400d5a63e0700f190ab79f06489e", "BOSAGORA", "BOA", "", 7);
            } else if (i == 24) {
                insertNewSupportToken(db, "C2:0xe541504417670fb76b612b41b4392d967a1956c7", "Bitsonic Coin", "BSC", "", 18);
            } else if (i == 25) {
                // Three tokens in one step. Each call checks COIN on its own, so a type already
                // present only has its flag reset while the others are inserted.
                insertNewSupportToken(db, "C2:0x514910771af9ca656af840dff83e8264ecf986ca", "ChainLink Token", "LINK", "", 18);
                insertNewSupportToken(db, "C2:0x2af5d2ad76741191d15dfe7bf6ac92d4bd912ca3", "Bitfinex LEO Token", "LEO", "", 18);
                insertNewSupportToken(db, "C2:0x6f259637dcd74c767781e37bc6133cd6a68aa161", "Huobi Token", "HT", "", 18);
            } else if (i == 26) {
                // Rename only: if no COIN row has this type, the UPDATE matches nothing and
                // nothing changes. Step 38 writes the same name and symbol again, which leaves the
                // row unchanged.
                updateCoinName(db, "C2:0xa0b86991c6218b36c1d19d4a2e9eb0ce3606eb48", "USD Coin (ERC-20)", "USDC");
            } else if (i == 27) {
                // A single token through the String overload, with an empty history URL like the
                // other early steps.
                insertNewSupportToken(db, "C2:0x10d88d7495ca381df1391229bdb82d015b9ad17d", "Bavala", "BVA", "", 18);
            } else if (i == 28) {
                //trx
                insertNewSupportCoin(db, "C3");
            } else if (i == 29) {
                //ATOM
                insertNewSupportCoin(db, "76");
            } else if (i == 30) {
                // Same five-argument pattern; an existing row keeps its stored name and decimal
                // and only has IS_USER_TOKEN reset.
                insertNewSupportToken(db, "C2:0xb5fe099475d3030dde498c3bb6f3854f762a48ad", "Finiko", "FNK", "", 18);
            } else if (i == 31) {
                //删除trx，atom
                deleteTrxAndAtomFromWallet(db);
            } else if (i == 32) {
                //Polkadot
                insertNewCoin(db, new Coin("162", "Polkadot", "DOT", R.drawable.coin_dot, "https://polkadot.subscan.io/extrinsic/", String.valueOf(10), false));
            } else if (i == 34) {
                // The renames in this step touch other coin types than the inserts that follow, so
                // their order within the step has no effect on the result.
                updateCoinName(db, "C2:0xdac17f958d2ee523a2206206994597c13d831ec7", "Tether (ERC-20)", "USDT");
                // A bare coin type with no colon part, unlike the token keys. updateCoinName
                // treats both the same way and matches the whole COIN_TYPE text exactly.
                updateCoinName(db, "C8", "Tether (OMNI)", "USDT");

                //trc-20 合约地址
                insertNewSupportToken(db, new Coin("C3:TCFLL5dx5ZJdKnWuesXxi1VPwjLVmWZZy9", "JUST", "JST", 0, "", String.valueOf(18), false));
                // Coin overload of insertNewSupportToken. That helper never reads the 0 image
                // argument or the trailing false; it always writes IMAGE_RES_ID 0 and
                // IS_USER_TOKEN "0".
                insertNewSupportToken(db, new Coin("C3:TMwFHYXLJaRUPeW6421aqXL4ZEzPRFGkGT", "JUST Stablecoin", "USDJ", 0, "", String.valueOf(18), false));
                // The decimal count reaches the helper as text from String.valueOf and is spliced
                // into the SQL without quotes, so it has to stay a plain number such as "6".
                insertNewSupportToken(db, new Coin("C3:TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t", "Tether (TRC-20)", "USDT", 0, "", String.valueOf(6), false));
                insertNewSupportToken(db, new Coin("C3:TKfjV9RNKJJCqPvBtK8L7Knykh7DNWvnYt", "Wrapped BTT", "WBTT", 0, "", String.valueOf(6), false));
                // Each entry runs as its own SELECT and then an INSERT or UPDATE, so entries of
                // one step do not depend on each other.
                insertNewSupportToken(db, new Coin("C3:TLa2f6VPqDgRE67v1736s7bJ8Ray5wYjU7", "WINkLink", "WIN", 0, "", String.valueOf(6), false));
            } else if (i == 35) {
                //trc-20 合约地址
                insertNewSupportToken(db, new Coin("C3:TFczxzPhnThNSqr5by8tvxsdCFRRz6cPNq", "APENFT", "NFT", 0, "", String.valueOf(6), false));
                //erc-20 合约地址
                insertNewSupportToken(db, new Coin("C2:0x111111111117dc0aa78b770fa6a738034120c302", "1INCH Token (ERC-20)", "1INCH", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                // The entries in this list carry a history URL, stored as given, while the token
                // above it with the other prefix passes an empty one.
                insertNewSupportToken(db, new Coin("C2:0x8dae6cb04688c62d939ed9b68d32bc62e49970b1", "Aave interest bearing CRV", "aCRV", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x5b7533812759b45c2b44c19e320ba2cd2681b542", "SingularityNET Token", "AGIX", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0xa1faa113cbe53436df28ff0aee54275c13b40975", "AlphaToken", "ALPHA", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xff20817765cb7f73d4bde2e66e067e58d11095c2", "Amp", "AMP", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xba100000625a3754423978a60c9317c58a424e3d", "Balancer", "BAL", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xba11d00c5f74255f56a5e366f4f77f5a186d7f55", "BandToken", "BAND", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x0d8775f648430679a709e98d2b0cb6250d2887ef", "BAT", "BAT", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x1f573d6fb3f13d689ff844b4ce37794d79a7ff1c", "Bancor", "BNT", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xcca0c9c383076649604ee31b20248bc04fdf61ca", "BitMax token", "BTMX", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                // Decimal counts differ between entries (6 here, 18 for most); each is written as
                // given, and nothing in this class checks them.
                insertNewSupportToken(db, new Coin("C2:0xe83cccfabd4ed148903bf36d4283ee7c8b3494d1", "BitTorrent (ERC-20)", "BTT", 0, "https://etherscan.io/tx/", String.valueOf(6), false));
                insertNewSupportToken(db, new Coin("C2:0x4fabb145d64652a948d72533023f6e7a623c7c53", "Binance USD (ERC-20)", "BUSD", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x5d3a536e4d6dbd6114cc1ead35777bab948e3643", "Compound Dai", "cDAI", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0xaaaebe6fe48e54f431b0c390cfaf0b017d09d42d", "Celsius", "CEL", 0, "https://etherscan.io/tx/", String.valueOf(4), false));
                insertNewSupportToken(db, new Coin("C2:0x4f9254c83eb525f9fcf346490bbb3ed28a81c667", "CelerToken", "CELR", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x4ddc2d193948926d02f9b1fe9e1daa0718270ed5", "Compound Ether", "cETH", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0x8a2279d4a90b6fe1c4b30fa660cc9f926797baa2", "Chromia", "CHR", 0, "https://etherscan.io/tx/", String.valueOf(6), false));
                insertNewSupportToken(db, new Coin("C2:0xba9d4199fab4f26efe3551d490e3821486f135ba", "SwissBorg", "CHSB", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0x3506424f91fd33084466f402d5d97f05f8e3b4af", "ChiliZ", "CHZ", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xc00e94cb662c3520282e6f5717214004a7f26888", "Compound", "COMP", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xa0b73e1ff0b80914ab6fe0444e65848c4c34450b", "Crypto.com Coin", "CRO", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0xd533a949740bb3306d119cc777fa900ba034cd52", "Curve DAO Token", "CRV", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x35a18000230da775cac24873d00ff85bccded550", "Compound Uniswap", "cUNI", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0x39aa39c021dfbae8fac545936693ac917d5e7563", "Compound USD Coin", "cUSDC", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0xf650c3d88d12db855b8bf7d11be6c55a4e07dcc9", "Compound USDT", "cUSDT", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0x3597bfd533a99c9aa083587b074434e61eb0a258", "DENT", "DENT", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0xf629cbd94d3791c9250152bd8dfbdf380e2a3b9c", "Enjin Coin", "ENJ", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x178c820f862b14f316509ec36b13123da19a6054", "Energy Web Token Bridged", "EWTB", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x389999216860ab8e0175387a0c90e5c52522c945", "FEGtoken", "FEG", 0, "https://etherscan.io/tx/", String.valueOf(9), false));
                insertNewSupportToken(db, new Coin("C2:0x956f47f50a910163d8bf957cf5846d573e7f87ca", "Fei USD", "FEI", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x4e15361fd6b4bb609fa63c81a2be19d873717870", "Fantom Token", "FTM", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x419d0d8bdd9af5e606ae2232ed285aff190e711b", "FunFair", "FUN", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0x7dd9c5cba05e151c895fde1cf355c9a1d5da6429", "Golem Network Token", "GLM", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x6810e776880c02933d47db1b9fc05908e5386b96", "Gnosis", "GNO", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xc944e90c64b2c07662a292be6244bdf05cda44a7", "Graph Token", "GRT", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x0316eb71485b0ab14103307bf65a021042c6d380", "Huobi BTC (ERC-20)", "HBTC", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x2b591e99afe9f32eaa6214f7b7629768c40eeb39", "HEX", "HEX", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0x6c6ee5e31d828de241282b9606c8e98ea48526e2", "HoloToken", "HOT", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xdf574c24545e5ffecb9a659c229253d4111d87e1", "HUSD", "HUSD", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0xe28b3b32b6c345a34ff64674606124dd5aceca30", "Injective Token", "INJ", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xfa1a856cfa3409cfa145fa4e20eb270df3eb21ab", "IOSToken", "IOST", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x6fb3e0a217407efff7ca062d46c26e5d60a14d69", "IoTeX Network", "IOTX", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xf34960d9d60be18cc1d5afc1a6f012a723a28811", "KuCoin Token", "KCS", 0, "https://etherscan.io/tx/", String.valueOf(6), false));
                insertNewSupportToken(db, new Coin("C2:0x58b6a8a3302369daec383334672404ee733ab239", "Livepeer Token", "LPT", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xbbbbca6a901c926f240b89eacb641d8aec7aeafd", "LoopringCoin V2", "LRC", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x9f8f72aa9304c8b593d555f12ef6589cc3a579a2", "Maker", "MKR", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xb62132e35a6c13ee1ee0f84dc5d40bad8d815206", "Nexo", "NEXO", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x5cf04716ba20127f1e2297addcf4b5035000c9eb", "NKN", "NKN", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x1776e1f26f98b1a5df9cd347953a26dd3cb46671", "Numeraire", "NMR", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xd7c49cee7e9188cca6ad8ff264c1da2e69d4cf3b", "NXM", "NXM", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x967da4048cd07ab37855c090aaf366e4ce1b9f48", "Ocean Token", "OCEAN", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x8207c1ffc5b6804f6024322ccf34f29c3541ae26", "OriginToken", "OGN", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xd26114cd6ee289accf82350c8d8487fedb8a0c07", "OMG Network", "OMG", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x799a4202c12ca952cb311598a024c80ed371a41e", "HarmonyOne", "ONE", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x4575f41308ec1483f3d399aa9a2826d74da13deb", "Orchid", "OXT", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x8e870d67f660d95d5be530380d0ec0bd388289e1", "Pax Dollar (ERC-20)", "USDP", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x45804880de22913dafe09f4980848ece6ecbaf78", "Paxos Gold", "PAXG", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xfc82bb4ba86045af6f327323a46e80412b91b27d", "Token Prometeus Network", "PROM", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x0fd10b9899882a6f2fcb5c371e17e70fdee00c38", "Pundi X Token", "PUNDIX", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x4a220e6096b25eadb88358cb44068a3248254675", "Quant", "QNT", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xeb4c2781e4eba804ce9a9803c67d0893436bb27d", "renBTC", "renBTC", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0x607f4c5bb672230e8672085532f7e901544a7375", "RLC", "RLC", 0, "https://etherscan.io/tx/", String.valueOf(9), false));
                insertNewSupportToken(db, new Coin("C2:0xb4efd85c19999d84251304bda99e90b92300bd93", "Rocket Pool", "RPL", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x3845badade8e6dff049820680d1f14bd3903a5d0", "SAND", "SAND", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x744d70fdbe2ba4cf95131626614a1763df805b9e", "StatusNetwork", "SNT", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xc011a73ee8576fb46f5e1c5751ca3b9fe0af2a6f", "Synthetix Network Token", "SNX", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x476c5e26a75bd202a9683ffd34359c0cc15be0ff", "Serum (ERC-20)", "SRM", 0, "https://etherscan.io/tx/", String.valueOf(6), false));
                insertNewSupportToken(db, new Coin("C2:0xaf30d2a7e90d7dc361c8c4585e9bb7d2f6f15bc7", "FirstBlood", "ST", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xae7ab96520de3a18e5e111b5eaab095312d7fe84", "stETH", "stETH", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xbe9375c6a420d2eeb258962efb95551a5b722803", "StormX", "STMX", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x57ab1ec28d129707052df4df418d58a2d46d5f51", "Synth sUSD", "sUSD", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x6b3595068778dd592e39a122f4f5a5cf09c90fe2", "SushiToken", "SUSHI", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                // A decimal of 2 goes through the same path as 18; the helper puts whatever number
                // it gets into DECIMAL.
                insertNewSupportToken(db, new Coin("C2:0x467bccd9d29f223bce8043b84e8c8b282827790f", "Telcoin", "TEL", 0, "https://etherscan.io/tx/", String.valueOf(2), false));
                insertNewSupportToken(db, new Coin("C2:0x3883f5e181fccaf8410fa61e12b59bad963fb645", "Theta Token (ERC-20)", "THETA", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xe1be5d3f34e89de342ee97e6e90d405884da6c67", "TRON (ERC-20)", "TRX", 0, "https://etherscan.io/tx/", String.valueOf(6), false));
                insertNewSupportToken(db, new Coin("C2:0x04fa0d235c4abf4bcf4787af4cf447de572ef828", "UMA Voting Token v1", "UMA", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x1f9840a85d5af5bf1d1762f925bdaddc4201f984", "Uniswap", "UNI", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xa47c8bf37f92abed4a126bda807a7b7498661acd", "Wrapped UST Token", "UST", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0xd850942ef8811f2a866692a623011bde52a462c1", "VeChain (ERC-20)", "VEN", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x5af2be193a6abca9c8817001f45744777db30756", "Voyager", "VGX", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0x39bb259f66e1c59d5abef88375979b4d20d98022", "WAX Token", "WAX", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0x2260fac5e5542a773aa44fbcfedf7c193bc2c599", "Wrapped BTC (ERC-20)", "WBTC", 0, "https://etherscan.io/tx/", String.valueOf(8), false));
                insertNewSupportToken(db, new Coin("C2:0xe452e6ea2ddeb012e20db73bf5d3863a3ac8d77a", "Wrapped Celo", "wCELO", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x6e1a19f235be7ed8e3369ef73b196c07257494de", "Wrapped Filecoin (ERC-20)", "WFIL", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x41ab1b6fcbb2fa9dced81acbdec13ea6315f2bf2", "XinFin XDCE", "XDCE", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x8798249c2e607446efb7ad49ec89dd1865ff4272", "SushiBar", "xSUSHI", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                insertNewSupportToken(db, new Coin("C2:0x0bc529c00c6401aef6d220be8c6ea1667f6ad93e", "yearn.finance", "YFI", 0, "https://etherscan.io/tx/", String.valueOf(18), false));
                // Last insert of this step. If any statement in the list throws, the surrounding
                // upgrade transaction discards this whole step together with all the others.
                insertNewSupportToken(db, new Coin("C2:0x05f4a42e251f2d52b8ed15e9fedaacfcef1fad27", "Zilliqa", "ZIL", 0, "https://etherscan.io/tx/", String.valueOf(12), false));
            } else if (i == 36) {
                //币安
                insertNewCoin(db, new Coin("3EC", "BSC", "BNB", R.drawable.coin_bsc, "https://bscscan.com/txs/", String.valueOf(18), false));
            } else if (i == 37) {
                // Iterates the map's values in whatever order that map yields them. Because each
                // call checks for an existing row first, a token that is already present is
                // re-flagged, not inserted a second time.
                for (Coin coin : Bep20CoinAttribute.bep20Tokens20210805.values()) {
                    insertNewSupportToken(db, coin);
                }
            } else if (i == 38) {
                // Each lookup must find its key. A missing key yields null, and updateCoinName's
                // requireNonNull then throws, which aborts the whole upgrade.
                updateCoinName(db, Bep20CoinAttribute.bep20Tokens.get("3EC:0x56b6fb708fc5732dec1afc8d8556423a2edccbd6"));
                updateCoinName(db, Bep20CoinAttribute.bep20Tokens.get("3EC:0x8ac76a51cc950d9822d68b83fe1ad97b32cd580d"));
                updateCoinName(db, Bep20CoinAttribute.bep20Tokens.get("3EC:0xe9e7cea3dedca5984780bafc599bd69add087d56"));
                updateCoinName(db, Bep20CoinAttribute.bep20Tokens.get("3EC:0x55d398326f99059ff775485246999027b3197955"));
                // Sets the same name and symbol as step 34, so a database that already ran that
                // step sees no change from this line.
                updateCoinName(db, "C2:0xdac17f958d2ee523a2206206994597c13d831ec7", "Tether (ERC-20)", "USDT");
                // Renames the token inserted in step 34. On a database without that row the UPDATE
                // matches nothing.
                updateCoinName(db, "C3:TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t", "Tether (TRC-20)", "USDT");
                updateCoinName(db, "C8", "Tether (OMNI)", "USDT");
                updateCoinName(db, Bep20CoinAttribute.bep20Tokens.get("3EC:0x3d6545b08693dae087e957cb1180ee38b9e3c25e"));
                // Repeats the rename from step 26 with identical values, so running it twice gives
                // the same row.
                updateCoinName(db, "C2:0xa0b86991c6218b36c1d19d4a2e9eb0ce3606eb48", "USD Coin (ERC-20)", "USDC");
                // A coin type with its own prefix and suffix, matched as exact text like every
                // other key here.
                updateCoinName(db, "CD:BUSD-BD1", "Binance USD (BEP-2)", "BUSD");
            } else if (i == 39) {
                // Tokens from Erc20CoinAttribute go through the same insert-or-reflag helper as
                // the BEP-20 maps.
                for (Coin coin : Erc20CoinAttribute.erc20Tokens20210831.values()) {
                    insertNewSupportToken(db, coin);
                }
            } else if (i == 40){
                // A separate map for a separate version, so a database that already ran step 39
                // only receives this map's entries now.
                for (Coin coin : Erc20CoinAttribute.erc20Tokens20210909.values()) {
                    insertNewSupportToken(db, coin);
                }
            } else if(i == 41){
                // Renames the token that step 35 inserted, using the name and symbol now stored in
                // the map; a missing key throws through requireNonNull.
                updateCoinName(db, Erc20CoinAttribute.erc20Tokens.get("C2:0x8e870d67f660d95d5be530380d0ec0bd388289e1"));
            } else if (i == 42) {
                // Same loop shape as step 37, over a different map.
                for (Coin coin : Bep20CoinAttribute.bep20Tokens20211110.values()) {
                    insertNewSupportToken(db, coin);
                }
            }else if (i == 43) {
                // Two maps in one step. The ERC-20 set is processed before the BEP-20 set, and
                // each token is checked against COIN on its own.
                for (Coin coin : Erc20CoinAttribute.erc20Tokens20211124.values()) {
                    insertNewSupportToken(db, coin);
                }
                // Runs after the loop above has finished, so a type present in both maps is
                // inserted by the first loop and only re-flagged here.
                for (Coin coin : Bep20CoinAttribute.bep20Tokens20211124.values()) {
                    insertNewSupportToken(db, coin);
                }
            }else if (i == 44) {
                // Same two-loop pattern as step 43, over another pair of maps.
                for (Coin coin : Erc20CoinAttribute.erc20Tokens20211224.values()) {
                    insertNewSupportToken(db, coin);
                }
                // Runs after the ERC-20 loop above, so a coin type appearing in both maps is
                // inserted once and re-flagged by the second call.
                for (Coin coin : Bep20CoinAttribute.bep20Tokens20211224.values()) {
                    insertNewSupportToken(db, coin);
                }
            } else if (i == 45) {
                //sgb
                insertNewCoin(db, new Coin("27A", "Songbird", "SGB", R.drawable.coin_sgb, "https://songbird-explorer.flare.network/txs", String.valueOf(18), false));
            }else if (i == 46) {
                //sgb
                try {
                    // Same insert as step 45, but inside a catch-all. Any Throwable from it is
                    // discarded and the loop moves on, so the upgrade still completes.
                    // insertNewCoin does not check whether the row already exists.
                    insertNewCoin(db, new Coin("27A", "Songbird", "SGB", R.drawable.coin_sgb, "https://songbird-explorer.flare.network/txs", String.valueOf(18), false));
                } catch (Throwable e) {
                }
            } else if (i == 47) {
                //KSM
                insertNewCoin(db, new Coin("1B2", "Kusama", "KSM", R.drawable.coin_ksm, "https://kusama.subscan.io/extrinsic/", String.valueOf(12), false));
            }
        }

    }

    /**
     * Registers a coin type in three tables in a fixed order: CURRENCY_TYPE, then HDWALLET, then
     * WALLET. The order matters because the WALLET insert reads the CURRENCY_TYPE _id that the
     * first statement creates.
     */
    @Deprecated
    private void insertNewSupportCoin(Database db, String coinType) {
        // Appends one CURRENCY_TYPE row with ENABLE '1' and the next order number: if the current
        // maximum ORDER_NUMBER is 7, the new row gets 8. On an empty table max() is NULL, NULL+1
        // stays NULL, and the outer WHERE filters the row out, so nothing is inserted.
        db.execSQL("INSERT INTO CURRENCY_TYPE (COIN_TYPE,ENABLE,ORDER_NUMBER) " +
                "select COIN_TYPE,ENABLE,ORDER_NUMBER from (select '" + coinType + "' COIN_TYPE,'1' ENABLE," +
                "max(ORDER_NUMBER)+1 ORDER_NUMBER from CURRENCY_TYPE) where ORDER_NUMBER is not null");
        // Inserts one HDWALLET row carrying only COIN_TYPE, and only when a row with _id 1 exists;
        // that row just gates the insert, and none of its other columns are copied. Without it, no
        // HDWALLET row is added.
        db.execSQL("INSERT INTO HDWALLET (COIN_TYPE) select '" + coinType + "' from HDWALLET where _id = 1");
        // Creates one WALLET row for each CURRENCY_TYPE row with this coin type, linked through
        // CURRENCY_TYPE_ID, with CURRENCY '0' and IS_NEED_UPDATE 'false'. If the first statement
        // inserted nothing and no such row existed before, no wallet row is created.
        db.execSQL("INSERT INTO WALLET (COIN_TYPE,CURRENCY,IS_NEED_UPDATE,CURRENCY_TYPE_ID) " +
                "select '" + coinType + "','0','false', _id from CURRENCY_TYPE where COIN_TYPE = '" + coinType + "' ");
    }

    /**
     * Plain INSERT with no existence check, unlike insertNewSupportToken. It reads only the coin
     * type, name, symbol, history URL and decimal from the Coin, so the R.drawable value given to
     * the constructor in onUpgrade never reaches the table.
     */
    private void insertNewCoin(Database db, Coin coin){
        // IMAGE_RES_ID is always written as 0 and IS_USER_TOKEN as "0"; the decimal is
        // concatenated without quotes, so it must be numeric text.
        db.execSQL("INSERT INTO COIN (COIN_TYPE,NAME,SYMBOL,IMAGE_RES_ID,HISTORY_URL,DECIMAL,IS_USER_TOKEN) values( \"" +
                coin.getCoinType() + "\",\"" + coin.getName() + "\",\"" + coin.getSymbol() + "\",0,\"" +
                coin.getHistoryURL() + "\"," + coin.getDecimal() +",\"0\")" );
    }

    /**
     * Insert-or-reflag for a token given as separate fields. An existing row keeps its name,
     * symbol, URL and decimal; only a missing row gets these values.
     */
    private void insertNewSupportToken(Database db, String coinType, String name, String symbol, String historyUrl, int decimal) {
        // Only the row count of this query is used; no columns are read.
        Cursor cursor = db.rawQuery("SELECT * FROM COIN where COIN_TYPE = \""+coinType+"\" ", null);
        // Any matching row, even several, takes the update branch, and that UPDATE sets
        // IS_USER_TOKEN to "0" on all of them.
        if (cursor.getCount() > 0 ){//update
            db.execSQL("UPDATE COIN set IS_USER_TOKEN = \"0\" WHERE COIN_TYPE = \""+coinType+"\"");
        }else {//insert
            // A new row gets the same flag value "0" that the update branch writes, so both
            // branches end with the token flagged the same way.
            db.execSQL("INSERT INTO COIN (COIN_TYPE,NAME,SYMBOL,IMAGE_RES_ID,HISTORY_URL,DECIMAL,IS_USER_TOKEN) values( \"" +
                    coinType + "\",\"" + name + "\",\"" + symbol + "\",0,\"" +
                    historyUrl + "\"," + decimal + ",\"0\")");
        }
        // Closed after whichever branch ran; the cursor is needed only for its count.
        cursor.close();
    }

    /**
     * Same insert-or-reflag logic as the String overload, with its fields taken from the Coin. The
     * image and user-token values stored on the Coin are ignored.
     */
    private void insertNewSupportToken(Database db, Coin coin) {
        // Only the count of rows with this exact COIN_TYPE is used, to pick between the update and
        // the insert below.
        Cursor cursor = db.rawQuery("SELECT * FROM COIN where COIN_TYPE = \"" + coin.getCoinType() + "\" ", null);
        // As in the String overload, an existing row keeps its stored name and symbol; renaming
        // needs updateCoinName.
        if (cursor.getCount() > 0) {//update
            db.execSQL("UPDATE COIN set IS_USER_TOKEN = \"0\" WHERE COIN_TYPE = \"" + coin.getCoinType() + "\"");
        } else {//insert
            // The decimal goes in unquoted from coin.getDecimal(), so callers pass numeric text
            // such as String.valueOf(18).
            db.execSQL("INSERT INTO COIN (COIN_TYPE,NAME,SYMBOL,IMAGE_RES_ID,HISTORY_URL,DECIMAL,IS_USER_TOKEN) values( \"" +
                    coin.getCoinType() + "\",\"" + coin.getName() + "\",\"" + coin.getSymbol() + "\",0,\"" +
                    coin.getHistoryURL() + "\"," + coin.getDecimal() + ",\"0\")");
        }
        // Closed after both branches, since only the count was needed.
        cursor.close();
    }

    /**
     * Overwrites NAME and SYMBOL on every COIN row whose COIN_TYPE matches exactly. With no match
     * the statement changes nothing and raises no error, so a rename can run before or after the
     * row exists without failing.
     */
    private void updateCoinName(Database db, String coinType, String newName, String newSymbol){
        db.execSQL("UPDATE COIN set Name = \"" + newName + "\", Symbol = \"" + newSymbol + "\" WHERE COIN_TYPE = \"" + coinType + "\"");
    }

    /**
     * Lets callers pass a Coin taken from the token maps and applies that Coin's name and symbol
     * to the row with its coin type.
     */
    private void updateCoinName(Database db, Coin coin){
        // A null Coin, for example from a map lookup that missed, throws NullPointerException
        // here. The exception escapes onUpgrade and rolls back the whole upgrade.
        Objects.requireNonNull(coin);
        updateCoinName(db, coin.getCoinType(), coin.getName(), coin.getSymbol());
    }

    /**
     * Removes the WALLET and HDWALLET rows for the two coin types that steps 28 and 29 added. The
     * CURRENCY_TYPE rows from those steps are left in place, and a type with no rows makes its
     * DELETE a no-op.
     */
    private void deleteTrxAndAtomFromWallet(Database db){
        db.execSQL("DELETE FROM WALLET WHERE COIN_TYPE = \"76\"");
        db.execSQL("DELETE FROM WALLET WHERE COIN_TYPE = \"C3\"");
        db.execSQL("DELETE FROM HDWALLET WHERE COIN_TYPE = \"76\"");
        db.execSQL("DELETE FROM HDWALLET WHERE COIN_TYPE = \"C3\"");
    }

}
