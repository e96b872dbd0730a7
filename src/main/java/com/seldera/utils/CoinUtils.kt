package com.seldera.utils

import com.seldera.R
import com.seldera.attribute.Bep20CoinAttribute
import com.seldera.attribute.Erc20CoinAttribute
import com.seldera.attribute.Trc20CoinAttribute
import com.seldera.model.CoinModel
import java.math.BigDecimal

object CoinUtils {
    private const val ERC20 = "ERC-20"
    private const val TRC20 = "TRC-20"
    private const val BEP20 = "BEP-20"

    fun isTrc20Token(coinType: String?): Boolean =
        coinType?.startsWith(Trc20CoinAttribute.TRC20_PREFIX) == true

    fun isBep20Token(coinType: String?): Boolean =
        coinType?.startsWith(Bep20CoinAttribute.BEP20_PREFIX) == true

    /**
     * The parent coin type of a token ("3C" for "C2:…", "C3" for "C3:…", "3EC" for "3EC:…"),
     * otherwise the coin type itself.
     */
    fun getMainCoinType(coinType: String): String = CoinModel.getParentCoinType(coinType) ?: coinType

    /**
     * Least balance that must stay on the account after a send: the existential deposit of
     * Polkadot ("162") and Kusama ("1B2"), zero for any other coin.
     */
    fun getRemainMinimumByCoinType(coinType: String): BigDecimal = when (coinType) {
        "162" -> BigDecimal.ONE
        "1B2" -> BigDecimal("0.0000333333")
        else -> BigDecimal.ZERO
    }

    /**
     * The token standard of a token-info "network" value, e.g. "ETH" or "ethereum" gives
     * "ERC-20". An unknown network is returned as it is.
     */
    fun getTokenTypeByNetwork(network: String): String = when (network.uppercase()) {
        "ETH", "ETHEREUM", ERC20 -> ERC20
        "TRX", "TRON", TRC20 -> TRC20
        "BSC", "BNB", BEP20 -> BEP20
        else -> network
    }

    fun getCoinTypePrefixByTokenType(tokenType: String): String = when (tokenType) {
        ERC20 -> Erc20CoinAttribute.ERC20_PREFIX
        TRC20 -> Trc20CoinAttribute.TRC20_PREFIX
        BEP20 -> Bep20CoinAttribute.BEP20_PREFIX
        else -> ""
    }

    fun getNetworkIconResByTokenType(tokenType: String): Int = when (tokenType) {
        ERC20 -> R.drawable.coin_erc20
        TRC20 -> R.drawable.coin_trc20
        BEP20 -> R.drawable.coin_bep20
        else -> R.drawable.new_token
    }

    /**
     * Icon for a token whose info carries none: the generic token icon.
     */
    fun getDefaultIconResByTokenType(tokenType: String): Int = R.drawable.new_token
}
