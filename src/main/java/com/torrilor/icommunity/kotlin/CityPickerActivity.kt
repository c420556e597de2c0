/*
 * Lets the user pick a city, and with it the server the app will talk to. onCreate makes sure a
 * cloud_ip exists so the city list itself can be fetched. getCityList keeps the raw cities in
 * mCities and the CityListMapper rows in mData, whose title and value hold the city name and its
 * server. choose() stores both, then either continues to login on a first run or returns the name
 * and the raw city's id to the caller.
 */
package com.torrilor.icommunity.kotlin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.UserInfoAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.CityListInfo
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.ui.login.CityListErrorLogger
import com.torrilor.icommunity.kotlin.ui.login.CityListMapper
import com.torrilor.icommunity.kotlin.ui.login.LoginActivity
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * City (server) choice: the cities from getCityList, each with the server of its community cloud.
 * A tap stores the city name ("city") and its server ("cloud_ip"). Opened for a result (extras
 * "name" = city name, "id" = city id), or on the first run (extra "first_time") from the guide,
 * when it goes on to the login screen.
 */
class CityPickerActivity : BaseActivity() {

    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    private var mAdapter: UserInfoAdapter? = null
    /**
     * Rows shown by the adapter; each successful fetch replaces the whole list.
     */
    private var mData: MutableList<DeviceInfo> = ArrayList()
    /**
     * Raw cities, read by position in choose() for the id returned to the caller; only updated
     * when a reply has code 0.
     */
    private var mCities: List<CityListInfo.CitiesBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.city_pick))

        // The city list comes from the default server until one is chosen (as CloudLoginActivity).
        val ip = PreferenceUtils.getInstance(this)?.getStringParam("cloud_ip")
        if (ip.isNullOrEmpty()) {
            PreferenceUtils.getInstance(this)?.saveParam("cloud_ip", getString(R.string.tj_systec))
        }

        mViewBinding?.pullRefresh?.setCanRefresh(false)
        mViewBinding?.pullRefresh?.setCanLoadMore(false)
        // The adapter is built on the initial empty list; refresh later supplies the fetched rows.
        mAdapter = UserInfoAdapter(this, mData)
        mAdapter?.setOnClickListener(object : UserInfoAdapter.OnClickListener {
            override fun onClick(position: Int) {
                choose(position)
            }
        })
        mViewBinding?.onlyRv?.run {
            layoutManager = LinearLayoutManager(this@CityPickerActivity)
            adapter = mAdapter
            addItemDecoration(RecyclerDecoration(this@CityPickerActivity, 0, 0))
        }
        getCityList()
    }

    private fun getCityList() {
        unsubscribe()
        mDisposable = RetrofitClient.api()?.getCityList()
            ?.doOnNext { if (it.code == 0) mCities = it.cities!! }
            ?.map(CityListMapper)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ cities ->
                // rows are taps (isSip marks a row as clickable in UserInfoAdapter)
                mData = cities.onEach { it.isSip = true }.toMutableList()
                mAdapter?.refresh(mData)
                // An empty mapped list shows the empty view instead of a blank list.
                if (mData.isEmpty()) {
                    mViewBinding?.pullRefresh?.showView(2, getString(R.string.empty))
                } else {
                    mViewBinding?.pullRefresh?.showView(0)
                }
            }, { throwable ->
                CityListErrorLogger(throwable)
                mViewBinding?.pullRefresh?.showView(2, getString(R.string.network_error))
            })
    }

    private fun choose(position: Int) {
        val city = mData[position]
        // A row's title and value are what CityListMapper produced; value becomes the server
        // address for later requests.
        PreferenceUtils.getInstance(this)?.saveParam("city", city.title)
        PreferenceUtils.getInstance(this)?.saveParam("cloud_ip", city.value)
        // On a first run there is no caller to return to, so the login screen opens instead of a
        // result being set.
        if (intent.getBooleanExtra("first_time", false)) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            val data = Intent()
            data.putExtra("name", city.title)
            // Position indexes both lists, so mCities and mData must have the same order and
            // length.
            data.putExtra("id", mCities[position].id)
            setResult(Activity.RESULT_OK, data)
        }
        exit()
    }
}
