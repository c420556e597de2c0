/*
 * Holds wallet totals and a ret list of WalletBean transactions, each carrying amount, order,
 * payer, payee and status fields.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Wallet : BasicMessage() {
    var state: Int? = null
    var totalAmount: Double? = null
    /**
     * total is a non-null Int that defaults to zero, while state and totalAmount stay null until
     * they are set.
     */
    var total: Int = 0
    var ret: ArrayList<WalletBean> = ArrayList()

    class WalletBean : Serializable {
        var actAmount: Double? = null
        var amount: Double? = null
        var batchNo: String? = null
        var createTime: Long? = null
        var financeType: String? = null
        var orderMstId: Int? = null
        var orderName: String? = null
        var orderNo: String? = null
        var payerId: String? = null
        var payerType: String? = null
        var payeeId: String? = null
        var payeeType: String? = null
        var status: Int? = null
        var trId: Int? = null
        var transType: Int? = null
        var updateTime: Long? = null
    }
}
