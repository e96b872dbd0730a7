package com.seldera.entity

/**
 * Builds the Coin rows of ERC-20 and BEP-20 token lists: no icon of their own (0) and never a
 * user token.
 */
object CoinFactory {
    private const val BSC_HISTORY_URL = "https://bscscan.com/txs/"

    fun createFromToken(
        coinType: String,
        coinName: String,
        ticker: String,
        precision: String,
        historyUrl: String = BSC_HISTORY_URL
    ): Coin = Coin(coinType, coinName, ticker, 0, historyUrl, precision, false)
}
