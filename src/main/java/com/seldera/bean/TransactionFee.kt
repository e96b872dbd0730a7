/*
 * Fee request data: the coin type is fixed at construction, and the transfer fields are mutable
 * with defaults.
 */
package com.seldera.bean

data class TransactionFee (
    val coinType: String
){
    var txType:String = "Transfer"
    var toAddress:String = ""
    var fromAddress:String = ""
    var amount:String = ""
}
