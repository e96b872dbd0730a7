/*
 * Defines the TRC-20 token catalog: coin types made of a prefix plus a 34-character address, with
 * names, tickers and precisions, collected into the single map trc20Tokens keyed by coin type.
 * Unlike the BEP-20 catalog, entries are built directly with the Coin constructor in one batch, so
 * no merge step is needed.
 */
package com.seldera.attribute

import com.seldera.entity.Coin

object Trc20CoinAttribute {
    /**
     * The prefix is ProCoinAttribute.COIN_TYPE_TRX followed by a colon, written out here rather
     * than derived from that constant.
     */
    const val TRC20_PREFIX = "C3:"

    const val COIN_TYPE_USDT = TRC20_PREFIX + "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t"
    const val COIN_TYPE_WIN = TRC20_PREFIX + "TLa2f6VPqDgRE67v1736s7bJ8Ray5wYjU7"
    const val COIN_TYPE_WBTT = TRC20_PREFIX + "TKfjV9RNKJJCqPvBtK8L7Knykh7DNWvnYt"
    const val COIN_TYPE_NFT = TRC20_PREFIX + "TFczxzPhnThNSqr5by8tvxsdCFRRz6cPNq"
    const val COIN_TYPE_JUST = TRC20_PREFIX + "TCFLL5dx5ZJdKnWuesXxi1VPwjLVmWZZy9"
    const val COIN_TYPE_USDJ = TRC20_PREFIX + "TMwFHYXLJaRUPeW6421aqXL4ZEzPRFGkGT"

    const val NAME_USDT = "Tether (TRC-20)"
    const val NAME_WIN = "WINkLink"
    const val NAME_WBTT = "Wrapped BTT"
    const val NAME_NFT = "APENFT"
    const val NAME_JUST = "JUST"
    const val NAME_USDJ = "JUST Stablecoin"

    const val SYMBOL_USDT = "USDT"
    const val SYMBOL_WIN = "WIN"
    const val SYMBOL_WBTT = "WBTT"
    const val SYMBOL_NFT = "NFT"
    const val SYMBOL_JUST = "JST"
    const val SYMBOL_USDJ = "USDJ"

    /**
     * JUST and USDJ use 18 and the other four use 6; each value reaches Coin as a string, for
     * example "6".
     */
    const val PRECISION_USDT = 6
    const val PRECISION_WIN = 6
    const val PRECISION_WBTT = 6
    const val PRECISION_NFT = 6
    const val PRECISION_JUST = 18
    const val PRECISION_USDJ = 18

    /**
     * 34 is the length of each address after the three-character prefix.
     */
    const val TRX_ADDRESS_LENGTH = 34

    /**
     * mapOf keeps insertion order, so iteration yields JST, USDJ, USDT, NFT, WBTT, then WIN. Every
     * entry passes the same 0, "" and false as its fourth, fifth and seventh arguments.
     */
    @JvmField
    val trc20Tokens = mapOf(
        COIN_TYPE_JUST to Coin(
            COIN_TYPE_JUST,
            NAME_JUST,
            SYMBOL_JUST,
            0,
            "",
            PRECISION_JUST.toString(),
            false
        ),
        COIN_TYPE_USDJ to Coin(
            COIN_TYPE_USDJ,
            NAME_USDJ,
            SYMBOL_USDJ,
            0,
            "",
            PRECISION_USDJ.toString(),
            false
        ),
        COIN_TYPE_USDT to Coin(
            COIN_TYPE_USDT,
            NAME_USDT,
            SYMBOL_USDT,
            0,
            "",
            PRECISION_USDT.toString(),
            false
        ),
        COIN_TYPE_NFT to Coin(
            COIN_TYPE_NFT,
            NAME_NFT,
            SYMBOL_NFT,
            0,
            "",
            PRECISION_NFT.toString(),
            false
        ),
        COIN_TYPE_WBTT to Coin(
            COIN_TYPE_WBTT,
            NAME_WBTT,
            SYMBOL_WBTT,
            0,
            "",
            PRECISION_WBTT.toString(),
            false
        ),
        COIN_TYPE_WIN to Coin(
            COIN_TYPE_WIN,
            NAME_WIN,
            SYMBOL_WIN,
            0,
            "",
            PRECISION_WIN.toString(),
            false
        )
    )
}
