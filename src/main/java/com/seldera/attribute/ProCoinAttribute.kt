/*
 * Groups, per chain, a coin type, name, ticker, transaction history URL prefix and precision for
 * four chains, as plain constants with no logic.
 */
package com.seldera.attribute

object ProCoinAttribute {
    const val COIN_TYPE_DOT = "162"
    const val COIN_TYPE_KSM = "1B2"
    const val COIN_TYPE_TRX = "C3"
    const val COIN_TYPE_ATOM = "76"
    const val NAME_DOT = "Polkadot"
    const val NAME_KSM = "Kusama"
    const val NAME_TRX = "TRON"
    const val NAME_ATOM = "Cosmos"
    const val SYMBOL_DOT = "DOT"
    const val SYMBOL_KSM = "KSM"
    const val SYMBOL_TRX = "TRX"
    const val SYMBOL_ATOM = "ATOM"
    /**
     * Each history URL ends in a separator, so a transaction identifier can be appended directly
     * to form a page address.
     */
    const val HISTORY_URL_DOT = "https://polkadot.subscan.io/extrinsic/"
    const val HISTORY_URL_KSM = "https://kusama.subscan.io/extrinsic/"
    const val HISTORY_URL_TRX = "https://tronscan.org/#/transaction/"
    const val HISTORY_URL_ATOM = "https://www.mintscan.io/cosmos/txs/"
    const val PRECISION_DOT = 10
    const val PRECISION_KSM = 12
    const val PRECISION_TRX = 6
    const val PRECISION_ATOM = 6
}
