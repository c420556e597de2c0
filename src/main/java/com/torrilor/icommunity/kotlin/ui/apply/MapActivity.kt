/*
 * Lets the user pick a location by panning an AMap map under a marker pinned to a screen point,
 * then returns that location to the caller. Each time the camera settles, onCameraChangeFinish
 * stores the centre coordinates and starts an asynchronous reverse geocode, and the callback
 * overwrites mAddress. The first settled centre that passes the default-centre check is kept as
 * the reset target. Submit packs the latest address, latitude and longitude into a
 * PayDetail.Detail and finishes with RESULT_OK. The activity's lifecycle callbacks drive the map
 * view's lifecycle.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.Projection
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.ServiceSettings
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityMapBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.struct.PayDetail
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import java.io.Serializable

class MapActivity : BaseActivity(), GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {

    private var mViewBinding: ActivityMapBinding? = null
    private var aMap: AMap? = null
    private var mGeocoder: GeocodeSearch? = null
    private var mMarker: Marker? = null

    /**
     * Centre of the most recent settled camera position. It is null until the first camera change
     * finishes and is passed unchanged in the submit result.
     */
    private var mLatitude: Double? = null
    private var mLongitude: Double? = null
    /**
     * First recorded real centre, set once and never replaced in this class; the reset button
     * animates back to it.
     */
    private var mOriginalLatLng: LatLng? = null

    /**
     * Formatted address from the last completed reverse geocode. It is empty before any reply or
     * after a failed one, and can lag behind the coordinates while a query is pending.
     */
    private var mAddress: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding = ActivityMapBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val titleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)!!
        initToolbar(titleBar)
        titleBar.setMyCenterTitle(getString(R.string.shop_positioning))

        initMap(savedInstanceState)
    }

    /**
     * MapView needs each activity lifecycle callback forwarded to it to keep its rendering and
     * resources in step with the screen.
     */
    override fun onResume() {
        super.onResume()
        mViewBinding?.map?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mViewBinding?.map?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mViewBinding?.map?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewBinding?.map?.onDestroy()
    }

    override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, i: Int) {
        //逆地址结果
        mAddress = if (i == AMapException.CODE_AMAP_SUCCESS) result?.regeocodeAddress?.formatAddress ?: "" else ""
    }

    override fun onCameraChange(p0: CameraPosition?) {
    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        mLatitude = cameraPosition?.target?.latitude
        mLongitude = cameraPosition?.target?.longitude

        //忽略地图默认中心点，记录首个实际位置
        if (mLatitude != 39.92421106207774 && mLongitude != 116.39786327434547) {
            if (mOriginalLatLng == null) {
                mOriginalLatLng = cameraPosition?.target

            }
        }

        // The query asks for an address within radius 200 of the new centre, and the answer
        // arrives later in onRegeocodeSearched. Each reply overwrites mAddress, whichever query it
        // answers.
        val lonPoint = LatLonPoint(mLatitude!!, mLongitude!!)
        val query = RegeocodeQuery(lonPoint, 200F, GeocodeSearch.AMAP)
        mGeocoder?.getFromLocationAsyn(query)

        // 计算 marker 上方 125 dp 处的坐标
        if (mMarker != null) {
            val projection: Projection = aMap!!.projection
            val markerLocation: Point = projection.toScreenLocation(mMarker!!.position)
            markerLocation.y -= CommonUtils.dip2px(this, 125f)
            aMap!!.projection.fromScreenLocation(markerLocation)
        }
    }

    override fun onMapLoaded() {
        val projection: Projection = aMap!!.projection
        // The marker is positioned by screen pixels at the camera target's screen point, so it is
        // tied to that spot on screen rather than to a coordinate.
        val markerLocation: Point = projection.toScreenLocation(aMap!!.cameraPosition.target)

        mMarker = aMap!!.addMarker(MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.zc_icon_dingwei)))
        mMarker!!.setPositionByPixels(markerLocation.x, markerLocation.y)
    }

    private fun initMap(savedInstanceState: Bundle?) {
        // Privacy consent is recorded before the map view and GeocodeSearch are created, as the
        // AMap SDK requires before its services are used.
        ServiceSettings.updatePrivacyShow(this, true, true)
        ServiceSettings.updatePrivacyAgree(this, true)

        mViewBinding?.map?.onCreate(savedInstanceState)

        // The null check keeps the map, its listeners and the geocoder from being set up a second
        // time if initMap runs again.
        if (aMap == null) {
            aMap = mViewBinding?.map?.map
            aMap?.setOnCameraChangeListener(this)
            aMap?.setOnMapLoadedListener(this)

            mGeocoder = GeocodeSearch(this)
            mGeocoder?.setOnGeocodeSearchListener(this)
        }

        aMap?.let {
            //自定义当前位置蓝点
            val myLocationStyle = MyLocationStyle() //初始化定位蓝点样式类
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.zc_icon_mypoint)) //设置小蓝点的图标
            it.myLocationStyle = myLocationStyle
            it.isMyLocationEnabled = true //设置为true表示启动显示定位蓝点，设置为false表示隐藏定位蓝点并不进行定位，默认是false

            var uiSetting = it.uiSettings
            uiSetting.isZoomControlsEnabled = false   //隐藏缩放按钮
            uiSetting.logoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT  //设置LOGO显示位置

            //缩放级别
            aMap?.moveCamera(CameraUpdateFactory.zoomTo(15f))
        }

        //重置
        mViewBinding?.reset?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                // mOriginalLatLng stays null until a camera stop passes the default-centre check,
                // so reset relies on that having happened.
                aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(mOriginalLatLng, 15f))
            }
        }

        //提交
        mViewBinding?.submit?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val intent = Intent()
                val detail = PayDetail.Detail()
                detail.desc = mAddress
                // The coordinates are carried in fee fields, latitude in realFee and longitude in
                // totalFee, with the address in desc, all under the "content" extra.
                detail.realFee = mLatitude
                detail.totalFee = mLongitude

                intent.putExtra("content", detail as Serializable)
                setResult(RESULT_OK, intent)
                exit()
            }
        }
    }
}
