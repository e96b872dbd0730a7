/*
 * Holds the fixed BEP-20 token catalog: for each token, a coin type made of a shared prefix plus a
 * hex address, a display name, a ticker and a precision. Dated batch maps pass these constants to
 * CoinFactory.createFromToken, one Coin per token. bep20Tokens then merges the batches into one
 * map keyed by coin type. Every value is built once, when the object initializes.
 */
package com.seldera.attribute

import com.seldera.entity.Coin
import com.seldera.entity.CoinFactory

object Bep20CoinAttribute {
    /**
     * Every COIN_TYPE_ value below starts with these four characters, so the address part is
     * whatever follows them.
     */
    const val BEP20_PREFIX = "3EC:"

    /**
     * Each coin type is the prefix followed by "0x" and 40 hex digits. Both parts are constants,
     * so the concatenation is itself a compile-time constant and is inlined wherever it is used.
     */
    const val COIN_TYPE_CAKE = BEP20_PREFIX + "0x0e09fabb73bd3ade0a17ecc321fd13a19e81ce82"
    const val COIN_TYPE_USDT = BEP20_PREFIX + "0x55d398326f99059ff775485246999027b3197955"
    const val COIN_TYPE_BUSD = BEP20_PREFIX + "0xe9e7cea3dedca5984780bafc599bd69add087d56"
    const val COIN_TYPE_BAKE = BEP20_PREFIX + "0xe02df9e3e622debdd69fb838bb799e3f168902c5"
    const val COIN_TYPE_DODO = BEP20_PREFIX + "0x67ee3cb086f8a16f34bee3ca72fad36f7db929e2"
    const val COIN_TYPE_DOGE = BEP20_PREFIX + "0xba2ae424d960c26247dd6c32edc70b295c744c43"
    const val COIN_TYPE_AXS = BEP20_PREFIX + "0x715d400f88c167884bbcc41c5fea407ed4d2f8a0"
    const val COIN_TYPE_USDC = BEP20_PREFIX + "0x8ac76a51cc950d9822d68b83fe1ad97b32cd580d"
    const val COIN_TYPE_ETC = BEP20_PREFIX + "0x3d6545b08693dae087e957cb1180ee38b9e3c25e"
    const val COIN_TYPE_EOS = BEP20_PREFIX + "0x56b6fb708fc5732dec1afc8d8556423a2edccbd6"
    const val COIN_TYPE_FIL = BEP20_PREFIX + "0x0d8ce2a99bb6e3b7db580ed848240e4a0f9ae153"
    const val COIN_TYPE_ORE = BEP20_PREFIX + "0x8e2d8f40818fbaba663db6a24fb9b527fc7100be"
    const val COIN_TYPE_HP = BEP20_PREFIX + "0xede1f9cdb98b4ca6a804de268b0aca18dce192e8"
    const val COIN_TYPE_NEAR = BEP20_PREFIX + "0x1fa4a73a3f0133f0025378af00236f3abdee5d63"
    const val COIN_TYPE_VLX = BEP20_PREFIX + "0xe9c803f48dffe50180bd5b01dc04da939e3445fc"

    /**
     * Names are display text only; every map in this object is keyed by coin type, not by name.
     */
    const val NAME_CAKE = "PancakeSwap Token"
    const val NAME_USDT = "Tether (BEP-20)"
    const val NAME_BUSD = "Binance USD (BEP-20)"
    const val NAME_BAKE = "Bakery Token"
    const val NAME_DODO = "DODO bird"
    const val NAME_DOGE = "Dogecoin (BEP-20)"
    const val NAME_AXS = "Axie Infinity (BEP-20)"
    const val NAME_USDC = "USD Coin (BEP-20)"
    const val NAME_ETC = "Ethereum Classic (BEP-20)"
    const val NAME_EOS = "EOS (BEP-20)"
    const val NAME_FIL = "Filecoin (BEP-20)"
    const val NAME_ORE = "ORE Token (BEP-20)"
    const val NAME_HP = "Heropark (BEP20)"
    const val NAME_NEAR = "NEAR Protocol"
    const val NAME_VLX = "Velas (BEP-20)"

    /**
     * Tickers are not unique across standards: USDT also appears in the TRC-20 catalog, so only
     * the coin type tells such tokens apart.
     */
    const val SYMBOL_CAKE = "CAKE"
    const val SYMBOL_USDT = "USDT"
    const val SYMBOL_BUSD = "BUSD"
    const val SYMBOL_BAKE = "BAKE"
    const val SYMBOL_DODO = "DODO"
    const val SYMBOL_DOGE = "DOGE"
    const val SYMBOL_AXS = "AXS"
    const val SYMBOL_USDC = "USDC"
    const val SYMBOL_ETC = "ETC"
    const val SYMBOL_EOS = "EOS"
    const val SYMBOL_FIL = "FIL"
    const val SYMBOL_ORE = "ORE"
    const val SYMBOL_HP = "HP"
    const val SYMBOL_NEAR = "NEAR"
    const val SYMBOL_VLX = "VLX"

    /**
     * Precisions are kept as Ints and become strings only when handed to the factory; for example,
     * PRECISION_DOGE becomes "8". DOGE is the one entry not set to 18.
     */
    const val PRECISION_CAKE = 18
    const val PRECISION_USDT = 18
    const val PRECISION_BUSD = 18
    const val PRECISION_BAKE = 18
    const val PRECISION_DODO = 18
    const val PRECISION_DOGE = 8
    const val PRECISION_AXS = 18
    const val PRECISION_USDC = 18
    const val PRECISION_ETC = 18
    const val PRECISION_EOS = 18
    const val PRECISION_FIL = 18
    const val PRECISION_ORE = 18
    const val PRECISION_HP = 18
    const val PRECISION_NEAR = 18
    const val PRECISION_VLX = 18

    /**
     * 42 is the length of each address after the prefix: two characters for "0x" plus 40 hex
     * digits.
     */
    const val BNB_ADDRESS_LENGTH = 42

    /**
     * First batch, twelve tokens; mapOf keeps this insertion order. ORE is listed here and again
     * in bep20Tokens20211110, and the merge keeps this copy.
     */
    @JvmField
    val bep20Tokens20210805 = mapOf(
        COIN_TYPE_BUSD to CoinFactory.createFromToken(
            coinType = COIN_TYPE_BUSD,
            coinName = NAME_BUSD,
            ticker = SYMBOL_BUSD,
            precision = PRECISION_BUSD.toString()
        ),
        COIN_TYPE_CAKE to CoinFactory.createFromToken(
            coinType = COIN_TYPE_CAKE,
            coinName = NAME_CAKE,
            ticker = SYMBOL_CAKE,
            precision = PRECISION_CAKE.toString()
        ),
        COIN_TYPE_USDT to CoinFactory.createFromToken(
            coinType = COIN_TYPE_USDT,
            coinName = NAME_USDT,
            ticker = SYMBOL_USDT,
            precision = PRECISION_USDT.toString()
        ),
        COIN_TYPE_BAKE to CoinFactory.createFromToken(
            coinType = COIN_TYPE_BAKE,
            coinName = NAME_BAKE,
            ticker = SYMBOL_BAKE,
            precision = PRECISION_BAKE.toString()
        ),
        COIN_TYPE_DODO to CoinFactory.createFromToken(
            coinType = COIN_TYPE_DODO,
            coinName = NAME_DODO,
            ticker = SYMBOL_DODO,
            precision = PRECISION_DODO.toString()
        ),
        COIN_TYPE_DOGE to CoinFactory.createFromToken(
            coinType = COIN_TYPE_DOGE,
            coinName = NAME_DOGE,
            ticker = SYMBOL_DOGE,
            precision = PRECISION_DOGE.toString()
        ),
        COIN_TYPE_AXS to CoinFactory.createFromToken(
            coinType = COIN_TYPE_AXS,
            coinName = NAME_AXS,
            ticker = SYMBOL_AXS,
            precision = PRECISION_AXS.toString()
        ),
        COIN_TYPE_USDC to CoinFactory.createFromToken(
            coinType = COIN_TYPE_USDC,
            coinName = NAME_USDC,
            ticker = SYMBOL_USDC,
            precision = PRECISION_USDC.toString()
        ),
        COIN_TYPE_ETC to CoinFactory.createFromToken(
            coinType = COIN_TYPE_ETC,
            coinName = NAME_ETC,
            ticker = SYMBOL_ETC,
            precision = PRECISION_ETC.toString()
        ),
        COIN_TYPE_EOS to CoinFactory.createFromToken(
            coinType = COIN_TYPE_EOS,
            coinName = NAME_EOS,
            ticker = SYMBOL_EOS,
            precision = PRECISION_EOS.toString()
        ),
        COIN_TYPE_FIL to CoinFactory.createFromToken(
            coinType = COIN_TYPE_FIL,
            coinName = NAME_FIL,
            ticker = SYMBOL_FIL,
            precision = PRECISION_FIL.toString()
        ),
        COIN_TYPE_ORE to CoinFactory.createFromToken(
            coinType = COIN_TYPE_ORE,
            coinName = NAME_ORE,
            ticker = SYMBOL_ORE,
            precision = PRECISION_ORE.toString()
        )
    )

    /**
     * 增加ORE代币
     */
    @JvmField
    val bep20Tokens20211110 = mapOf(
        COIN_TYPE_ORE to CoinFactory.createFromToken(
            coinType = COIN_TYPE_ORE,
            coinName = NAME_ORE,
            ticker = SYMBOL_ORE,
            precision = PRECISION_ORE.toString()
        )
    )

    /**
     * 增加HP代币
     */
    @JvmField
    val bep20Tokens20211124 = mapOf(
        COIN_TYPE_HP to CoinFactory.createFromToken(
            coinType = COIN_TYPE_HP,
            coinName = NAME_HP,
            ticker = SYMBOL_HP,
            precision = PRECISION_HP.toString()
        )
    )

    /**
     * 增加NEAR及VLX代币
     */
    @JvmField
    val bep20Tokens20211224 = mapOf(
        COIN_TYPE_NEAR to CoinFactory.createFromToken(
            coinType = COIN_TYPE_NEAR,
            coinName = NAME_NEAR,
            ticker = SYMBOL_NEAR,
            precision = PRECISION_NEAR.toString()
        ),
        COIN_TYPE_VLX to CoinFactory.createFromToken(
            coinType = COIN_TYPE_VLX,
            coinName = NAME_VLX,
            ticker = SYMBOL_VLX,
            precision = PRECISION_VLX.toString()
        )
    )

    /*
      合并各批代币列表，coinType重复时保留最先出现的代币
     */
    @JvmField
    val bep20Tokens = (bep20Tokens20210805.asSequence() + bep20Tokens20211110.asSequence() +
            bep20Tokens20211124.asSequence() + bep20Tokens20211224.asSequence())
        .distinct()
        .groupBy(Map.Entry<String, Coin>::key, Map.Entry<String, Coin>::value)
        .mapValues {
            // groupBy only creates a key for an entry it has seen, so each list has at least one
            // element and index 0 always exists. That element comes from the earliest batch,
            // because concatenation, distinct and groupBy all keep encounter order. For example,
            // ORE's list starts with the first batch's Coin, so the result has 15 keys: the twelve
            // first-batch ones, then HP, NEAR and VLX. This relies on bep20Tokens being declared
            // after the four batches, since object properties initialize in declaration order.
            it.value[0]
        }
}
