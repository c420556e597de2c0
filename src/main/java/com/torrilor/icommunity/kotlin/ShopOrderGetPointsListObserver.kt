/*
 * Handles the points-list response for ShopOrderActivity by appending rows in place to the
 * activity's mPointsData and handing the list to mPointsAdapter. The rows go in this order: a
 * leading row with id -1, then the server's list. When both score bounds are nonzero, a row with
 * id -2 and a row with id -3 follow. Selection is then derived by comparing each row's score with
 * owner.mScore.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.PointsList
import com.torrilor.icommunity.kotlin.struct.ScoreList

class ShopOrderGetPointsListObserver(val owner: ShopOrderActivity) :
    ApiResponseObserver<ScoreList>(owner) {
    override fun onSuccess(value: ScoreList?) {
        // Any other response, including a nonzero code, changes nothing; when mPointsData is null,
        // the list steps below are skipped.
        if (value != null && value.code == 0 && value.state == 1) {
            run {
                owner.mPointsData?.let {
                    run {
                        val point = PointsList.Points()
                        point.id = -1
                        it.add(point)
                    }
                }
            }
            owner.mPointsData?.addAll(value.ret.list)
            // For example, minScore 100 and maxScore 500 add the -2 row carrying unitPrice and a
            // -3 row whose remark is "100~500"; a zero bound skips both rows.
            if (value.ret.maxScore != 0L && value.ret.minScore != 0L) {
                owner.mPointsData?.let {
                    run {
                        val point = PointsList.Points()
                        point.id = -2
                        point.scorePrice = value.ret.unitPrice
                        it.add(point)
                    }
                }
                owner.mPointsData?.let {
                    run {
                        val point = PointsList.Points()
                        point.id = -3
                        point.remark = "${value.ret.minScore}~${value.ret.maxScore}"
                        it.add(point)
                    }
                }
            }
            // Marks status 1 on each row whose score equals owner.mScore and resets every other
            // row to 0, so stale selections are cleared.
            owner.mPointsData?.forEach {
                it.status = if (it.score == owner.mScore) 1 else 0
            }
            value.ret.minScore?.let { min ->
                value.ret.maxScore?.let { max ->
                    owner.mPointsAdapter?.setValue(min, max)
                }
            }
            owner.mPointsAdapter?.refresh(owner.mPointsData)
            // mPoint becomes the first marked row, or null when no row matches mScore.
            owner.mPoint = owner.mPointsData?.firstOrNull { point ->
                point.status == 1
            }
        }
    }
}
