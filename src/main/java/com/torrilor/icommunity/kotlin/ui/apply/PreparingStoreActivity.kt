/*
 * Screen shown before the shop application form: its subtitle depends on the incoming type, and a
 * tap opens OpenShopActivity with the type, the id and any detail this screen received.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import android.content.Intent
import android.os.Bundle
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityPreparingStoreBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.struct.ShopsBasicDetailRet
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import java.io.Serializable

class PreparingStoreActivity : BaseActivity() {
    private var mViewBinding: ActivityPreparingStoreBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityPreparingStoreBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        findViewById<TitleBar>(R.id.toolbar_no_scroll).run {
            initToolbar(this)
            setMyCenterTitle(getString(R.string.preparing_store))
        }

        // A missing extra gives 0, which selects the first subtitle; any other value selects the
        // second.
        val type = intent.getIntExtra("type", 0)

        mViewBinding?.subtitle?.run {
            text = if (type == 0) getString(R.string.preparing_store_sub_1)
            else getString(R.string.preparing_store_sub_2)
        }

        mViewBinding?.next?.run {
            setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    val info =
                        if (intent.hasExtra("content"))
                            // Here intent is still this activity's intent, because the local one
                            // is declared below; the extra is cast back to ShopsBasicDetail and
                            // stays null when absent.
                            intent.getSerializableExtra("content")!!
                                    as ShopsBasicDetailRet.ShopsBasicDetail else null
                    val intent = Intent(this@PreparingStoreActivity, OpenShopActivity::class.java)
                    intent.putExtra("type", type)
                    // The local intent shadows the activity's, so the qualified form is needed to
                    // read the id this screen received.
                    intent.putExtra("id", this@PreparingStoreActivity.intent.getStringExtra("id"))
                    // Content is forwarded only when present, so OpenShopActivity gets no content
                    // extra if none came in.
                    info?.let {
                        intent.putExtra("content", it as Serializable)
                    }
                    startActivity(intent)
                }
            }
        }
    }
}
