/*
 * Links the dialog's three chain row ids to their type labels and finds the supplied token of each
 * type.
 */
package com.seldera.view.addtoken

import com.seldera.R
import com.seldera.bean.Token

class TokenChainItems(tokens: List<Token>) {

    private val viewIdToTokenType = mapOf(
        R.id.selectTokenChainDialog_option_erc20 to "ERC-20",
        R.id.selectTokenChainDialog_option_trc20 to "TRC-20",
        R.id.selectTokenChainDialog_option_bep20 to "BEP-20",
    )

    private val tokenTypes = tokens.map { it.tokenType }
    /**
     * associateBy keeps the last token of each type. getTokenByViewId expects an id for which
     * hasTokenByViewId returned true; otherwise the !! throws.
     */
    private val typeToToken = tokens.associateBy { it.tokenType }

    fun hasTokenByViewId(viewId: Int): Boolean {
        val tokenType = viewIdToTokenType[viewId]
        return tokenTypes.contains(tokenType)
    }

    fun getTokenByViewId(viewId: Int): Token {
        val tokenType = viewIdToTokenType[viewId]
        return typeToToken[tokenType]!!
    }
}
