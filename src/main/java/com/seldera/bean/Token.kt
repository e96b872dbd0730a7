/*
 * Token metadata, plus a coin type with its second colon-separated part lowercased.
 */
package com.seldera.bean

data class Token(
    val coinType: String,
    val name: String,
    val symbol: String,
    val decimals: String,
    val base64Icon: String?,
    val tokenType: String
){
    val normalizedCoinType: String
       get(){
            // Keeps only the first two colon-separated parts, so "a:B:c" becomes "a:b"; a value
            // without a colon throws.
            return coinType.split(":").let {
                "${it[0]}:${it[1].lowercase()}"
            }
       }
}
