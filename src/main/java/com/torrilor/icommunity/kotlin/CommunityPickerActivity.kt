/*
 * Lets the user choose a community within a city and returns that choice to the calling activity.
 * onCreate shows the stored city, sets up a list with an empty adapter and wires the city button
 * to CityPickerActivity. onResume reloads the community list from the network, and a city picked
 * there replaces the shown city and mId. Save in the options menu looks up the adapter's checked
 * position in mCommunityList, which the network result fills. It then finishes with an Intent
 * carrying name, category and id.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.CommunityPickerBinding
import com.torrilor.icommunity.kotlin.adapter.RingSetupAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.CommunityListInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommunityPickerActivity : BaseActivity() {
    private var mViewBinding: CommunityPickerBinding? = null
    private var mAdapter: RingSetupAdapter? = null
    private var mId = 0
    /**
     * Replaced inside the map step on the IO thread and read on the main thread by save. Its
     * indices line up with adapter rows only when every town has a non-empty name, because blank
     * names are dropped from the adapter's list.
     */
    private var mCommunityList: List<CommunityListInfo.TownsBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = CommunityPickerBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        with(findViewById<TitleBar>(R.id.toolbar_no_scroll)!!) {
            initToolbar(this)
            setMyCenterTitle(getString(R.string.community_pick))
        }
        with(mViewBinding!!) {
            city.text=
                PreferenceUtils.getInstance(this@CommunityPickerActivity)?.getStringParam("city", getString(R.string.tj))
            // With COMPLEX_UNIT_PX, applyDimension returns the pixel value unchanged, so the
            // height is item height times five plus padding; for example, 100px rows and 20px
            // padding give 520px.
            with(communityPickerRv) {
                // Room for five rows plus the bottom padding
                layoutParams.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.item_view_h).toFloat(),
                    resources.displayMetrics
                ).toInt() * 5 + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.pass_to_drawable).toFloat(),
                    resources.displayMetrics
                ).toInt()
                ViewCompat.setNestedScrollingEnabled(this, true)
                overScrollMode = View.OVER_SCROLL_NEVER
                layoutManager = LinearLayoutManager(this@CommunityPickerActivity)
                addItemDecoration(RecyclerDecoration(this@CommunityPickerActivity, 0, 0))
                // Starts with no rows; the list is filled later by refresh in getCommunityList.
                mAdapter = RingSetupAdapter(this@CommunityPickerActivity, ArrayList(), -1)
                adapter = mAdapter
            }
            picker.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    startActivityForResult(Intent(this@CommunityPickerActivity, CityPickerActivity::class.java),
                        CITY_REQUEST_CODE
                    )
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the city picker, so the list is fetched
        // again each time.
        getCommunityList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.ring_setup, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                if (CommonUtils.isSingleClick()) {
                    if (mCommunityList.isEmpty()) {
                        showSingleToast(R.string.community_is_empty)
                    } else {
                        try {
                            val data = Intent()
                            data.putExtra(
                                "name",
                                (mViewBinding?.city?.text as String) + '\b' + mCommunityList[mAdapter!!.checkedPosition].name
                            )
                            data.putExtra("category", mCommunityList[mAdapter!!.checkedPosition].id)
                            data.putExtra("id", mId)
                            this.setResult(RESULT_OK, data)
                            exit()
                        } catch (e: Exception) {
                            showSingleToast(R.string.community_is_empty)
                        }
                    }
                    // True is returned only when the click passes isSingleClick; otherwise control
                    // falls through to super.
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (CITY_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            mViewBinding?.city?.text = data?.getStringExtra("name")
            // mId stays 0 until a city is picked, and a missing "id" extra also yields 0.
            mId = data?.getIntExtra("id", 0)!!
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun getCommunityList() {
        // The previous request is disposed before mDisposable is reassigned, so results from
        // overlapping fetches are not delivered together.
        unsubscribe()
        mDisposable =
            RetrofitClient.api()?.getCommunityList()?.map { communityListInfo: CommunityListInfo ->
                val communityList =
                    ArrayList<String>()
                // When code is not 0, mCommunityList keeps its earlier value and an empty list is
                // emitted, which shows the empty view.
                if (communityListInfo.code == 0) {
                    mCommunityList = communityListInfo.towns!!
                    for (i in mCommunityList.indices) {
                        val s = mCommunityList[i].name
                        if (!s.isNullOrEmpty()) {
                            communityList.add(s)
                        }
                    }
                }
                communityList
            }?.subscribeOn(Schedulers.io())?.observeOn(
                AndroidSchedulers.mainThread()
            )?.subscribe(
                { communityList ->
                    mAdapter?.refresh(communityList)
                    // Exactly one of the empty view and the list is visible: a list of 3 names
                    // shows the list, while 0 names shows the empty view.
                    mViewBinding?.communityEmpty?.visibility =
                        if (communityList.size > 0) View.GONE else View.VISIBLE
                    mViewBinding?.communityPickerRv?.visibility =
                        if (communityList.size > 0) View.VISIBLE else View.GONE
                }
            ) {
                // On error the empty view is shown, but mCommunityList keeps its previous
                // contents, so save may still succeed.
                mViewBinding?.communityEmpty?.visibility = View.VISIBLE
                mViewBinding?.communityPickerRv?.visibility = View.GONE
                LogCatUtil.log_e("throwable=$it")
            }
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the city picker's result.
         */
        const val CITY_REQUEST_CODE = 0x65
    }
}
