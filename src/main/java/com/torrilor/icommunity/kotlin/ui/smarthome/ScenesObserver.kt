/*
 * Loads the scene list into SmartHomeFragment, calling getDeviceLocation first whatever the
 * response holds. On code 0 it stores the response as mSceneObj and lets sceneOrder reorder it. It
 * then replaces each raw action with a typed SceneDelay or SceneAction. Finally it shows the list
 * and refreshes the adapter when mSceneObj has any scenes; otherwise it hides the list.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.content.Context
import android.view.View
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.SceneAction
import com.torrilor.icommunity.kotlin.struct.SceneDelay
import com.torrilor.icommunity.kotlin.struct.ScenesData

class ScenesObserver(private val fragment: SmartHomeFragment, context: Context) : ApiResponseObserver<ScenesData>(context) {
    override fun onSuccess(value: ScenesData?) {
        fragment.getDeviceLocation()
        if (value != null) {
            if (value.code == 0) {
                fragment.mSceneObj = value

                // 场景列表顺序调整
                fragment.sceneOrder()

                // 全部场景主体对象
                val scenesData = fragment.mSceneObj?.scenes ?: arrayListOf()

                // 分别找出延时对象[delay]
                for ((index, i) in scenesData.withIndex()) {
                    // Calling set swaps an element without changing the list's size, so the
                    // index-based loops stay in step.
                    for ((actionIndex, j) in i.action.withIndex()) {

                        // 遍历数据关键字段(action)
                        val objectString = Gson().toJson(j)

                        // The test runs on the whole JSON text, so any action whose serialized
                        // form contains "delay" anywhere, as a key or inside a value, becomes a
                        // SceneDelay.
                        if (objectString.contains("delay")) {

                            // delay[SceneDelay]模型
                            val action = Gson().fromJson(Gson().toJson(j), SceneDelay::class.java)
                            fragment.mSceneObj!!.scenes[index].action.set(actionIndex, action)
                        } else {

                            // 非delay[SceneAction]模型
                            val action = Gson().fromJson(Gson().toJson(j), SceneAction::class.java)
                            fragment.mSceneObj!!.scenes[index].action.set(actionIndex, action)
                        }
                    }
                }
            }
        }

        // This check also runs when the code is not 0; mSceneObj then keeps whatever an earlier
        // response stored, and those earlier scenes are shown again.
        if (fragment.mSceneObj != null && fragment.mSceneObj?.scenes != null && fragment.mSceneObj?.scenes?.size!! > 0) {
            fragment.mViewBinding?.titleModule?.text = fragment.getString(R.string.scene)

            fragment.mSceneAdapter?.refresh(fragment.mSceneObj!!.scenes)

            fragment.mViewBinding?.sceneRv?.visibility = View.VISIBLE
        } else {
            fragment.mViewBinding?.sceneRv?.visibility = View.GONE
        }
    }
}
