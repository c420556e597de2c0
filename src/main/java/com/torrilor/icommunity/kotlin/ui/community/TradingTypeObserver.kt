/*
 * Builds the editing controls once the type list arrives with code 0 and state 1. It fills a tag
 * layout with one text tag per entry of ret and adds it to the cate container. A tag click stores
 * the type id, writes the name into index 3 of mHandleData and hides the container. It then
 * appends four rows to mHandleData (price, face price, new-product flag and type), seeded from the
 * optional info or from defaults and the first type. Finally it wraps mHandleData in a new
 * CommunityPublishAdapter whose click toggles cate, and attaches that adapter to handleRv.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.flowlayout.FlowLayout
import com.torrilor.icommunity.kotlin.customwidget.flowlayout.TagAdapter
import com.torrilor.icommunity.kotlin.customwidget.flowlayout.TagFlowLayout
import com.torrilor.icommunity.kotlin.customwidget.flowlayout.TagView
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.ForumDetail
import com.torrilor.icommunity.kotlin.struct.ShopsProTypeList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import java.util.Locale

class TradingTypeObserver(
    private val activity: CommunityPostActivity,
    private val info: ForumDetail.ForumInfo?
) : ApiResponseObserver<ShopsProTypeList>(activity) {
    /**
     * Any other response, null, non-zero code or state not 1, does nothing, so cate and handleRv
     * stay unpopulated.
     */
    override fun onSuccess(t: ShopsProTypeList?) {
        if (t != null && t.code == 0) {
            t.state?.let {
                if (it == 1) {
                    // One params object is shared by every tag view built below, giving each the
                    // same wrap-content size and the margin set further down.
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so padX is
                    // simply the pixel size of pass_to_drawable. The same holds for pad and margin
                    // below. padX becomes the top and bottom padding and pad the left and right
                    // padding.
                    val padX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        activity.resources.getDimensionPixelSize(R.dimen.pass_to_drawable)
                            .toFloat(),
                        activity.resources.displayMetrics
                    ).toInt()
                    val pad = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        activity.resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(),
                        activity.resources.displayMetrics
                    ).toInt()
                    val margin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        activity.resources.getDimensionPixelSize(R.dimen.arrow_ml)
                            .toFloat(),
                        activity.resources.displayMetrics
                    ).toInt()
                    layoutParams.setMargins(margin, margin, margin, margin)
                    val tagLayout = TagFlowLayout(activity)
                    tagLayout.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    tagLayout.maxSelectCount = 1
                    // Draws each ShopsProTypeBean in ret as a grey, single-line TextView on the
                    // key_bg background.
                    val adapter = object :
                        TagAdapter<ShopsProTypeList.ShopsProTypeBean>(t.ret) {
                        override fun getView(
                            parent: FlowLayout?,
                            position: Int,
                            s: ShopsProTypeList.ShopsProTypeBean?
                        ): View {
                            val textView = TextView(activity)
                            textView.setPadding(pad, padX, pad, padX)
                            textView.text = s?.proTypeName
                            textView.setSingleLine()
                            textView.setTextColor(Color.parseColor("#5C5C5C"))
                            textView.setBackgroundResource(R.drawable.key_bg)
                            textView.layoutParams = layoutParams
                            // The click listener reads this tag back and casts it to Int to get
                            // the selected type id.
                            textView.tag = s?.proTypeId
                            return textView
                        }

                    }
                    tagLayout.adapter = adapter
                    tagLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                        override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                            // The clicked view is a TagView wrapper; its tagView is the TextView
                            // returned by getView.
                            val textView = (view as TagView).tagView as TextView
                            val id = textView.tag as Int
                            activity.mTypeId = id
                            // If mHandleData was empty before the four rows appended below, index
                            // 3 is the type row. In that case the chosen name replaces its value,
                            // isMqtt is cleared, and the whole list is refreshed.
                            activity.mHandleData?.get(3)?.value = textView.text.toString()
                            activity.mHandleData?.get(3)?.isMqtt = false
                            activity.mHandleAdapter?.refresh(activity.mHandleData)
                            // Hiding cate closes the tag picker. The adapter's onClick below
                            // reopens it.
                            activity.mViewBinding?.cate?.visibility = View.GONE
                            return true
                        }
                    })
                    activity.mViewBinding?.cate?.addView(tagLayout)
                    // When info exists, the rows are seeded from it; otherwise they come from
                    // defaults and the first returned type.
                    if (info != null) info.let {
                        // When isPriceFace is 1, the price row has no value and the face-price row
                        // is marked with isRtmp. Otherwise the price row shows info.price and is
                        // enabled, and face-price isRtmp is not set.
                        if (it.isPriceFace == 1) {
                            activity.mHandleData?.add(
                                DeviceInfo(
                                    activity.getString(R.string.price)
                                )
                            )
                            activity.mHandleData?.add(
                                DeviceInfo(activity.getString(R.string.facePrice)).also { deviceInfo ->
                                    deviceInfo.type = 1
                                    deviceInfo.isRtmp = true
                                }
                            )
                        } else {
                            activity.mHandleData?.add(
                                DeviceInfo(
                                    activity.getString(R.string.price),
                                    String.format(Locale.ENGLISH, "%.2f", it.price)
                                ).apply {
                                    isEnable = true
                                }
                            )
                            activity.mHandleData?.add(
                                DeviceInfo(activity.getString(R.string.facePrice)).also { deviceInfo ->
                                    deviceInfo.type = 1
                                }
                            )
                        }
                        activity.mHandleData?.add(
                            DeviceInfo(activity.getString(R.string.allNewPro)).also { deviceInfo ->
                                deviceInfo.type = 1
                                // isRtmp is true only when isNewFlag equals 1; for example, 0 or 2
                                // gives false.
                                deviceInfo.isRtmp = info.isNewFlag == 1
                            }
                        )
                        // A null proTypeId throws at this point, before the type row is added.
                        activity.mTypeId = it.proTypeId!!
                        // The type row uses type 2 and the flag rows use type 1; this row starts
                        // with info's type name.
                        activity.mHandleData?.add(
                            DeviceInfo(
                                activity.getString(R.string.proType),
                                info.proTypeName
                            ).also {deviceInfo->
                                deviceInfo.type = 2
                            }
                        )
                    } else run {
                        // Without info, the price row starts empty but enabled, and neither flag
                        // row sets isRtmp.
                        activity.mHandleData?.add(
                            DeviceInfo(
                                activity.getString(R.string.price)
                            ).apply {
                                isEnable = true
                            }
                        )
                        activity.mHandleData?.add(
                            DeviceInfo(activity.getString(R.string.facePrice)).also { deviceInfo ->
                                deviceInfo.type = 1
                            }
                        )
                        activity.mHandleData?.add(
                            DeviceInfo(activity.getString(R.string.allNewPro)).also { deviceInfo ->
                                deviceInfo.type = 1
                            }
                        )
                        // The first entry of ret is the default type. An empty ret throws
                        // IndexOutOfBoundsException here, and a null proTypeId falls back to 0.
                        val type = t.ret[0].apply {
                            activity.mTypeId = proTypeId ?: 0
                        }
                        activity.mHandleData?.add(
                            DeviceInfo(
                                activity.getString(R.string.proType),
                                type.proTypeName
                            ).also {
                                it.type = 2
                            }
                        )
                    }

                    // A new adapter replaces any previous one and is built over the same
                    // mHandleData list that the tag click refreshes.
                    activity.mHandleAdapter = CommunityPublishAdapter(
                        activity, activity.mHandleData
                    ).apply {
                        setOnClickListener(object :
                            CommunityPublishAdapter.OnClickListener {
                            // Hides the soft keyboard for the content field, then shows cate when
                            // opened is true and hides it otherwise.
                            override fun onClick(opened: Boolean) {
                                activity.mViewBinding?.content?.also {
                                    CommonUtils.hideInput(it)
                                }
                                activity.mViewBinding?.cate?.let {
                                    it.visibility = if (opened) View.VISIBLE else View.GONE
                                }
                            }
                        })
                    }
                    // handleRv lists mHandleData vertically through the new adapter; if the
                    // binding or the view is null, this step is skipped.
                    activity.mViewBinding?.handleRv?.let {
                        // addItemDecoration adds to any decorations handleRv already has rather
                        // than replacing them.
                        it.addItemDecoration(RecyclerDecoration(activity, 0, 0))
                        it.layoutManager = LinearLayoutManager(activity)
                        it.adapter = activity.mHandleAdapter
                    }
                }
            }
        }
    }
}
