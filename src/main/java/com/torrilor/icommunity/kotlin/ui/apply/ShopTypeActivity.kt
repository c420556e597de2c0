/*
 * Lets the user choose one of two shop categories and passes the choice on to
 * PreparingStoreActivity. onCreate sets up the binding and title bar, then initView builds the two
 * options, preselects one from an optional existing shop record, and wires the next button. The
 * chosen index travels as the type extra, together with the forwarded id extra and, when present,
 * the shop record itself.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityShopTypeBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.struct.ShopsBasicDetailRet
import com.torrilor.icommunity.kotlin.utils.CommonUtils

class ShopTypeActivity : BaseActivity() {
    private var mViewBinding: ActivityShopTypeBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityShopTypeBinding.inflate(layoutInflater)
        setContentView(
            mViewBinding!!.root
        )
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar!!)

        toolbar.setMyCenterTitle(getString(R.string.shop_type))
        initView()
    }


    private fun initView() {
        var info : ShopsBasicDetailRet.ShopsBasicDetail? = null
        // shopType in the content extra is 1-based while the adapter index is 0-based, so shopType
        // 2 preselects the second row; without the extra the first row is selected. A null
        // shopType throws here.
        val type = if (intent.hasExtra("content")) {
            info = intent.getSerializableExtra("content") as ShopsBasicDetailRet.ShopsBasicDetail
            info.shopType!! - 1
        } else
            0

        // Each option's title becomes the row name and its value becomes the subtitle in
        // ShopTypeAdapter.
        val data = listOf(
                DeviceInfo(
                        getString(R.string.shop_type_1),
                        "咖啡馆/快餐店/面馆/烧烤店/酒吧/茶馆/冰淇淋店/糕点店/火锅店等"
                ),
                DeviceInfo(
                        getString(R.string.shop_type_2),
                    "服装店/书店/电器店/化妆品店/珠宝店/家居店/药店/便利店/花店/运动用品店等"
                )
        )
        val adapter = ShopTypeAdapter(
            this,
            data
        )
        // The selection is set before the adapter is attached, so the first layout already shows
        // it.
        adapter.position = type
        adapter.refresh()
        if (mViewBinding != null) {
            if (mViewBinding?.rv != null) {
                mViewBinding?.rv!!.layoutManager = LinearLayoutManager(this)
                mViewBinding?.rv!!.adapter = adapter
            }
        }

        if (mViewBinding != null) {
            if (mViewBinding?.next != null) {
                // adapter.position is read at tap time, so it reflects the latest radio choice;
                // the next screen receives it still 0-based, and the content extra is added only
                // when a shop record came in.
                mViewBinding?.next!!.setOnClickListener {
                    if (CommonUtils.isSingleClick()) {
                        val intent = Intent(this, PreparingStoreActivity::class.java)
                        intent.putExtra("type", adapter.position)
                        intent.putExtra("id", this.intent.getStringExtra("id"))
                        if (info != null)
                            intent.putExtra("content", info)
                        startActivity(intent)
                    }
                }
            }
        }

    }
}
