/*
 * Holds ERC-20 token descriptions as compile-time constants and builds lookup maps of Coin objects
 * from them. Each token is a group of constants that share one suffix: NAME_, SYMBOL_, COIN_TYPE_
 * and, for most tokens, PRECISION_. The batch maps pass these values, plus a transaction-URL
 * prefix, to CoinFactory.createFromToken and key each Coin by its COIN_TYPE_ string. A final
 * merged map combines the batches so callers can resolve any listed coin type in one lookup. The
 * merge reads erc20TokensExisting first and the other batches in an order that differs from their
 * declaration order, and it keeps the first Coin seen for each key.
 */
package com.seldera.attribute

import com.seldera.entity.Coin
import com.seldera.entity.CoinFactory

/**
 * As a Kotlin object, this has one instance, initialized the first time a non-const member is
 * accessed. Its properties are initialized top to bottom in declaration order. Reading a const val
 * does not trigger this, because the value is inlined at the call site. The merged erc20Tokens is
 * declared after every batch, so each batch is already built when the merge reads it. Moving the
 * merged property above any batch would make it read that batch before it is set, and
 * initialization would fail. Java callers see every const val here as a static field.
 */
object Erc20CoinAttribute {

    /**
     * Every COIN_TYPE_ constant below starts with this same three-character text, but each one
     * repeats it as a literal instead of concatenating this constant. Changing the prefix here
     * therefore leaves the existing coin types unchanged. Because const vals are inlined at
     * compile time, a change to this or any constant below reaches only code that is recompiled.
     */
    const val ERC20_PREFIX = "C2:"
    /**
     * This is the length of the address part that follows ERC20_PREFIX: "0x" plus 40 hexadecimal
     * digits makes 42. For example, COIN_TYPE_1INCH is 45 characters long: 3 for the prefix plus
     * 42 for the address, so dropping ERC20_PREFIX.length characters leaves exactly this many.
     */
    const val ETH_ADDRESS_LENGTH = 42
    /**
     * Token groups appear in no particular order. PRECISION_ values in this file are Ints ranging
     * from 2 to 18. The maps hand them to the factory as decimal strings through string templates,
     * so 18 becomes "18".
     */
    const val PRECISION_1INCH = 18
    /**
     * NAME_ strings may contain spaces and parentheses and are passed unchanged as the Coin's
     * name. They never serve as map keys, so editing one changes only the text the Coin carries,
     * not how it is looked up.
     */
    const val NAME_1INCH = "1INCH Token (ERC-20)"
    const val SYMBOL_1INCH = "1INCH"
    /**
     * The maps use this exact string as the key, and String keys compare case-sensitively. Every
     * address in this file is written in lower-case hex, so a lookup with a mixed-case form of the
     * same address, or one without the prefix, finds no entry.
     */
    const val COIN_TYPE_1INCH = "C2:0x111111111117dc0aa78b770fa6a738034120c302"
    const val PRECISION_AGIX = 8
    const val NAME_AGIX = "SingularityNET Token"
    const val SYMBOL_AGIX = "AGIX"
    const val COIN_TYPE_AGIX = "C2:0x5b7533812759b45c2b44c19e320ba2cd2681b542"
    const val PRECISION_AXS = 18
    const val NAME_AXS = "Axie Infinity (ERC-20)"
    const val SYMBOL_AXS = "AXS"
    const val COIN_TYPE_AXS = "C2:0xbb0e17ef65f82ab018d8edd776e8dd940327b28b"
    const val PRECISION_BAT = 18
    const val NAME_BAT = "BAT"
    const val SYMBOL_BAT = "BAT"
    const val COIN_TYPE_BAT = "C2:0x0d8775f648430679a709e98d2b0cb6250d2887ef"
    /**
     * Not every group has a PRECISION_ constant; this one does not, and several further down also
     * lack one. Every entry in the maps below comes from a group that has all four constants.
     * Adding a group without a precision to a map would need its precision value to come from
     * somewhere else.
     */
    const val NAME_BNB = "BNB"
    const val SYMBOL_BNB = "BNB"
    const val COIN_TYPE_BNB = "C2:0xb8c77482e45f1f44de1745f52c74426c631bdd52"
    const val PRECISION_BTMX = 18
    const val NAME_BTMX = "BitMax token"
    const val SYMBOL_BTMX = "BTMX"
    const val COIN_TYPE_BTMX = "C2:0xcca0c9c383076649604ee31b20248bc04fdf61ca"
    const val PRECISION_BTT = 6
    const val NAME_BTT = "BitTorrent (ERC-20)"
    const val SYMBOL_BTT = "BTT"
    const val COIN_TYPE_BTT = "C2:0xe83cccfabd4ed148903bf36d4283ee7c8b3494d1"
    const val PRECISION_CELR = 18
    const val NAME_CELR = "CelerToken"
    const val SYMBOL_CELR = "CELR"
    const val COIN_TYPE_CELR = "C2:0x4f9254c83eb525f9fcf346490bbb3ed28a81c667"
    const val PRECISION_CHSB = 8
    const val NAME_CHSB = "SwissBorg"
    const val SYMBOL_CHSB = "CHSB"
    const val COIN_TYPE_CHSB = "C2:0xba9d4199fab4f26efe3551d490e3821486f135ba"
    const val PRECISION_CHZ = 18
    const val NAME_CHZ = "ChiliZ"
    const val SYMBOL_CHZ = "CHZ"
    const val COIN_TYPE_CHZ = "C2:0x3506424f91fd33084466f402d5d97f05f8e3b4af"
    const val PRECISION_CRO = 8
    const val NAME_CRO = "Crypto.com Coin"
    const val SYMBOL_CRO = "CRO"
    const val COIN_TYPE_CRO = "C2:0xa0b73e1ff0b80914ab6fe0444e65848c4c34450b"
    const val PRECISION_CRV = 18
    const val NAME_CRV = "Curve DAO Token"
    const val SYMBOL_CRV = "CRV"
    const val COIN_TYPE_CRV = "C2:0xd533a949740bb3306d119cc777fa900ba034cd52"
    const val PRECISION_ENJ = 18
    const val NAME_ENJ = "Enjin Coin"
    const val SYMBOL_ENJ = "ENJ"
    const val COIN_TYPE_ENJ = "C2:0xf629cbd94d3791c9250152bd8dfbdf380e2a3b9c"
    const val PRECISION_FTT = 18
    const val NAME_FTT = "FTX Token"
    const val SYMBOL_FTT = "FTT"
    const val COIN_TYPE_FTT = "C2:0x50d1c9771902476076ecfc8b2a83ad6b9355a4c9"
    const val PRECISION_GRT = 18
    const val NAME_GRT = "Graph Token"
    const val SYMBOL_GRT = "GRT"
    const val COIN_TYPE_GRT = "C2:0xc944e90c64b2c07662a292be6244bdf05cda44a7"
    const val PRECISION_IOTX = 18
    const val NAME_IOTX = "IoTeX Network"
    const val SYMBOL_IOTX = "IOTX"
    const val COIN_TYPE_IOTX = "C2:0x6fb3e0a217407efff7ca062d46c26e5d60a14d69"
    const val PRECISION_LRC = 18
    const val NAME_LRC = "LoopringCoin V2"
    const val SYMBOL_LRC = "LRC"
    const val COIN_TYPE_LRC = "C2:0xbbbbca6a901c926f240b89eacb641d8aec7aeafd"
    const val PRECISION_MANA = 18
    const val NAME_MANA = "Decentraland MANA"
    const val SYMBOL_MANA = "MANA"
    const val COIN_TYPE_MANA = "C2:0x0f5d2fb29fb7d3cfee444a200298f468908cc942"
    const val PRECISION_NXM = 18
    const val NAME_NXM = "NXM"
    const val SYMBOL_NXM = "NXM"
    const val COIN_TYPE_NXM = "C2:0xd7c49cee7e9188cca6ad8ff264c1da2e69d4cf3b"
    const val PRECISION_OCEAN = 18
    const val NAME_OCEAN = "Ocean Token"
    const val SYMBOL_OCEAN = "OCEAN"
    const val COIN_TYPE_OCEAN = "C2:0x967da4048cd07ab37855c090aaf366e4ce1b9f48"
    const val PRECISION_PAX = 18
    const val NAME_PAX = "Pax Dollar (ERC-20)"
    /**
     * The suffix is not always the symbol: this group's SYMBOL_ value differs from its suffix.
     * Code that needs the ticker must read the SYMBOL_ constant rather than derive it from the
     * constant's name.
     */
    const val SYMBOL_PAX = "USDP"
    const val COIN_TYPE_PAX = "C2:0x8e870d67f660d95d5be530380d0ec0bd388289e1"
    const val PRECISION_PAXG = 18
    const val NAME_PAXG = "Paxos Gold"
    const val SYMBOL_PAXG = "PAXG"
    const val COIN_TYPE_PAXG = "C2:0x45804880de22913dafe09f4980848ece6ecbaf78"
    const val PRECISION_SAND = 18
    const val NAME_SAND = "SAND"
    const val SYMBOL_SAND = "SAND"
    const val COIN_TYPE_SAND = "C2:0x3845badade8e6dff049820680d1f14bd3903a5d0"
    const val PRECISION_SNX = 18
    const val NAME_SNX = "Synthetix Network Token"
    const val SYMBOL_SNX = "SNX"
    const val COIN_TYPE_SNX = "C2:0xc011a73ee8576fb46f5e1c5751ca3b9fe0af2a6f"
    const val PRECISION_SRM = 6
    const val NAME_SRM = "Serum (ERC-20)"
    const val SYMBOL_SRM = "SRM"
    const val COIN_TYPE_SRM = "C2:0x476c5e26a75bd202a9683ffd34359c0cc15be0ff"
    /**
     * This is the smallest precision in the file: the template "$PRECISION_TEL" would yield "2"
     * for the factory, where most groups yield "18".
     */
    const val PRECISION_TEL = 2
    const val NAME_TEL = "Telcoin"
    const val SYMBOL_TEL = "TEL"
    const val COIN_TYPE_TEL = "C2:0x467bccd9d29f223bce8043b84e8c8b282827790f"
    const val PRECISION_THETA = 18
    const val NAME_THETA = "Theta Token (ERC-20)"
    const val SYMBOL_THETA = "THETA"
    const val COIN_TYPE_THETA = "C2:0x3883f5e181fccaf8410fa61e12b59bad963fb645"
    const val PRECISION_UMA = 18
    const val NAME_UMA = "UMA Voting Token v1"
    const val SYMBOL_UMA = "UMA"
    const val COIN_TYPE_UMA = "C2:0x04fa0d235c4abf4bcf4787af4cf447de572ef828"
    const val PRECISION_UST = 18
    const val NAME_UST = "Wrapped UST Token"
    const val SYMBOL_UST = "UST"
    const val COIN_TYPE_UST = "C2:0xa47c8bf37f92abed4a126bda807a7b7498661acd"
    const val PRECISION_VEN = 18
    const val NAME_VEN = "VeChain (ERC-20)"
    const val SYMBOL_VEN = "VEN"
    const val COIN_TYPE_VEN = "C2:0xd850942ef8811f2a866692a623011bde52a462c1"
    const val PRECISION_VGX = 8
    const val NAME_VGX = "Voyager"
    const val SYMBOL_VGX = "VGX"
    const val COIN_TYPE_VGX = "C2:0x5af2be193a6abca9c8817001f45744777db30756"
    const val PRECISION_VLX = 18
    const val NAME_VLX = "VLX (ERC-20)"
    const val SYMBOL_VLX = "VLX"
    const val COIN_TYPE_VLX = "C2:0x8c543aed163909142695f2d2acd0d55791a9edb9"
    const val PRECISION_WAX = 8
    const val NAME_WAX = "WAX Token"
    const val SYMBOL_WAX = "WAX"
    const val COIN_TYPE_WAX = "C2:0x39bb259f66e1c59d5abef88375979b4d20d98022"
    const val PRECISION_WFIL = 18
    const val NAME_WFIL = "Wrapped Filecoin (ERC-20)"
    const val SYMBOL_WFIL = "WFIL"
    const val COIN_TYPE_WFIL = "C2:0x6e1a19f235be7ed8e3369ef73b196c07257494de"
    const val PRECISION_XDCE = 18
    const val NAME_XDCE = "XinFin XDCE"
    const val SYMBOL_XDCE = "XDCE"
    const val COIN_TYPE_XDCE = "C2:0x41ab1b6fcbb2fa9dced81acbdec13ea6315f2bf2"
    const val NAME_XYO = "XY Oracle"
    const val SYMBOL_XYO = "XYO"
    const val COIN_TYPE_XYO = "C2:0x55296f69f40ea6d20e478533c15a6b08b654e758"
    const val NAME_ZPR = "ZperToken"
    const val SYMBOL_ZPR = "ZPR"
    const val COIN_TYPE_ZPR = "C2:0xb5b8f5616fe42d5ceca3e87f3fddbdd8f496d760"
    const val PRECISION_HEX = 8
    const val NAME_HEX = "HEX"
    const val SYMBOL_HEX = "HEX"
    const val COIN_TYPE_HEX = "C2:0x2b591e99afe9f32eaa6214f7b7629768c40eeb39"
    const val PRECISION_DENT = 8
    const val NAME_DENT = "DENT"
    const val SYMBOL_DENT = "DENT"
    const val COIN_TYPE_DENT = "C2:0x3597bfd533a99c9aa083587b074434e61eb0a258"
    const val PRECISION_RLC = 9
    const val NAME_RLC = "RLC"
    const val SYMBOL_RLC = "RLC"
    const val COIN_TYPE_RLC = "C2:0x607f4c5bb672230e8672085532f7e901544a7375"
    const val PRECISION_GNO = 18
    const val NAME_GNO = "Gnosis"
    const val SYMBOL_GNO = "GNO"
    const val COIN_TYPE_GNO = "C2:0x6810e776880c02933d47db1b9fc05908e5386b96"
    const val PRECISION_LPT = 18
    const val NAME_LPT = "Livepeer Token"
    const val SYMBOL_LPT = "LPT"
    const val COIN_TYPE_LPT = "C2:0x58b6a8a3302369daec383334672404ee733ab239"
    const val PRECISION_ST = 18
    const val NAME_ST = "FirstBlood"
    const val SYMBOL_ST = "ST"
    const val COIN_TYPE_ST = "C2:0xaf30d2a7e90d7dc361c8c4585e9bb7d2f6f15bc7"
    const val PRECISION_SUSHI = 18
    const val NAME_SUSHI = "SushiToken"
    const val SYMBOL_SUSHI = "SUSHI"
    const val COIN_TYPE_SUSHI = "C2:0x6b3595068778dd592e39a122f4f5a5cf09c90fe2"
    const val PRECISION_GLM = 18
    const val NAME_GLM = "Golem Network Token"
    const val SYMBOL_GLM = "GLM"
    const val COIN_TYPE_GLM = "C2:0x7dd9c5cba05e151c895fde1cf355c9a1d5da6429"
    const val PRECISION_OMG = 18
    const val NAME_OMG = "OMG Network"
    const val SYMBOL_OMG = "OMG"
    const val COIN_TYPE_OMG = "C2:0xd26114cd6ee289accf82350c8d8487fedb8a0c07"
    const val PRECISION_BNT = 18
    const val NAME_BNT = "Bancor"
    const val SYMBOL_BNT = "BNT"
    const val COIN_TYPE_BNT = "C2:0x1f573d6fb3f13d689ff844b4ce37794d79a7ff1c"
    const val PRECISION_MKR = 18
    const val NAME_MKR = "Maker"
    const val SYMBOL_MKR = "MKR"
    const val COIN_TYPE_MKR = "C2:0x9f8f72aa9304c8b593d555f12ef6589cc3a579a2"
    const val NAME_ZRX = "0x Protocol Token"
    const val SYMBOL_ZRX = "ZRX"
    const val COIN_TYPE_ZRX = "C2:0xe41d2489571d322189246dafa5ebde1f4699f498"
    const val PRECISION_FUN = 8
    const val NAME_FUN = "FunFair"
    const val SYMBOL_FUN = "FUN"
    const val COIN_TYPE_FUN = "C2:0x419d0d8bdd9af5e606ae2232ed285aff190e711b"
    const val PRECISION_IOST = 18
    const val NAME_IOST = "IOSToken"
    const val SYMBOL_IOST = "IOST"
    const val COIN_TYPE_IOST = "C2:0xfa1a856cfa3409cfa145fa4e20eb270df3eb21ab"
    const val PRECISION_BAL = 18
    const val NAME_BAL = "Balancer"
    const val SYMBOL_BAL = "BAL"
    const val COIN_TYPE_BAL = "C2:0xba100000625a3754423978a60c9317c58a424e3d"
    const val PRECISION_COMP = 18
    const val NAME_COMP = "Compound"
    const val SYMBOL_COMP = "COMP"
    const val COIN_TYPE_COMP = "C2:0xc00e94cb662c3520282e6f5717214004a7f26888"
    const val PRECISION_BAND = 18
    const val NAME_BAND = "BandToken"
    const val SYMBOL_BAND = "BAND"
    const val COIN_TYPE_BAND = "C2:0xba11d00c5f74255f56a5e366f4f77f5a186d7f55"
    const val PRECISION_RPL = 18
    const val NAME_RPL = "Rocket Pool"
    const val SYMBOL_RPL = "RPL"
    const val COIN_TYPE_RPL = "C2:0xb4efd85c19999d84251304bda99e90b92300bd93"
    const val PRECISION_WOO = 18
    const val NAME_WOO = "Wootrade Network"
    const val SYMBOL_WOO = "WOO"
    const val COIN_TYPE_WOO = "C2:0x4691937a7508860f876c9c0a2a617e7d9e945d4b"
    const val PRECISION_BITO = 18
    const val NAME_BITO = "BitoPro Coin"
    const val SYMBOL_BITO = "BITO"
    const val COIN_TYPE_BITO = "C2:0x93b1e78a3e652cd2e71c4a767595b77282344932"
    const val NAME_BVA = "Bavala"
    const val SYMBOL_BVA = "BVA"
    const val COIN_TYPE_BVA = "C2:0x10d88d7495ca381df1391229bdb82d015b9ad17d"
    const val NAME_CTXC = "Cortex Coin"
    const val SYMBOL_CTXC = "CTXC"
    const val COIN_TYPE_CTXC = "C2:0xea11755ae41d889ceec39a63e6ff75a02bc1c00d"
    const val PRECISION_CREAM = 18
    const val NAME_CREAM = "CREAM"
    const val SYMBOL_CREAM = "CREAM"
    const val COIN_TYPE_CREAM = "C2:0x2ba592f78db6436527729929aaf6c908497cb200"
    const val NAME_CWTT = "CoinWallet Token"
    const val SYMBOL_CWTT = "CWTT"
    const val COIN_TYPE_CWTT = "C2:0xbcf976c8aabdcb5bfa8da2788f2cd241021edc70"
    const val PRECISION_BNS = 8
    const val NAME_BNS = "Bitbns (ERC20)"
    const val SYMBOL_BNS = "BNS"
    const val COIN_TYPE_BNS = "C2:0x695106ad73f506f9d0a9650a78019a93149ae07c"
    const val PRECISION_NEXO = 18
    const val NAME_NEXO = "Nexo"
    const val SYMBOL_NEXO = "NEXO"
    const val COIN_TYPE_NEXO = "C2:0xb62132e35a6c13ee1ee0f84dc5d40bad8d815206"
    const val NAME_TUSD = "TrueUSD"
    const val SYMBOL_TUSD = "TUSD"
    /**
     * The leading zeros are part of the 40-digit address and of the key. Any form of this address
     * that drops them, for example after numeric parsing, would be shorter than ETH_ADDRESS_LENGTH
     * and match no entry.
     */
    const val COIN_TYPE_TUSD = "C2:0x0000000000085d4780b73119b644ae5ecd22b376"
    const val PRECISION_HOT = 18
    const val NAME_HOT = "HoloToken"
    const val SYMBOL_HOT = "HOT"
    const val COIN_TYPE_HOT = "C2:0x6c6ee5e31d828de241282b9606c8e98ea48526e2"
    const val NAME_HT = "Huobi Token"
    const val SYMBOL_HT = "HT"
    const val COIN_TYPE_HT = "C2:0x6f259637dcd74c767781e37bc6133cd6a68aa161"
    const val PRECISION_ZIL = 12
    const val NAME_ZIL = "Zilliqa"
    const val SYMBOL_ZIL = "ZIL"
    const val COIN_TYPE_ZIL = "C2:0x05f4a42e251f2d52b8ed15e9fedaacfcef1fad27"
    /**
     * In this group, as in the CHR, TRX and lower-case-prefixed groups further down, the constants
     * are declared in a different order. Order inside a group has no effect, since each is a
     * separate constant matched only by its suffix.
     */
    const val SYMBOL_CEL = "CEL"
    const val PRECISION_CEL = 4
    const val COIN_TYPE_CEL = "C2:0xaaaebe6fe48e54f431b0c390cfaf0b017d09d42d"
    const val NAME_CEL = "Celsius"
    const val NAME_MAX = "Max Token"
    const val SYMBOL_MAX = "MAX"
    const val COIN_TYPE_MAX = "C2:0xe7976c4efc60d9f4c200cc1bcef1a1e3b02c73e7"
    const val PRECISION_MAX = 18
    const val PRECISION_NKN = 18
    const val NAME_NKN = "NKN"
    const val SYMBOL_NKN = "NKN"
    const val COIN_TYPE_NKN = "C2:0x5cf04716ba20127f1e2297addcf4b5035000c9eb"
    const val NAME_MTL = "Metal"
    const val SYMBOL_MTL = "MTL"
    const val COIN_TYPE_MTL = "C2:0xf433089366899d83a9f26a773d59ec7ecf30355e"
    const val PRECISION_WBTC = 8
    const val NAME_WBTC = "Wrapped BTC (ERC-20)"
    const val SYMBOL_WBTC = "WBTC"
    const val COIN_TYPE_WBTC = "C2:0x2260fac5e5542a773aa44fbcfedf7c193bc2c599"
    const val PRECISION_AMP = 18
    const val NAME_AMP = "Amp"
    const val SYMBOL_AMP = "AMP"
    const val COIN_TYPE_AMP = "C2:0xff20817765cb7f73d4bde2e66e067e58d11095c2"
    const val PRECISION_ALPHA = 18
    const val NAME_ALPHA = "AlphaToken"
    const val SYMBOL_ALPHA = "ALPHA"
    const val COIN_TYPE_ALPHA = "C2:0xa1faa113cbe53436df28ff0aee54275c13b40975"
    const val SYMBOL_CHR = "CHR"
    const val PRECISION_CHR = 6
    const val COIN_TYPE_CHR = "C2:0x8a2279d4a90b6fe1c4b30fa660cc9f926797baa2"
    const val NAME_CHR = "Chromia"
    const val PRECISION_ONE = 18
    const val NAME_ONE = "HarmonyOne"
    const val SYMBOL_ONE = "ONE"
    const val COIN_TYPE_ONE = "C2:0x799a4202c12ca952cb311598a024c80ed371a41e"
    const val NAME_LEO = "Bitfinex LEO Token"
    const val SYMBOL_LEO = "LEO"
    const val COIN_TYPE_LEO = "C2:0x2af5d2ad76741191d15dfe7bf6ac92d4bd912ca3"
    const val PRECISION_PUNDIX = 18
    const val NAME_PUNDIX = "Pundi X Token"
    const val SYMBOL_PUNDIX = "PUNDIX"
    const val COIN_TYPE_PUNDIX = "C2:0x0fd10b9899882a6f2fcb5c371e17e70fdee00c38"
    const val NAME_MITH = "Mithril Token"
    const val SYMBOL_MITH = "MITH"
    const val COIN_TYPE_MITH = "C2:0x3893b9422cd5d70a81edeffe3d5a1c6a978310bb"
    const val PRECISION_HUSD = 8
    const val NAME_HUSD = "HUSD"
    const val SYMBOL_HUSD = "HUSD"
    const val COIN_TYPE_HUSD = "C2:0xdf574c24545e5ffecb9a659c229253d4111d87e1"
    const val NAME_ATU = "Atum Token"
    const val SYMBOL_ATU = "ATU"
    const val COIN_TYPE_ATU = "C2:0xf651da6419c6a1a4b09f843ecaa7506a4db3f2c9"
    const val PRECISION_OGN = 18
    const val NAME_OGN = "OriginToken"
    const val SYMBOL_OGN = "OGN"
    const val COIN_TYPE_OGN = "C2:0x8207c1ffc5b6804f6024322ccf34f29c3541ae26"
    const val NAME_BOA = "BOSAGORA"
    const val SYMBOL_BOA = "BOA"
    const val COIN_TYPE_BOA = "C2:0x746dda2ea243400d5a63e0700f190ab79f06489e"
    const val NAME_JOY = "JOYSO"
    const val SYMBOL_JOY = "JOY"
    const val COIN_TYPE_JOY = "C2:0xdde12a12a6f67156e0da672be05c374e1b0a3e57"
    const val PRECISION_QNT = 18
    const val NAME_QNT = "Quant"
    const val SYMBOL_QNT = "QNT"
    const val COIN_TYPE_QNT = "C2:0x4a220e6096b25eadb88358cb44068a3248254675"
    const val NAME_BDG = "BitDegree Token"
    const val SYMBOL_BDG = "BDG"
    const val COIN_TYPE_BDG = "C2:0x1961b3331969ed52770751fc718ef530838b6dee"
    const val NAME_JAYZ = "JAYZ (Beta)"
    const val SYMBOL_JAYZ = "JAYZ"
    const val COIN_TYPE_JAYZ = "C2:0xf7bd275f39802e7d4a9604547b6548150b63e440"
    const val NAME_IRC = "Intellect Retail Coin"
    const val SYMBOL_IRC = "IRC"
    const val COIN_TYPE_IRC = "C2:0xea4ddaafbc142fd18180af0430c8a59dda009664"
    const val PRECISION_FEG = 9
    const val NAME_FEG = "FEGtoken"
    const val SYMBOL_FEG = "FEG"
    const val COIN_TYPE_FEG = "C2:0x389999216860ab8e0175387a0c90e5c52522c945"
    /**
     * These four groups have no PRECISION_ constant and appear in none of the maps below. They can
     * still be read as individual constants.
     */
    const val NAME_DAI = "Dai Stablecoin"
    const val SYMBOL_DAI = "DAI"
    const val COIN_TYPE_DAI = "C2:0x6b175474e89094c44da98b954eedeac495271d0f"
    const val NAME_WETH = "Wrapped Ether"
    const val SYMBOL_WETH = "WETH"
    const val COIN_TYPE_WETH = "C2:0xc02aaa39b223fe8d0a0e5c4f27ead9083c756cc2"
    const val NAME_USDT = "Tether (ERC-20)"
    const val SYMBOL_USDT = "USDT"
    const val COIN_TYPE_USDT = "C2:0xdac17f958d2ee523a2206206994597c13d831ec7"
    const val NAME_USDC = "USD Coin (ERC-20)"
    const val SYMBOL_USDC = "USDC"
    const val COIN_TYPE_USDC = "C2:0xa0b86991c6218b36c1d19d4a2e9eb0ce3606eb48"
    const val NAME_BSC = "Bitsonic Coin"
    const val SYMBOL_BSC = "BSC"
    const val COIN_TYPE_BSC = "C2:0xe541504417670fb76b612b41b4392d967a1956c7"
    const val NAME_FNK = "Finiko"
    const val SYMBOL_FNK = "FNK"
    const val COIN_TYPE_FNK = "C2:0xb5fe099475d3030dde498c3bb6f3854f762a48ad"
    const val NAME_GUSD = "Gemini dollar"
    const val SYMBOL_GUSD = "GUSD"
    const val COIN_TYPE_GUSD = "C2:0x056fd409e1d7a124bd7017459dfea2f387b6d5cd"
    const val PRECISION_EWTB = 18
    const val NAME_EWTB = "Energy Web Token Bridged"
    const val SYMBOL_EWTB = "EWTB"
    const val COIN_TYPE_EWTB = "C2:0x178c820f862b14f316509ec36b13123da19a6054"
    const val NAME_FMF = "Formosa Financial Token"
    const val SYMBOL_FMF = "FMF"
    const val COIN_TYPE_FMF = "C2:0xb4d0fdfc8497aef97d3c2892ae682ee06064a2bc"
    const val NAME_ZMTK = "ZMTK"
    const val SYMBOL_ZMTK = "ZMTK"
    const val COIN_TYPE_ZMTK = "C2:0x68ce5357c20af3490fe2b787b8dddaf1050df66a"
    const val PRECISION_INJ = 18
    const val NAME_INJ = "Injective Token"
    const val SYMBOL_INJ = "INJ"
    const val COIN_TYPE_INJ = "C2:0xe28b3b32b6c345a34ff64674606124dd5aceca30"
    const val PRECISION_UNI = 18
    const val NAME_UNI = "Uniswap"
    const val SYMBOL_UNI = "UNI"
    const val COIN_TYPE_UNI = "C2:0x1f9840a85d5af5bf1d1762f925bdaddc4201f984"
    const val PRECISION_FEI = 18
    const val NAME_FEI = "Fei USD"
    const val SYMBOL_FEI = "FEI"
    const val COIN_TYPE_FEI = "C2:0x956f47f50a910163d8bf957cf5846d573e7f87ca"
    const val PRECISION_BUSD = 18
    const val NAME_BUSD = "Binance USD (ERC-20)"
    const val SYMBOL_BUSD = "BUSD"
    const val COIN_TYPE_BUSD = "C2:0x4fabb145d64652a948d72533023f6e7a623c7c53"
    const val NAME_WENI = "WENI"
    const val SYMBOL_WENI = "WENI"
    const val COIN_TYPE_WENI = "C2:0x68e54af74b22acaccffa04ccaad13be16ed14eac"
    const val PRECISION_HBTC = 18
    const val NAME_HBTC = "Huobi BTC (ERC-20)"
    const val SYMBOL_HBTC = "HBTC"
    const val COIN_TYPE_HBTC = "C2:0x0316eb71485b0ab14103307bf65a021042c6d380"
    const val PRECISION_FTM = 18
    const val NAME_FTM = "Fantom Token"
    const val SYMBOL_FTM = "FTM"
    const val COIN_TYPE_FTM = "C2:0x4e15361fd6b4bb609fa63c81a2be19d873717870"
    const val PRECISION_NMR = 18
    const val NAME_NMR = "Numeraire"
    const val SYMBOL_NMR = "NMR"
    const val COIN_TYPE_NMR = "C2:0x1776e1f26f98b1a5df9cd347953a26dd3cb46671"
    const val PRECISION_OXT = 18
    const val NAME_OXT = "Orchid"
    const val SYMBOL_OXT = "OXT"
    const val COIN_TYPE_OXT = "C2:0x4575f41308ec1483f3d399aa9a2826d74da13deb"
    const val PRECISION_SNT = 18
    const val NAME_SNT = "StatusNetwork"
    const val SYMBOL_SNT = "SNT"
    const val COIN_TYPE_SNT = "C2:0x744d70fdbe2ba4cf95131626614a1763df805b9e"
    const val PRECISION_GALA = 8
    const val NAME_GALA = "Gala"
    const val SYMBOL_GALA = "GALA"
    const val COIN_TYPE_GALA = "C2:0x15d4c048f83bd7e37d49ea4c83a07267ec4203da"
    /**
     * Suffixes keep the symbol's mixed case, so COIN_TYPE_cDAI and an upper-case COIN_TYPE_CDAI
     * would be two distinct identifiers. References must match the case exactly.
     */
    const val SYMBOL_cDAI = "cDAI"
    const val COIN_TYPE_cDAI = "C2:0x5d3a536e4d6dbd6114cc1ead35777bab948e3643"
    const val NAME_cDAI = "Compound Dai"
    const val PRECISION_cDAI = 8
    const val SYMBOL_cETH = "cETH"
    const val COIN_TYPE_cETH = "C2:0x4ddc2d193948926d02f9b1fe9e1daa0718270ed5"
    const val NAME_cETH = "Compound Ether"
    const val PRECISION_cETH = 8
    const val SYMBOL_cUNI = "cUNI"
    const val COIN_TYPE_cUNI = "C2:0x35a18000230da775cac24873d00ff85bccded550"
    const val NAME_cUNI = "Compound Uniswap"
    const val PRECISION_cUNI = 8
    const val SYMBOL_cUSDC = "cUSDC"
    const val COIN_TYPE_cUSDC = "C2:0x39aa39c021dfbae8fac545936693ac917d5e7563"
    const val NAME_cUSDC = "Compound USD Coin"
    const val PRECISION_cUSDC = 8
    const val SYMBOL_cUSDT = "cUSDT"
    const val COIN_TYPE_cUSDT = "C2:0xf650c3d88d12db855b8bf7d11be6c55a4e07dcc9"
    const val NAME_cUSDT = "Compound USDT"
    const val PRECISION_cUSDT = 8
    const val SYMBOL_TRX = "TRX"
    const val COIN_TYPE_TRX = "C2:0xe1be5d3f34e89de342ee97e6e90d405884da6c67"
    const val NAME_TRX = "TRON (ERC-20)"
    const val PRECISION_TRX = 6
    const val PRECISION_ACEX = 8
    const val NAME_ACEX = "ACEX"
    const val SYMBOL_ACEX = "ACEX"
    const val COIN_TYPE_ACEX = "C2:0x0be7c99ff48fccb4aa8096d174cacf079c3d1717"
    const val PRECISION_BCNT = 18
    const val NAME_BCNT = "Bincentive Token"
    const val SYMBOL_BCNT = "BCNT"
    const val COIN_TYPE_BCNT = "C2:0x9669890e48f330acd88b78d63e1a6b3482652cd9"
    const val PRECISION_HAKKA = 18
    const val NAME_HAKKA = "Hakka Finance"
    const val SYMBOL_HAKKA = "HAKKA"
    const val COIN_TYPE_HAKKA = "C2:0x0e29e5abbb5fd88e28b2d355774e73bd47de3bcd"
    const val NAME_GGS = "GGS"
    const val SYMBOL_GGS = "GGS"
    const val COIN_TYPE_GGS = "C2:0x3aed42adecec95e4cb84cd8f27d11e13c7ce0c13"
    const val NAME_GTST = "GoldTiger Smart Token"
    const val SYMBOL_GTST = "GTST"
    const val COIN_TYPE_GTST = "C2:0xcd5f749358014282d39dc62bff5a93b3ec30f54b"
    const val PRECISION_KCS = 6
    const val NAME_KCS = "KuCoin Token"
    const val SYMBOL_KCS = "KCS"
    const val COIN_TYPE_KCS = "C2:0xf34960d9d60be18cc1d5afc1a6f012a723a28811"
    const val NAME_LINK = "ChainLink Token"
    const val SYMBOL_LINK = "LINK"
    const val COIN_TYPE_LINK = "C2:0x514910771af9ca656af840dff83e8264ecf986ca"
    const val NAME_OKB = "OKB"
    const val SYMBOL_OKB = "OKB"
    const val COIN_TYPE_OKB = "C2:0x75231f58b43240c9718dd58b4967c5114342a86c"
    const val PRECISION_PROM = 18
    const val NAME_PROM = "Token Prometeus Network"
    const val SYMBOL_PROM = "PROM"
    const val COIN_TYPE_PROM = "C2:0xfc82bb4ba86045af6f327323a46e80412b91b27d"
    const val NAME_SAI = "Sai Stablecoin v1.0"
    const val SYMBOL_SAI = "SAI"
    const val COIN_TYPE_SAI = "C2:0x89d24a6b4ccb1b6faa2625fe562bdd9a23260359"
    const val PRECISION_STMX = 18
    const val NAME_STMX = "StormX"
    const val SYMBOL_STMX = "STMX"
    const val COIN_TYPE_STMX = "C2:0xbe9375c6a420d2eeb258962efb95551a5b722803"
    const val PRECISION_YFI = 18
    const val NAME_YFI = "yearn.finance"
    const val SYMBOL_YFI = "YFI"
    const val COIN_TYPE_YFI = "C2:0x0bc529c00c6401aef6d220be8c6ea1667f6ad93e"
    const val PRECISION_aCRV = 18
    const val NAME_aCRV = "Aave interest bearing CRV"
    const val SYMBOL_aCRV = "aCRV"
    const val COIN_TYPE_aCRV = "C2:0x8dae6cb04688c62d939ed9b68d32bc62e49970b1"
    const val PRECISION_renBTC = 8
    const val NAME_renBTC = "renBTC"
    const val SYMBOL_renBTC = "renBTC"
    const val COIN_TYPE_renBTC = "C2:0xeb4c2781e4eba804ce9a9803c67d0893436bb27d"
    const val PRECISION_sUSD = 18
    const val NAME_sUSD = "Synth sUSD"
    const val SYMBOL_sUSD = "sUSD"
    const val COIN_TYPE_sUSD = "C2:0x57ab1ec28d129707052df4df418d58a2d46d5f51"
    const val PRECISION_stETH = 18
    const val NAME_stETH = "stETH"
    const val SYMBOL_stETH = "stETH"
    const val COIN_TYPE_stETH = "C2:0xae7ab96520de3a18e5e111b5eaab095312d7fe84"
    const val PRECISION_wCELO = 18
    const val NAME_wCELO = "Wrapped Celo"
    const val SYMBOL_wCELO = "wCELO"
    const val COIN_TYPE_wCELO = "C2:0xe452e6ea2ddeb012e20db73bf5d3863a3ac8d77a"
    const val PRECISION_xSUSHI = 18
    const val NAME_xSUSHI = "SushiBar"
    const val SYMBOL_xSUSHI = "xSUSHI"
    const val COIN_TYPE_xSUSHI = "C2:0x8798249c2e607446efb7ad49ec89dd1865ff4272"

    @JvmField
    val erc20TokensExisting: Map<String, Coin> = mapOf(
        Pair(COIN_TYPE_PAX, CoinFactory.createFromToken(COIN_TYPE_PAX, NAME_PAX, SYMBOL_PAX, "$PRECISION_PAX", "https://etherscan.io/tx/"))
    )

    /**
     * mapOf keeps insertion order, so iterating this batch yields its five entries in the order
     * written. Within one mapOf call, a repeated key silently keeps only the last Pair, so each
     * COIN_TYPE_ must appear once per batch. Although this batch is declared first, the merge
     * reads it last: any coin type it shares with another batch takes that batch's Coin instead.
     */
    @JvmField
    val erc20Tokens20211224: Map<String, Coin> = mapOf(
        Pair(COIN_TYPE_MANA, CoinFactory.createFromToken(COIN_TYPE_MANA, NAME_MANA, SYMBOL_MANA, "${PRECISION_MANA}", "https://etherscan.io/tx/")),
        Pair(COIN_TYPE_AXS, CoinFactory.createFromToken(COIN_TYPE_AXS, NAME_AXS, SYMBOL_AXS, "${PRECISION_AXS}", "https://etherscan.io/tx/")),
        Pair(COIN_TYPE_FTT, CoinFactory.createFromToken(COIN_TYPE_FTT, NAME_FTT, SYMBOL_FTT, "${PRECISION_FTT}", "https://etherscan.io/tx/")),
        Pair(COIN_TYPE_GALA, CoinFactory.createFromToken(COIN_TYPE_GALA, NAME_GALA, SYMBOL_GALA, "${PRECISION_GALA}", "https://etherscan.io/tx/")),
        Pair(COIN_TYPE_VLX, CoinFactory.createFromToken(COIN_TYPE_VLX, NAME_VLX, SYMBOL_VLX, "${PRECISION_VLX}", "https://etherscan.io/tx/"))
    )

    /**
     * This single-token batch is read fourth by the merge, after two batches that are declared
     * below it.
     */
    @JvmField
    val erc20Tokens20211124: Map<String, Coin> = mapOf(
        Pair(COIN_TYPE_BNS, CoinFactory.createFromToken(COIN_TYPE_BNS, NAME_BNS, SYMBOL_BNS, "${PRECISION_BNS}", "https://etherscan.io/tx/"))
    )

    /**
     * This batch is read second by the merge, right after erc20TokensExisting, even though two
     * batches are declared above it. Each factory call here and in the other batches runs once,
     * during object initialization. The merged map stores the same Coin references it reads from
     * the batches, so a Coin reached through a batch and through the merged map is one instance.
     */
    @JvmField
    val erc20Tokens20210831: Map<String, Coin> = mapOf(
            Pair(COIN_TYPE_BCNT, CoinFactory.createFromToken(COIN_TYPE_BCNT, NAME_BCNT, SYMBOL_BCNT, "${PRECISION_BCNT}", "https://etherscan.io/tx/"))
    )

    /**
     * This six-entry batch is the last one declared before the merged map and is read third by the
     * merge. The merge concatenates the batches as sequences and drops entries equal to an earlier
     * one; whether two entries count as equal depends on Coin's equals. It then groups the
     * remaining Coins by key in encounter order and keeps the first Coin of each group. Every
     * group holds at least one element, so first() cannot throw. For example, if one coin type
     * mapped to Coin A here and to Coin B in the batch read fourth, grouping yields [A, B] and the
     * merged map holds A. Keys keep the order in which they were first seen.
     */
    @JvmField
    val erc20Tokens20210909: Map<String, Coin> = mapOf(
            Pair(COIN_TYPE_MAX, CoinFactory.createFromToken(COIN_TYPE_MAX, NAME_MAX, SYMBOL_MAX, "${PRECISION_MAX}", "https://etherscan.io/tx/")),
            Pair(COIN_TYPE_ACEX, CoinFactory.createFromToken(COIN_TYPE_ACEX, NAME_ACEX, SYMBOL_ACEX, "${PRECISION_ACEX}", "https://etherscan.io/tx/")),
            Pair(COIN_TYPE_HAKKA, CoinFactory.createFromToken(COIN_TYPE_HAKKA, NAME_HAKKA, SYMBOL_HAKKA, "${PRECISION_HAKKA}", "https://etherscan.io/tx/")),
            Pair(COIN_TYPE_WOO, CoinFactory.createFromToken(COIN_TYPE_WOO, NAME_WOO, SYMBOL_WOO, "${PRECISION_WOO}", "https://etherscan.io/tx/")),
            Pair(COIN_TYPE_BITO, CoinFactory.createFromToken(COIN_TYPE_BITO, NAME_BITO, SYMBOL_BITO, "${PRECISION_BITO}", "https://etherscan.io/tx/")),
            Pair(COIN_TYPE_CREAM, CoinFactory.createFromToken(COIN_TYPE_CREAM, NAME_CREAM, SYMBOL_CREAM, "${PRECISION_CREAM}", "https://etherscan.io/tx/"))
    )

    // All token maps merged; on duplicate keys the first map's entry wins
    @JvmField
    val erc20Tokens: Map<String, Coin> = (erc20TokensExisting.asSequence() +
            erc20Tokens20210831.asSequence() +
            erc20Tokens20210909.asSequence() +
            erc20Tokens20211124.asSequence() +
            erc20Tokens20211224.asSequence())
            .distinct()
            .groupBy({ (key) -> key }, { (_, value) -> value })
            .mapValues { it.value.first() }
}
