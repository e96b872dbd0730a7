/*
 * Keeps a local catalog of coins and tokens in a greenDAO database and answers questions about
 * coin-type strings. The seeding constructor deletes every built-in row and reconciles user-added
 * tokens that now collide with a built-in entry. It then inserts the full built-in list; the
 * lighter constructor only binds the DAOs. Instance methods query that catalog for ordering,
 * search, decimals and names, and compare it with wallet rows to separate added from unadded
 * coins. Static helpers classify a coin type by fixed codes and by prefixes such as "C2:" and
 * "CD:" without touching the database.
 */
package com.seldera.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.seldera.MainApplication;
import com.seldera.R;
import com.seldera.attribute.Bep20CoinAttribute;
import com.seldera.attribute.CoinAttribute;
import com.seldera.attribute.CommonAttribute;
import com.seldera.attribute.DefaultCoin;
import com.seldera.attribute.Erc20CoinAttribute;
import com.seldera.attribute.Trc20CoinAttribute;
import com.seldera.entity.Coin;
import com.seldera.entity.CoinDao;
import com.seldera.entity.DaoSession;
import com.seldera.entity.HDWallet;
import com.seldera.entity.HDWalletDao;
import com.seldera.presenter.CoinDisplayPresenter;
import com.seldera.utils.CoinUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.base.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Coin types are the strings every method here is keyed on: bare codes such as "3C" for coins, and
 * prefixed forms such as "C2:" plus a contract address for tokens. Instances need a DAO session,
 * while the static helpers work on the string alone.
 */
public class CoinModel {
    /**
     * checkCoinOrToken returns these same two literals, written inline, so callers can compare its
     * result against these constants.
     */
    public static final String COIN_TYPE_TOKEN = "token";
    public static final String COIN_TYPE_COIN = "coin";
    /**
     * Coin types isOmniToken treats as tokens. Arrays.asList gives a fixed-size list, so entries
     * can be replaced but not added or removed.
     */
    public static final List<String> OMNI_TOKEN = Arrays.asList("C8");

    /**
     * isBnbToken tests for this prefix, and getParentCoinType maps any such token to "CA".
     */
    public static final String BEP2_PREFIX = "CD:";
    /**
     * Used by isUserTokenExist to retry a match with the prefix prepended. The other "C2:" checks
     * in this class spell the literal out instead.
     */
    public static final String ERC20_PREFIX = "C2:";
    /**
     * getUserOrder appends this after every entry, so the stored order always ends with a
     * separator.
     */
    public static final String SEPARATOR = ",";
    private static final String TAG = "CoinModel";

    /**
     * Null after the one-argument constructor. getAddedCoinSet and isUserTokenExistInWallet fetch
     * it from the session before use, while the seeding constructor sets it up front for its
     * wallet check.
     */
    private HDWalletDao hdWalletDao = null;

    /**
     * Taken from MainApplication, so both constructors require that the application context is of
     * that class.
     */
    DaoSession daoSession;
    /**
     * Used for shared-preference reads, and cast to BaseActivity by the seeding constructor when
     * it has to rebuild a wallet token.
     */
    private Context context;
    private CoinDao coinDao;

    /**
     * Binds the DAOs without changing stored rows, for callers that only read the catalog.
     */
    public CoinModel(Context context) {
        this.context = context;
        daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
        coinDao = daoSession.getCoinDao();
    }
    /**
     * Rebuilds the built-in catalog; the isInitToken value itself is never read, only the choice
     * of this overload matters. The steps must run in this order: delete built-in rows, reconcile
     * surviving user tokens against the new list, then insert, or user and built-in rows for one
     * coin type could coexist.
     */
    public CoinModel(Context context, boolean isInitToken) {
        this.context = context;
        daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
        coinDao = daoSession.getCoinDao();
        hdWalletDao = daoSession.getHDWalletDao();
        // Deletes every row whose user-token flag is false, leaving only tokens the user added.
        // This delete leaves cached entities in the identity scope, which is why the session is
        // cleared on the next line.
        daoSession.queryBuilder(Coin.class)
                .where(CoinDao.Properties.IsUserToken.eq(false))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // Drops all cached entities so later queries see the table as it is after the delete, not
        // objects for rows that no longer exist.
        daoSession.clear();
        // Arguments in order: coin type, name, symbol, an icon slot (0 here, a drawable id in
        // addNewToken), the explorer base for transaction links, the decimal count as a string,
        // and the user-token flag, which is false for each built-in entry.
        Coin btc   = new Coin("00", "Bitcoin", "BTC",  0, "https://www.blockchain.com/btc/tx/", "8", false);
        Coin tbtc  = new Coin("01", "Bitcoin", "BTC", 0, "https://testnet.blockchain.info/tx/", "8", false);
        Coin eth   = new Coin("3C", "Ethereum", "ETH", 0, "https://etherscan.io/tx/", "18", false);
        Coin ltc   = new Coin("02", "Litecoin", "LTC", 0, "https://live.blockcypher.com/ltc/tx/", "8", false);
        Coin xrp   = new Coin("90", "XRP", "XRP", 0, "https://xrpcharts.ripple.com/#/transactions/", "6", false);
        Coin bch   = new Coin("91", "Bitcoin Cash", "BCH", 0, "https://www.blockchain.com/bch/tx/", "8", false);
        Coin zen   = new Coin("79", "ZEN", "ZEN", 0, "https://explorer.zensystem.io/tx/", "8", false);

        // Erc20 Coin
        Coin crwdJoy = new Coin("C2:0xdde12a12a6f67156e0da672be05c374e1b0a3e57", "JOYSO", "JOY", 0, "https://etherscan.io/tx/", "6", false);
        // Token entries carry the "C2:" prefix followed by a lowercase contract address, the same
        // form lowerERC20Coin produces before getCoin queries.
        Coin usdt   = new Coin("C2:0xdac17f958d2ee523a2206206994597c13d831ec7", "Tether (ERC-20)", "USDT",  0, "https://etherscan.io/tx/", "6", false);
        Coin weth   = new Coin("C2:0xc02aaa39b223fe8d0a0e5c4f27ead9083c756cc2", "Wrapped Ether", "WETH", 0, "https://etherscan.io/tx/", "18", false);
        Coin jayz   = new Coin("C2:0xf7bd275f39802e7d4a9604547b6548150b63e440", "JAYZ (Beta)", "JAYZ", 0, "https://etherscan.io/tx/", "5", false);
        Coin zpr    = new Coin("C2:0xb5b8f5616fe42d5ceca3e87f3fddbdd8f496d760", "ZperToken", "ZPR", 0, "https://etherscan.io/tx/", "18", false);
        Coin bnbErc    = new Coin("C2:0xb8c77482e45f1f44de1745f52c74426c631bdd52", "BNB", "BNB", 0, "https://etherscan.io/tx/", "18", false);
        Coin ctxc    = new Coin("C2:0xea11755ae41d889ceec39a63e6ff75a02bc1c00d", "Cortex Coin", "CTXC", 0, "https://etherscan.io/tx/", "18", false);
        Coin usdc    = new Coin("C2:0xa0b86991c6218b36c1d19d4a2e9eb0ce3606eb48", "USD Coin (ERC-20)", "USDC", 0, "https://etherscan.io/tx/", "6", false);
        Coin fmf     = new Coin("C2:0xb4d0fdfc8497aef97d3c2892ae682ee06064a2bc", "Formosa Financial Token", "FMF", 0, "https://etherscan.io/tx/", "18", false);
        Coin bdg     = new Coin("C2:0x1961b3331969ed52770751fc718ef530838b6dee", "BitDegree Token", "BDG", 0, "https://etherscan.io/tx/", "18", false);
        Coin atum    = new Coin("C2:0xf651da6419c6a1a4b09f843ecaa7506a4db3f2c9", "Atum Token", "ATU", 0, "https://etherscan.io/tx/", "18", false);
        Coin zrx     = new Coin("C2:0xe41d2489571d322189246dafa5ebde1f4699f498", "0x Protocol Token", "ZRX", 0, "https://etherscan.io/tx/", "18", false);
        Coin sai     = new Coin("C2:0x89d24a6b4ccb1b6faa2625fe562bdd9a23260359", "Sai Stablecoin v1.0", "SAI", 0, "https://etherscan.io/tx/", "18", false);
        Coin tusd     = new Coin("C2:0x0000000000085d4780b73119b644ae5ecd22b376", "TrueUSD", "TUSD", 0, "https://etherscan.io/tx/", "18", false);
        Coin mtl     = new Coin("C2:0xf433089366899d83a9f26a773d59ec7ecf30355e", "Metal", "MTL", 0, "https://etherscan.io/tx/", "8", false);
        Coin gusd     = new Coin("C2:0x056fd409e1d7a124bd7017459dfea2f387b6d5cd", "Gemini dollar", "GUSD", 0, "https://etherscan.io/tx/", "2", false);

        // "CA" is the parent that getParentCoinType returns for "CD:" tokens, and the parent in
        // getCoinTokenTypePair for the BEP-2 standard.
        Coin bnb   = new Coin("CA", "BNB", "BNB", 0, "https://explorer.binance.org/tx/", "8", false);
        Coin icx    = new Coin("4A", "Icon", "ICX", 0, "https://bicon.tracker.solidwallet.io/transaction/", "18", false);
        Coin xyo    = new Coin("C2:0x55296f69f40ea6d20e478533c15a6b08b654e758", "XY Oracle", "XYO", 0, "https://etherscan.io/tx/", "18", false);

        // "C8" is the single entry of OMNI_TOKEN, so getParentCoinType maps it to "00" and
        // isNeedGetUTXO treats it like the BTC family.
        Coin usdtCoinOmni = new Coin("C8", "Tether (OMNI)", "USDT", 0, "https://omniexplorer.info/tx/", "8", false);
        Coin irc    = new Coin("C2:0xea4ddaafbc142fd18180af0430c8a59dda009664", "Intellect Retail Coin", "IRC", 0, "https://etherscan.io/tx/", "18", false);
        Coin mith    = new Coin("C2:0x3893b9422cd5d70a81edeffe3d5a1c6a978310bb", "Mithril Token", "MITH", 0, "https://etherscan.io/tx/", "18", false);
        Coin cwtt    = new Coin("C2:0xbcf976c8aabdcb5bfa8da2788f2cd241021edc70", "CoinWallet Token", "CWTT", 0, "https://etherscan.io/tx/", "18", false);
        Coin weni    = new Coin("C2:0x68e54af74b22acaccffa04ccaad13be16ed14eac", "WENI", "WENI", 0, "https://etherscan.io/tx/", "8", false);
        Coin gtst    = new Coin("C2:0xcd5f749358014282d39dc62bff5a93b3ec30f54b", "GoldTiger Smart Token", "GTST", 0, "https://etherscan.io/tx/", "4", false);
        Coin zmtk    = new Coin("C2:0x68ce5357c20af3490fe2b787b8dddaf1050df66a", "ZMTK", "ZMTK", 0, "https://etherscan.io/tx/", "18", false);
        Coin ggs     = new Coin("C2:0x3aed42adecec95e4cb84cd8f27d11e13c7ce0c13", "GGS", "GGS", 0, "https://etherscan.io/tx/", "18", false);
        // "XLM", "KAU" and "KAG" use their symbols as coin types. The static helpers below for
        // memo type, address derivation, fee editing and reserve minimum single them out by these
        // exact strings.
        Coin xlm = new Coin("XLM", "Stellar", "XLM", 0, "https://steexp.com/tx/", "7", false);
        Coin kau    = new Coin("KAU", "Kinesis Gold", "KAU",0, "https://explorer.kinesis.money/transaction/", "7", false);
        Coin kag    = new Coin("KAG", "Kinesis Silver", "KAG",0, "https://explorer.kinesis.money/transaction/", "7", false);
        // The "CD:" prefix makes getTokenType report this as BEP-2 and makes getParentCoinType
        // return "CA".
        Coin busdBep2 = new Coin("CD:BUSD-BD1", "Binance USD (BEP-2)", "BUSD", 0, "https://explorer.binance.org/tx/", "8", false);
        Coin dai      = new Coin("C2:0x6b175474e89094c44da98b954eedeac495271d0f", "Dai Stablecoin", "DAI", 0, "https://etherscan.io/tx/", "18", false);
        Coin okb      = new Coin("C2:0x75231f58b43240c9718dd58b4967c5114342a86c", "OKB", "OKB", 0, "https://etherscan.io/tx/", "18", false);
        Coin boaBoa      = new Coin("C2:0x746dda2ea243400d5a63e0700f190ab79f06489e", "BOSAGORA", "BOA", 0, "https://etherscan.io/tx/", "7", false);
        Coin bsc      = new Coin("C2:0xe541504417670fb76b612b41b4392d967a1956c7", "Bitsonic Coin", "BSC", 0, "https://etherscan.io/tx/", "18", false);
        Coin linkNew      = new Coin("C2:0x514910771af9ca656af840dff83e8264ecf986ca", "ChainLink Token", "LINK", 0, "https://etherscan.io/tx/", "18", false);
        Coin leo      = new Coin("C2:0x2af5d2ad76741191d15dfe7bf6ac92d4bd912ca3", "Bitfinex LEO Token", "LEO", 0, "https://etherscan.io/tx/", "18", false);
        Coin ht      = new Coin("C2:0x6f259637dcd74c767781e37bc6133cd6a68aa161", "Huobi Token", "HT", 0, "https://etherscan.io/tx/", "18", false);
        Coin bva      = new Coin("C2:0x10d88d7495ca381df1391229bdb82d015b9ad17d", "Bavala", "BVA", 0, "https://etherscan.io/tx/", "18", false);
        // String.valueOf(6) gives the same "6" the other entries write literally. Decimals are
        // always stored as text and parsed later in getNullableDecimal.
        Coin trx      = new Coin("C3", "TRON", "TRX", 0, "https://tronscan.org/#/transaction/", String.valueOf(6), false);
        Coin atom     = new Coin("76", "Cosmos", "ATOM", 0, "https://www.mintscan.io/cosmos/txs/", String.valueOf(6), false);
        Coin fnk     = new Coin("C2:0xb5fe099475d3030dde498c3bb6f3854f762a48ad", "Finiko", "FNK", 0, "https://etherscan.io/tx/", "18", false);
        Coin ksm     = new Coin("1B2", "Kusama", "KSM", 0, "https://kusama.subscan.io/extrinsic/", String.valueOf(12), false);
        Coin dot     = new Coin("162", "Polkadot", "DOT", 0, "https://polkadot.subscan.io/extrinsic/", String.valueOf(10), false);
        // "3EC" shares its symbol with "CA", so getCoinDisplayName appends " (BSC)" to this coin
        // type alone to tell them apart.
        Coin bsc2     = new Coin("3EC", "BSC", "BNB", 0, "https://bscscan.com/txs/", String.valueOf(18), false);
        Coin songBirdCoin     = new Coin("27A", "Songbird", "SGB", 0, "https://songbird-explorer.flare.network/txs", String.valueOf(18), false);

        // Rows are inserted in this list's order. The catalog queries below that specify an order
        // sort by symbol instead.
        List<Coin> list = new ArrayList<>();
        list.add(btc);
        list.add(tbtc);
        list.add(eth);
        list.add(ltc);
        list.add(xrp);
        list.add(bch);
        list.add(zen);
        list.add(crwdJoy);
        list.add(usdt);
        list.add(weth);
        list.add(jayz);
        list.add(zpr);
        list.add(bnbErc);
        list.add(ctxc);
        list.add(usdc);
        list.add(fmf);
        list.add(bdg);
        list.add(atum);
        list.add(zrx);
        list.add(sai);
        list.add(tusd);
        list.add(mtl);
        list.add(gusd);
        list.add(bnb);
        list.add(icx);
        list.add(xyo);
        list.add(usdtCoinOmni);
        list.add(irc);
        list.add(mith);
        list.add(cwtt);
        list.add(weni);
        list.add(gtst);
        list.add(zmtk);
        list.add(ggs);
        list.add(xlm);
        list.add(kau);
        list.add(kag);
        list.add(busdBep2);
        list.add(dai);
        list.add(okb);
        list.add(boaBoa);
        list.add(bsc);
        list.add(linkNew);
        list.add(leo);
        list.add(ht);
        list.add(bva);
        list.add(trx);
        list.add(atom);
        list.add(fnk);
        list.add(dot);
        list.add(bsc2);
        list.add(songBirdCoin);
        list.add(ksm);

        // Adds the token maps held by the attribute classes. Only the map values are used, so coin
        // types come from the Coin objects themselves.
        list.addAll(Trc20CoinAttribute.trc20Tokens.values());
        list.addAll(Bep20CoinAttribute.bep20Tokens.values());
        list.addAll(Erc20CoinAttribute.erc20Tokens.values());

        // Fixed-size list merged into the main list. Each entry is a "C2:" token with the same
        // explorer base and the user flag false.
        List<Coin> newTokens = Arrays.asList(
                new Coin("C2:0x111111111117dc0aa78b770fa6a738034120c302", "1INCH Token (ERC-20)", "1INCH", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x8dae6cb04688c62d939ed9b68d32bc62e49970b1", "Aave interest bearing CRV", "aCRV", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x5b7533812759b45c2b44c19e320ba2cd2681b542", "SingularityNET Token", "AGIX", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0xa1faa113cbe53436df28ff0aee54275c13b40975", "AlphaToken", "ALPHA", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xff20817765cb7f73d4bde2e66e067e58d11095c2", "Amp", "AMP", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xba100000625a3754423978a60c9317c58a424e3d", "Balancer", "BAL", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xba11d00c5f74255f56a5e366f4f77f5a186d7f55", "BandToken", "BAND", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x0d8775f648430679a709e98d2b0cb6250d2887ef", "BAT", "BAT", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x1f573d6fb3f13d689ff844b4ce37794d79a7ff1c", "Bancor", "BNT", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xcca0c9c383076649604ee31b20248bc04fdf61ca", "BitMax token", "BTMX", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xe83cccfabd4ed148903bf36d4283ee7c8b3494d1", "BitTorrent (ERC-20)", "BTT", 0, "https://etherscan.io/tx/", String.valueOf(6), false),
                new Coin("C2:0x4fabb145d64652a948d72533023f6e7a623c7c53", "Binance USD (ERC-20)", "BUSD", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x5d3a536e4d6dbd6114cc1ead35777bab948e3643", "Compound Dai", "cDAI", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0xaaaebe6fe48e54f431b0c390cfaf0b017d09d42d", "Celsius", "CEL", 0, "https://etherscan.io/tx/", String.valueOf(4), false),
                new Coin("C2:0x4f9254c83eb525f9fcf346490bbb3ed28a81c667", "CelerToken", "CELR", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x4ddc2d193948926d02f9b1fe9e1daa0718270ed5", "Compound Ether", "cETH", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0x8a2279d4a90b6fe1c4b30fa660cc9f926797baa2", "Chromia", "CHR", 0, "https://etherscan.io/tx/", String.valueOf(6), false),
                new Coin("C2:0xba9d4199fab4f26efe3551d490e3821486f135ba", "SwissBorg", "CHSB", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0x3506424f91fd33084466f402d5d97f05f8e3b4af", "ChiliZ", "CHZ", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xc00e94cb662c3520282e6f5717214004a7f26888", "Compound", "COMP", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xa0b73e1ff0b80914ab6fe0444e65848c4c34450b", "Crypto.com Coin", "CRO", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0xd533a949740bb3306d119cc777fa900ba034cd52", "Curve DAO Token", "CRV", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x35a18000230da775cac24873d00ff85bccded550", "Compound Uniswap", "cUNI", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0x39aa39c021dfbae8fac545936693ac917d5e7563", "Compound USD Coin", "cUSDC", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0xf650c3d88d12db855b8bf7d11be6c55a4e07dcc9", "Compound USDT", "cUSDT", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0x3597bfd533a99c9aa083587b074434e61eb0a258", "DENT", "DENT", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0xf629cbd94d3791c9250152bd8dfbdf380e2a3b9c", "Enjin Coin", "ENJ", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x178c820f862b14f316509ec36b13123da19a6054", "Energy Web Token Bridged", "EWTB", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x389999216860ab8e0175387a0c90e5c52522c945", "FEGtoken", "FEG", 0, "https://etherscan.io/tx/", String.valueOf(9), false),
                new Coin("C2:0x956f47f50a910163d8bf957cf5846d573e7f87ca", "Fei USD", "FEI", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x4e15361fd6b4bb609fa63c81a2be19d873717870", "Fantom Token", "FTM", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x419d0d8bdd9af5e606ae2232ed285aff190e711b", "FunFair", "FUN", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0x7dd9c5cba05e151c895fde1cf355c9a1d5da6429", "Golem Network Token", "GLM", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x6810e776880c02933d47db1b9fc05908e5386b96", "Gnosis", "GNO", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xc944e90c64b2c07662a292be6244bdf05cda44a7", "Graph Token", "GRT", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x0316eb71485b0ab14103307bf65a021042c6d380", "Huobi BTC (ERC-20)", "HBTC", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x2b591e99afe9f32eaa6214f7b7629768c40eeb39", "HEX", "HEX", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0x6c6ee5e31d828de241282b9606c8e98ea48526e2", "HoloToken", "HOT", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xdf574c24545e5ffecb9a659c229253d4111d87e1", "HUSD", "HUSD", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0xe28b3b32b6c345a34ff64674606124dd5aceca30", "Injective Token", "INJ", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xfa1a856cfa3409cfa145fa4e20eb270df3eb21ab", "IOSToken", "IOST", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x6fb3e0a217407efff7ca062d46c26e5d60a14d69", "IoTeX Network", "IOTX", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xf34960d9d60be18cc1d5afc1a6f012a723a28811", "KuCoin Token", "KCS", 0, "https://etherscan.io/tx/", String.valueOf(6), false),
                new Coin("C2:0x58b6a8a3302369daec383334672404ee733ab239", "Livepeer Token", "LPT", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xbbbbca6a901c926f240b89eacb641d8aec7aeafd", "LoopringCoin V2", "LRC", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x9f8f72aa9304c8b593d555f12ef6589cc3a579a2", "Maker", "MKR", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xb62132e35a6c13ee1ee0f84dc5d40bad8d815206", "Nexo", "NEXO", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x5cf04716ba20127f1e2297addcf4b5035000c9eb", "NKN", "NKN", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x1776e1f26f98b1a5df9cd347953a26dd3cb46671", "Numeraire", "NMR", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xd7c49cee7e9188cca6ad8ff264c1da2e69d4cf3b", "NXM", "NXM", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x967da4048cd07ab37855c090aaf366e4ce1b9f48", "Ocean Token", "OCEAN", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x8207c1ffc5b6804f6024322ccf34f29c3541ae26", "OriginToken", "OGN", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xd26114cd6ee289accf82350c8d8487fedb8a0c07", "OMG Network", "OMG", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x799a4202c12ca952cb311598a024c80ed371a41e", "HarmonyOne", "ONE", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x4575f41308ec1483f3d399aa9a2826d74da13deb", "Orchid", "OXT", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x45804880de22913dafe09f4980848ece6ecbaf78", "Paxos Gold", "PAXG", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xfc82bb4ba86045af6f327323a46e80412b91b27d", "Token Prometeus Network", "PROM", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x0fd10b9899882a6f2fcb5c371e17e70fdee00c38", "Pundi X Token", "PUNDIX", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x4a220e6096b25eadb88358cb44068a3248254675", "Quant", "QNT", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xeb4c2781e4eba804ce9a9803c67d0893436bb27d", "renBTC", "renBTC", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0x607f4c5bb672230e8672085532f7e901544a7375", "RLC", "RLC", 0, "https://etherscan.io/tx/", String.valueOf(9), false),
                new Coin("C2:0xb4efd85c19999d84251304bda99e90b92300bd93", "Rocket Pool", "RPL", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x3845badade8e6dff049820680d1f14bd3903a5d0", "SAND", "SAND", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x744d70fdbe2ba4cf95131626614a1763df805b9e", "StatusNetwork", "SNT", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xc011a73ee8576fb46f5e1c5751ca3b9fe0af2a6f", "Synthetix Network Token", "SNX", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x476c5e26a75bd202a9683ffd34359c0cc15be0ff", "Serum (ERC-20)", "SRM", 0, "https://etherscan.io/tx/", String.valueOf(6), false),
                new Coin("C2:0xaf30d2a7e90d7dc361c8c4585e9bb7d2f6f15bc7", "FirstBlood", "ST", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xae7ab96520de3a18e5e111b5eaab095312d7fe84", "stETH", "stETH", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xbe9375c6a420d2eeb258962efb95551a5b722803", "StormX", "STMX", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x57ab1ec28d129707052df4df418d58a2d46d5f51", "Synth sUSD", "sUSD", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x6b3595068778dd592e39a122f4f5a5cf09c90fe2", "SushiToken", "SUSHI", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x467bccd9d29f223bce8043b84e8c8b282827790f", "Telcoin", "TEL", 0, "https://etherscan.io/tx/", String.valueOf(2), false),
                new Coin("C2:0x3883f5e181fccaf8410fa61e12b59bad963fb645", "Theta Token (ERC-20)", "THETA", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xe1be5d3f34e89de342ee97e6e90d405884da6c67", "TRON (ERC-20)", "TRX", 0, "https://etherscan.io/tx/", String.valueOf(6), false),
                new Coin("C2:0x04fa0d235c4abf4bcf4787af4cf447de572ef828", "UMA Voting Token v1", "UMA", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x1f9840a85d5af5bf1d1762f925bdaddc4201f984", "Uniswap", "UNI", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xa47c8bf37f92abed4a126bda807a7b7498661acd", "Wrapped UST Token", "UST", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0xd850942ef8811f2a866692a623011bde52a462c1", "VeChain (ERC-20)", "VEN", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x5af2be193a6abca9c8817001f45744777db30756", "Voyager", "VGX", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0x39bb259f66e1c59d5abef88375979b4d20d98022", "WAX Token", "WAX", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0x2260fac5e5542a773aa44fbcfedf7c193bc2c599", "Wrapped BTC (ERC-20)", "WBTC", 0, "https://etherscan.io/tx/", String.valueOf(8), false),
                new Coin("C2:0xe452e6ea2ddeb012e20db73bf5d3863a3ac8d77a", "Wrapped Celo", "wCELO", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x6e1a19f235be7ed8e3369ef73b196c07257494de", "Wrapped Filecoin (ERC-20)", "WFIL", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x41ab1b6fcbb2fa9dced81acbdec13ea6315f2bf2", "XinFin XDCE", "XDCE", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x8798249c2e607446efb7ad49ec89dd1865ff4272", "SushiBar", "xSUSHI", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x0bc529c00c6401aef6d220be8c6ea1667f6ad93e", "yearn.finance", "YFI", 0, "https://etherscan.io/tx/", String.valueOf(18), false),
                new Coin("C2:0x05f4a42e251f2d52b8ed15e9fedaacfcef1fad27", "Zilliqa", "ZIL", 0, "https://etherscan.io/tx/", String.valueOf(12), false)
        );

        // For each catalog coin, isUserTokenExist looks for a surviving row whose coin type
        // matches ignoring case, or matches once "C2:" is prepended. Only user rows remain at this
        // point, so any hit is a user token that the built-in list now also ships. Example: a
        // stored "C2:0xABC…" matches the built-in "C2:0xabc…" and comes back in its stored
        // spelling.
        list.addAll(newTokens);
        for (Coin coin : list) {
            String token = isUserTokenExist(coin.getCoinType());
            if (!TextUtils.isEmpty(token)) {
                Timber.d("delete user token:" + coin.getName() + ":" + token);
                // Deletes the user row by its stored spelling, so the insert below leaves a single
                // built-in row for that coin type.
                daoSession.queryBuilder(Coin.class).where(CoinDao.Properties.CoinType.eq(token)).buildDelete().executeDeleteWithoutDetachingEntities();
                // Requires the Context to be a BaseActivity whenever a match is found. The cast
                // sits outside the try block, so a ClassCastException here ends the constructor.
                CoinDisplayPresenter coinDisplayPresenter = new CoinDisplayPresenter(null, context, ((BaseActivity) context).getReactContext());

                try {
                    // Only when a wallet is keyed by the user spelling does the presenter move it
                    // over: removeToken drops the old coin type and initToken sets up the built-in
                    // one. Any exception from this is printed and the loop goes on to the next
                    // coin.
                    List<HDWallet> wallets = hdWalletDao.queryBuilder().where(HDWalletDao.Properties.CoinType.eq(token)).list();
                    if (wallets.size() > 0) {
                        coinDisplayPresenter.removeToken(token);
                        coinDisplayPresenter.initToken(coin.getCoinType());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Runs only after reconciliation has removed clashing user rows, so the table ends up as
        // the remaining user tokens plus this whole list.
        for (Coin coin : list) {
            coinDao.insert(coin);
        }
        // Detaches the newly inserted entities so later queries build fresh objects from the
        // table.
        coinDao.detachAll();
    }

    /**
     * Exact, case-sensitive match against the array from DefaultCoin.getDefaultCoins. Null or
     * empty input returns false before that array is fetched.
     */
    public static boolean isDefaultCoin(String coinType) {
        if (coinType == null || coinType.isEmpty()) {
            return false;
        }
        String[] coins = DefaultCoin.getDefaultCoins();
        for (String coin: coins) {
            if(coin.equals(coinType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Coin types of every catalog row except "01", sorted by symbol. detachAll runs first so rows
     * come back as fresh entities rather than cached ones.
     */
    public List<String> getCoinList() {
        coinDao.detachAll();
        List<Coin> orderCoinList = coinDao.queryBuilder()
                .where(CoinDao.Properties.CoinType.notEq("01"))
                .orderAsc(CoinDao.Properties.Symbol)
                .list();
        List<String> coinList = new ArrayList<>();

        for (Coin coin: orderCoinList) {
            coinList.add(coin.getCoinType());
        }
        return coinList;
    }

    /**
     * Coin types of all wallet rows, collected in a set so several wallets on one coin type count
     * once. Matching here is exact, so callers needing case-insensitive checks pair it with
     * containsIgnoreCase.
     */
    public Set<String> getAddedCoinSet() {
        hdWalletDao = daoSession.getHDWalletDao();
        hdWalletDao.detachAll();
        List<HDWallet> hdWalletList = hdWalletDao.queryBuilder().list();
        Set<String> addedCoinSet = new HashSet<>();

        for (HDWallet wallet: hdWalletList) {
            addedCoinSet.add(wallet.getCoinType());
        }
        return addedCoinSet;
    }

    /**
     * Catalog coin types the user has no wallet for, sorted by symbol. The notIn clause removes
     * exact matches in the query, and the loop then removes case-only matches and, unless
     * isCoolWalletS is true, coin types in getCWPUnsupportedCoinSet. Example: with wallets {"3C",
     * "C2:0xABC"}, the row "C2:0xabc" passes notIn but is dropped by containsIgnoreCase, and "27A"
     * is dropped while isCoolWalletS is false.
     */
    public List<String> getUnaddedCoinList() {
        coinDao.detachAll();

        Set<String> addedCoinSet = getAddedCoinSet();
        List<Coin> orderCoinList = coinDao.queryBuilder()
                .where(CoinDao.Properties.CoinType.notEq("01"))
                .where(CoinDao.Properties.CoinType.notIn(addedCoinSet))
                .orderAsc(CoinDao.Properties.Symbol)
                .list();
        List<String> unaddedCoinList = new ArrayList<>();

        for (Coin coin: orderCoinList) {
            String coinType = coin.getCoinType();

            // getCWPUnsupportedCoinSet builds a new set each time, so one is built per row
            // reaching this check.
            if (!SharedPreferencesUtils.isCoolWalletS(context)
                    && getCWPUnsupportedCoinSet().contains(coinType)) {
                continue;
            }

            // Catches wallets whose coin type differs from the catalog row only in letter case,
            // which the exact notIn clause lets through.
            if (containsIgnoreCase(coinType, addedCoinSet)) {
                continue;
            }

            Timber.d("Unadded coin name: %s", coin.getName());
            Timber.d("Unadded coin symbol: %s", coin.getSymbol());
            unaddedCoinList.add(coinType);
        }
        return unaddedCoinList;
    }

    /**
     * Linear scan that compares ignoring case and stops at the first hit. An empty collection
     * gives false.
     */
    private boolean containsIgnoreCase(String t, Collection<String> c) {
        for (String item: c) {
            if (item.equalsIgnoreCase(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like getUnaddedCoinList, but restricted to rows whose symbol contains the lowercased or
     * uppercased search text, or whose name contains it as typed. Example: "us" matches symbols
     * containing "us" or "US" and names containing "us". Unlike getUnaddedCoinList, it applies no
     * isCoolWalletS filter, and a null cryptoSymbol throws at toLowerCase.
     */
    public List<String> searchFilter(String cryptoSymbol) {
        coinDao.detachAll();
        Set<String> addedCoinSet = getAddedCoinSet();
        List<Coin> orderCoinList = coinDao.queryBuilder()
                .where(CoinDao.Properties.CoinType.notEq("01"))
                .whereOr(CoinDao.Properties.Symbol.like("%" + cryptoSymbol.toLowerCase() + "%"),
                        CoinDao.Properties.Symbol.like("%" + cryptoSymbol.toUpperCase() + "%"),
                        CoinDao.Properties.Name.like("%" + cryptoSymbol + "%"),
                        CoinDao.Properties.Name.like("%" + cryptoSymbol + "%"))
                .where(CoinDao.Properties.CoinType.notIn(addedCoinSet))
                .orderAsc(CoinDao.Properties.Symbol)
                .list();
        List<String> unaddedCoinList = new ArrayList<>();

        for (Coin coin : orderCoinList) {
            String coinType = coin.getCoinType();

            if (containsIgnoreCase(coinType, addedCoinSet)) {
                continue;
            }

            Timber.d("Unadded coin name: %s", coin.getName());
            Timber.d("Unadded coin symbol: %s", coin.getSymbol());
            unaddedCoinList.add(coinType);
        }
        return unaddedCoinList;
    }

    /**
     * Reorders the given coin types by the saved preference, appends coins the preference lacks,
     * and saves the merged order back. Example: saved "3C,00," and cryptoList [00, 02, 3C] produce
     * [3C, 00, 02], and "3C,00,02," is stored. Coin types in cryptoList with no catalog row are
     * left out of the result.
     */
    public List<String> getUserOrder(List<String> cryptoList) {
        List<Coin> order2Coin = coinDao.queryBuilder().where(CoinDao.Properties.CoinType.in(cryptoList)).list();
        String userOrder = SharedPreferencesUtils.readUserOrderPref(context);
        // String.split drops trailing empty strings, so the separator after the last entry adds no
        // empty element. An empty preference yields a single empty entry, which matches no coin,
        // so every coin lands in the leftover pass.
        String[] order2Array = userOrder.split(",");
        List<String> orderList = new ArrayList<>();

        // The outer loop walks the saved order, so its sequence wins. Removing from order2Coin
        // inside the for-each only works because the break leaves the inner loop before its
        // iterator advances again.
        for (String arrayCoin : order2Array) {
            for (Coin coin : order2Coin) {
                if (coin.getCoinType().equalsIgnoreCase(arrayCoin)) {
                    orderList.add(coin.getCoinType());
                    order2Coin.remove(coin);
                    break;
                }
            }
        }
        // Coins missing from the saved order are appended in the order the query returned them.
        // Rows with an empty coin type are skipped.
        if (order2Coin.size() > 0) {
            for (Coin coin : order2Coin) {
                if (TextUtils.isEmpty(coin.getCoinType())) {
                    continue;
                }
                orderList.add(coin.getCoinType());
            }
        }
        // The write-back drops coin types no longer in cryptoList from the preference and adds new
        // ones at the end, so the next call starts from the merged order.
        StringBuilder billingCode = new StringBuilder();
        for (String coin : orderList) {
            billingCode.append(coin);
            billingCode.append(SEPARATOR);
        }
        SharedPreferencesUtils.restoreUserOrderPref(context, billingCode.toString());
        return orderList;
    }

    /**
     * Falls back to 8 when the lookup fails. Example: a row stored with "18" gives 18, while an
     * unknown coin type or a non-numeric decimal string gives 8.
     */
    public  int getDecimal(String coinType) {
        Integer decimal = getNullableDecimal(coinType);

        if (decimal == null) {
            return 8;
        }
        return decimal;
    }

    /**
     * Reads the first row matching the coin type exactly, without the lowercasing getCoin applies.
     * An empty result (index error) or a null or unparsable decimal string is caught and becomes
     * null.
     */
    public  Integer getNullableDecimal(String coinType) {
        try {
            List<Coin> coinList = coinDao.queryBuilder().where(CoinDao.Properties.CoinType.eq(coinType)).list();
            String decimal = coinList.get(0).getDecimal();
            Integer integerDecimal = Integer.parseInt(decimal);

            return integerDecimal;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Stores a user token with the new_token icon, the same explorer base the "C2:" entries use,
     * and the user flag true, so the seeding constructor's delete leaves it alone. insertOrReplace
     * overwrites an existing row with the same key instead of failing.
     */
    public void addNewToken(String coinType, String cryptoName, String cryptoSymbol, String decimal) {
        Coin newToken = new Coin(coinType,
                cryptoName,
                cryptoSymbol,
                R.drawable.new_token,
                "https://etherscan.io/tx/",
                decimal,
                true);
        coinDao.insertOrReplace(newToken);
    }

	
    /**
     * Deletes every row whose coin type matches exactly, in one transaction, and does nothing when
     * none does. No case folding is applied, unlike getCoin.
     */
    public void delToken(String coinType) {
        List<Coin> coinList = coinDao.queryBuilder().where(CoinDao.Properties.CoinType.eq(coinType)).list();

        if (!coinList.isEmpty()) {
            coinDao.deleteInTx(coinList);
        }
    }

    /**
     * When "C2:" occurs anywhere in the string, it rebuilds it as "C2:" plus everything after the
     * first three characters in lowercase, so "C2:0xAbC" becomes "C2:0xabc". Other coin types are
     * returned unchanged.
     */
    private String lowerERC20Coin(String coinType) {
        //ERC20 default: to lower
        if ( coinType.contains("C2:") ) {
            String token = coinType.substring(3).toLowerCase();
            return "C2:"+ token;
        } else {
            return coinType;
        }
    }

    /**
     * Normalizes token addresses to lowercase before the exact query, so a mixed-case address
     * still finds a lowercase row. Returns the first match, or null when there is none.
     */
    public Coin getCoin(String coinType) {
        coinType = lowerERC20Coin(coinType);
        List<Coin> coinList = coinDao.queryBuilder().where(CoinDao.Properties.CoinType.eq(coinType)).list();

        //Try to find support coin type
        if(coinList.size() > 0) {
            return coinList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns an empty string rather than null when no row matches, so the result can be
     * concatenated directly, as getCoinDisplayName does.
     */
    public String getSymbol(String coinType) {
        Coin coin = getCoin(coinType);

        if(coin == null) {
            return "";
        }
        return coin.getSymbol();
    }
    /**
     * Symbol followed by the token standard in parentheses. "3EC" is checked first and always gets
     * " (BSC)". Example: a "C2:" row with symbol XYZ gives "XYZ (ERC-20)", and a bare coin with no
     * standard gives just its symbol.
     */
    public String getCoinDisplayName(String coinType) {
        String result = getSymbol(coinType);
        String displayText = getTokenType(coinType);

        if (coinType.equals("3EC")) {
            return result + " (BSC)";
        }
        if(!TextUtils.isEmpty(displayText)) {
            return result + " (" + displayText + ")";
        }
        return result;
    }


    /**
     * Same lookup as getSymbol, returning the name or an empty string.
     */
    public String getName(String coinType) {
        Coin coin = getCoin(coinType);

        if(coin == null) {
            return "";
        }
        return coin.getName();
    }
    /**
     * True when the switch below gives the coin type a dedicated drawable. new_token is the
     * fallback, so it doubles as the "no icon" marker.
     */
    public static boolean hasCurrencyIconInRes(String coinType) {
        int resId = getCurrencyIconResId(coinType);

        return resId != R.drawable.new_token;
    }

    /**
     * Matches exact strings only, so token addresses must be spelled as in their case labels. As
     * with any switch on a String, a null argument throws NullPointerException.
     */
    public static int getCurrencyIconResId(String cryptocurrency) {
        switch (cryptocurrency) {
            case "00":
            case "01":
                return R.drawable.btc;
            case "02":
                return R.drawable.ltc;
            case "3C":
                return R.drawable.eth;
            case "90":
                return R.drawable.xrp;
            case "91":
                return R.drawable.bch;
            case "79":
                return R.drawable.zen;
            case "C8":
            // Only the "C3:" values named in these cases get their own drawable; other "C3:"
            // tokens fall through to new_token.
            case "C3:TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t":
                return R.drawable.coin_usdt;
            case "CA":
                return R.drawable.bnb;
            case "CD:BUSD-BD1":
                return R.drawable.busd;
            case "4A":
                return R.drawable.icx;
            case "KAU":
                return R.drawable.kau;
            case "KAG":
                return R.drawable.kag;
            case "XLM":
                return R.drawable.stellar;
            case "C3":
                return R.drawable.coin_trx;
            case "C3:TMwFHYXLJaRUPeW6421aqXL4ZEzPRFGkGT":
                return R.drawable.coin_usdj;
            case "C3:TKfjV9RNKJJCqPvBtK8L7Knykh7DNWvnYt":
                return R.drawable.coin_wbtt;
            case "C3:TLa2f6VPqDgRE67v1736s7bJ8Ray5wYjU7":
                return R.drawable.coin_win;
            case "C3:TCFLL5dx5ZJdKnWuesXxi1VPwjLVmWZZy9":
                return R.drawable.coin_just;
            case "76":
                return R.drawable.coin_atom;
            case "162":
                return R.drawable.coin_dot;
            case "1B2":
                return R.drawable.coin_ksm;
            case "3EC":
                return R.drawable.coin_bsc;
            case "27A":
                return R.drawable.coin_sgb;
            default:
                return R.drawable.new_token;
        }
    }


    /**
     * Counts rows flagged as user tokens by loading them all and taking the list size.
     */
    public int getUserTokenCount() {
        return coinDao.queryBuilder().where(CoinDao.Properties.IsUserToken.eq(true)).list().size();
    }
    /**
     * Returns the stored spelling of a coin type that matches ignoring case, or an empty string
     * when none does. It tries the bare input first, then the input with ERC20_PREFIX prepended.
     * Example: with "C2:0xABC" stored, both "c2:0xabc" and "0xabc" return "C2:0xABC". Each call
     * detaches cached entities and loads the whole table.
     */
    public String isUserTokenExist(String coinType) {
        coinDao.detachAll();
        List<Coin> allCoins = coinDao.queryBuilder().list();
        List<String> coinList = new ArrayList<>();
        for (Coin coin : allCoins) {
            coinList.add(coin.getCoinType());
        }
        for (int i = 0; i < coinList.size(); i++) {
            if (coinList.get(i).equalsIgnoreCase(coinType)) {
                return coinList.get(i);
            }
        }

        // Runs only after the first pass finds nothing, so a direct case-insensitive hit always
        // wins over a prefixed one.
        for (int i = 0; i < coinList.size(); i++) {
            if (coinList.get(i).equalsIgnoreCase(ERC20_PREFIX + coinType)) {
                return coinList.get(i);
            }
        }
        return  "";
    }
    /**
     * Case-insensitive test of whether any wallet row carries this coin type. Unlike
     * getAddedCoinSet, it does not detach cached wallet entities before querying.
     */
    public boolean isUserTokenExistInWallet(String cryptocurrency) {
        if (hdWalletDao == null) {
            hdWalletDao = daoSession.getHDWalletDao();
        }
        List<HDWallet> hdWalletList = hdWalletDao.queryBuilder().list();
        Set<String> addedCoinSet = new HashSet<>();

        for (HDWallet wallet: hdWalletList) {
            addedCoinSet.add(wallet.getCoinType());
        }
        Timber.d("token: %s, cryptos: %s", cryptocurrency, addedCoinSet);
        return containsIgnoreCase(cryptocurrency, addedCoinSet);
    }

    /**
     * True when any catalog row, built-in or user, has exactly this coin type.
     */
    public  boolean isUserTokenSupported(String coinType) {
        List<Coin> coin = coinDao.queryBuilder().where(CoinDao.Properties.CoinType.eq(coinType)).list();

        if (coin.size() == 0) {
            return false;
        }
        return true;
    }


    /**
     * True only when a row with exactly this coin type is also flagged as a user token, so
     * built-in coins give false.
     */
    public  boolean isUserToken(String coinType) {
        List<Coin> coin = coinDao.queryBuilder().where(CoinDao.Properties.IsUserToken.eq(true)).where(CoinDao.Properties.CoinType.eq(coinType)).list();

        if (coin.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Exact-match name lookup. Unlike getName, it skips the lowercasing of "C2:" addresses, so a
     * mixed-case address misses a lowercase row and returns an empty string.
     */
    public String getCurrencyName(String coinType) {
        List<Coin> coin = coinDao.queryBuilder().where(CoinDao.Properties.CoinType.eq(coinType)).list();
        if (coin.size() > 0) {
            String name = coin.get(0).getName();

            return name;
        } else {
            return "";
        }
    }

    /**
     * Comparing from the literal side makes a null argument return false rather than throw.
     */
    public static Boolean isXrpFamily(String coinType) {
        if ("90".equals(coinType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when "C2:" appears anywhere in the string, not only at its start. Null and empty input
     * return false.
     */
    public static Boolean isEtherToken(String coinType) {

        if (!TextUtils.isEmpty(coinType) && coinType.contains("C2:")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Case-insensitive, so "4a" also matches, and null returns false.
     */
    public boolean isIcx(String coinType) {
        return "4A".equalsIgnoreCase(coinType);
    }

    /**
     * Exact membership test against CoinAttribute.BTC_FAMILY. isNeedGetUTXO, isNeedCalculatingFee
     * and isSupportMultipleAddresses all build on it.
     */
    public static Boolean isBtcFamily(String coinType) {
        return Arrays.asList(CoinAttribute.BTC_FAMILY).contains(coinType);
    }

    /**
     * True for "00" and for any entry of OMNI_TOKEN, which puts "C8" in the same family as its
     * parent "00".
     */
    public static Boolean isOmniFamily(String coinType) {
        if ("00".equals(coinType)) {
            return true;
        } else if (isOmniToken(coinType)) {
            return true;
        }

        return false;
    }

    /**
     * "3C" itself, or any string isEtherToken accepts.
     */
    public static Boolean isEthFamily(String coinType) {
        if ("3C".equals(coinType)) {
            return true;
        }

        return isEtherToken(coinType);
    }

    /**
     * "3EC" itself, or any coin type CoinUtils reports as a BEP-20 token.
     */
    public static Boolean isBscFamily(String coinType) {
        if ("3EC".equals(coinType)) {
            return true;
        }

        return CoinUtils.INSTANCE.isBep20Token(coinType);
    }

    /**
     * "C3" itself, or any coin type CoinUtils reports as a TRC-20 token.
     */
    public static Boolean isTrxFamily(String coinType) {
        if ("C3".equals(coinType)) {
            return true;
        }

        return CoinUtils.INSTANCE.isTrc20Token(coinType);
    }

    /**
     * "CA", or any "CD:"-prefixed token. Null or empty input returns false.
     */
    public static boolean isBnbFamily(String coinType) {
        return !TextUtils.isEmpty(coinType) &&
                (isBnbToken(coinType) || "CA".equals(coinType));
    }

    /**
     * Only "C8", the same single value held in OMNI_TOKEN.
     */
    public static Boolean isUsdtCoin(String coinType) {
        if ("C8".equals(coinType)) {
            return true;
        }
        return false;
    }


    /**
     * Same text match as searchFilter, but added coins are not excluded and Coin rows are returned
     * instead of coin types. "01" is still excluded and results are sorted by symbol.
     */
    public  List<Coin> queryCoinByKeyword(String keyword) {
        coinDao.detachAll();
        List<Coin> coinList = coinDao.queryBuilder().where(CoinDao.Properties.CoinType.notEq("01"))
                .whereOr(CoinDao.Properties.Symbol.like("%" + keyword.toLowerCase() + "%"),
                        CoinDao.Properties.Symbol.like("%" + keyword.toUpperCase() + "%"),
                        CoinDao.Properties.Name.like("%" + keyword + "%"),
                        CoinDao.Properties.Name.like("%" + keyword + "%"))
                .orderAsc(CoinDao.Properties.Symbol)
                .list();

        return coinList;
    }

    /**
     * Every catalog row except "01" as entities sorted by symbol, the entity counterpart of
     * getCoinList.
     */
    public List<Coin> getSupportedCoinList() {
        coinDao.detachAll();

        return coinDao.queryBuilder()
                .where(CoinDao.Properties.CoinType.notEq("01"))
                .orderAsc(CoinDao.Properties.Symbol)
                .list();
    }


    /**
     * Prefix test against BEP2_PREFIX. Null and empty input return false.
     */
    public static boolean isBnbToken(String coinType) {
        return !TextUtils.isEmpty(coinType) && coinType.startsWith(BEP2_PREFIX);
    }

    /**
     * Membership test in OMNI_TOKEN, guarded against null and empty input.
     */
    public static boolean isOmniToken(String coinType) {
        return !TextUtils.isEmpty(coinType) && OMNI_TOKEN.contains(coinType);
    }

    /**
     * True for the BTC family, "C8", "KAU" and "KAG". Dropping the last two gives the set
     * isNeedGetUTXO accepts.
     */
    public static boolean isNeedCalculatingFee(String coinType) {
        return isBtcFamily(coinType)
                || isUsdtCoin(coinType)
                || "KAU".equals(coinType)
                || "KAG".equals(coinType);
    }

    /**
     * A subset of isNeedCalculatingFee: the BTC family and "C8".
     */
    public static boolean isNeedGetUTXO(String coinType) {
        return isBtcFamily(coinType) || isUsdtCoin(coinType);
    }

    /**
     * False only for "XLM", "KAU" and "KAG", the same three that isNeedDeriveNewAddress and
     * isNeedMemoType accept.
     */
    public static boolean isEnableAddNewAddress(String coinType) {
        return !"XLM".equals(coinType)
                && !"KAU".equals(coinType)
                && !"KAG".equals(coinType);
    }


    /**
     * Per-coin minimum balance from CommonAttribute, and zero for anything else; "KAG" and "KAU"
     * share one value. Each value goes through doubleValue and new BigDecimal(double), which holds
     * the exact binary value of that double rather than its shortest decimal form.
     */
    public static BigDecimal getMinReserveRequirement(String coinType) {
        if ("90".equals(coinType)) {
            return new BigDecimal(CommonAttribute.XRP_MIN.doubleValue());
        } else if ("XLM".equals(coinType)) {
            return new BigDecimal(CommonAttribute.XLM_MIN.doubleValue());
        } else if ("KAG".equals(coinType)) {
            return new BigDecimal(CommonAttribute.KINESIS_MIN.doubleValue());
        } else if ("KAU".equals(coinType)) {
            return new BigDecimal(CommonAttribute.KINESIS_MIN.doubleValue());
        }

        return BigDecimal.ZERO;
    }

    /**
     * Maps a token to the coin type of the chain that carries it, and returns null for anything
     * else. The "C2:" test runs first, so any string containing "C2:" gets "3C" before the later
     * rules are tried. Example: "CD:BUSD-BD1" gives "CA" and "C8" gives "00".
     */
    public static String getParentCoinType(String coinType) {
        if (isEtherToken(coinType)) {
            return "3C";
        } else if ("C8".equals(coinType)) {
            return "00";
        } else if (isBnbToken(coinType)) {
            return "CA";
        } else if (CoinUtils.INSTANCE.isTrc20Token(coinType)) {
            return "C3";
        }else if (CoinUtils.INSTANCE.isBep20Token(coinType)) {
            return "3EC";
        }
        return null;
    }


    /**
     * Only the BTC family supports several addresses, as decided by isBtcFamily.
     */
    public static boolean isSupportMultipleAddresses(String coinType) {
        return isBtcFamily(coinType);
    }

    /**
     * Fee editing is off for the listed fixed codes and for every coin type in the TRX and BNB
     * families. All other coin types allow it.
     */
    public static boolean isEnableModifyFee(String coinType) {
        return !"4A".equals(coinType)
                && !"XLM".equals(coinType)
                && !"KAU".equals(coinType)
                && !"KAG".equals(coinType)
                && !"162".equals(coinType)
                && !"1B2".equals(coinType)
                && !isTrxFamily(coinType)
                && !isBnbFamily(coinType);
    }

    /**
     * Same three coin types as isNeedDeriveNewAddress; isEnableAddNewAddress rejects exactly
     * these.
     */
    public static boolean isNeedMemoType(String coinType) {
        return "XLM".equals(coinType)
                || "KAU".equals(coinType)
                || "KAG".equals(coinType);
    }


    /**
     * Returns the minimum supported SE version for the given coin type.
     *
     * @param coinType The coin type.
     * @return The minimum supported SE version for the given coin type, or 0 if there is no minimum.
     */
    public int getSupportMinSEVersion(String coinType) {
        // Checks run top to bottom and return at the first hit, so a coin type matching two rules
        // gets the earlier value.
        if ("XLM".equals(coinType)
                || "KAU".equals(coinType)
                || "KAG".equals(coinType)) {
            return 99;
        }
        if ("CD:BUSD-BD1".equals(coinType)) {
            return 97;
        }
        if ("CA".equals(coinType) ||
                "4A".equals(coinType)) {
            return 86;
        }
        if ("79".equals(coinType)) {
            return 77;
        }
        // TRC-20 tokens share the value of "C3" through CoinUtils.
        if ("76".equals(coinType)
                || "162".equals(coinType)
                || "C3".equals(coinType)
                || CoinUtils.INSTANCE.isTrc20Token(coinType)) {
            return 308;
        }
        // The only branch that depends on the isCoolWalletS preference for both outcomes (108 when
        // true, 310 otherwise). That preference is read through the instance context, which is why
        // this method is not static.
        if ("3EC".equals(coinType) || CoinUtils.INSTANCE.isBep20Token(coinType)) {
            return SharedPreferencesUtils.isCoolWalletS(context) ? 108 : 310;
        }
        // Without isCoolWalletS, "27A" falls through to the final return of 0.
        if ("27A".equals(coinType) && SharedPreferencesUtils.isCoolWalletS(context)) {
            return 109;
        }
        if ("1B2".equals(coinType)) {
            return 315;
        }
        return 0;
    }
    /**
     * Returns the token type for the given token string.
     *
     * @param token the token string
     * @return a string representing the token type, or an empty string if the token type is not recognized
     */
    public static String getTokenType(String token) {
        Timber.d("token: %s", token);
        // The order settles overlaps: a string containing "C2:" is reported as ERC-20 before the
        // CD:, OMNI, TRC-20 and BEP-20 checks run.
        if (isEtherToken(token)) {
            return "ERC-20";
        } else if (isBnbToken(token)) {
            return "BEP-2";
        } else if (isOmniToken(token)) {
            return "OMNI";
        } else if (CoinUtils.INSTANCE.isTrc20Token(token)) {
            return "TRC-20";
        }else if (CoinUtils.INSTANCE.isBep20Token(token)) {
            return "BEP-20";
        }

        return "";
    }
    /**
     * Maps a parent coin type to its symbol and the token standard it hosts, the reverse of
     * getParentCoinType. Any other input, tokens included, gets two empty strings, and a null
     * argument throws at equals.
     */
    public static Pair<String, String> getCoinTokenTypePair(String coinType) {
        if (coinType.equals("00")) {
            return new Pair<>("BTC", "OMNI");
        } else if (coinType.equals("3C")) {
            return new Pair<>("ETH", "ERC-20");
        } else if (coinType.equals("CA")) {
            return new Pair<>("BNB", "BEP-2");
        } else if (coinType.equals("C3")) {
            return new Pair<>("TRX", "TRC-20");
        } else if (coinType.equals("3EC")) {
            return new Pair<>("BNB", "BEP-20");
        } else {
            return new Pair<>("", "");
        }
    }
    /**
     * Checks if the given cryptocurrency is a coin or a token.
     *
     * @param coinType The cryptocurrency to check.
     * @return "token" if the cryptocurrency is an Ether token, a BNB token, an OMNI token, or a TRC-20 token, "coin" otherwise.
     */
    public static String checkCoinOrToken(String coinType) {
        // A coin type counts as a token if the "C2:", "CD:" or OMNI_TOKEN check accepts it, or
        // failing those, if CoinUtils reports it as TRC-20. Otherwise the result is "coin".
        if (!isEtherToken(coinType) && !isBnbToken(coinType) && !isOmniToken(coinType)) {
            if (CoinUtils.INSTANCE.isTrc20Token(coinType)) {
                return "token";
            } else {
                return "coin";
            }
        } else {
            return "token";
        }
    }

    /**
     * True for the BNB family and for "76". Null and empty input return false.
     */
    public static boolean isNeedMemo(String cryptocurrency) {
        return !TextUtils.isEmpty(cryptocurrency) &&
                (isBnbFamily(cryptocurrency) || "76".equals(cryptocurrency));
    }

    /**
     * Same set as isNeedMemoType, and exactly the coin types isEnableAddNewAddress rejects.
     */
    public static boolean isNeedDeriveNewAddress(String coinType) {
        return "XLM".equals(coinType)
                || "KAU".equals(coinType)
                || "KAG".equals(coinType);
    }

    /**
     * Returns the text after the first colon for "C2:" or TRC-20 coin types, and an empty string
     * otherwise. Example: "C2:0xabc" gives "0xabc". Only index 1 of the split is read, so anything
     * after a second colon is dropped.
     */
    public static String getContractAddress(String coinType) {
        Timber.d("coin type: %s", coinType);
        String contractAddress = "";

        if (isEtherToken(coinType) || CoinUtils.INSTANCE.isTrc20Token(coinType)) {
            String[] contractType = coinType.split(":");

            contractAddress = contractType[1];
        }

        return contractAddress;
    }
    /**
     * Returns a set of supported coins for CWP used in the application.
     *
     * @return A set of supported CWP coins as Strings.
     */
    public static Set<String> getCWPSupportedCoinSet() {
        // A new mutable set on each call: four fixed coin types plus every key of the TRC-20 token
        // map. Callers may change it without affecting later calls.
        Set<String> coinSet = new HashSet<>(Arrays.asList(
                "C3",
                "76",
                "162",
                "1B2"
        ));

        coinSet.addAll(Trc20CoinAttribute.trc20Tokens.keySet());

        return coinSet;
    }

    /**
     * Returns the set of coins that are not supported by CWP.
     *
     * @return The set of unsupported coins as a collection of strings.
     */
    public static Set<String> getCWPUnsupportedCoinSet() {
        // Only "27A". getUnaddedCoinList hides it unless isCoolWalletS is true.
        return new HashSet<>(Arrays.asList(
                "27A"
        ));
    }

    /**
     * True for the ETH family, the BSC family and "27A". coinType.equals is reached only when both
     * family checks return false, and a null reaching it throws.
     */
    public static boolean hasGasLimit(String coinType) {
        return isEthFamily(coinType)
                || (isBscFamily(coinType)
                || coinType.equals("27A"));
    }
}
