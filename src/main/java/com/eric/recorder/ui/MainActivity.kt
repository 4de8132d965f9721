/*
 * Hosts the recorder, list and map screens as fragments under a tab bar and supplies device
 * location to them. initView requests permissions, adds the three fragments and wires the tab
 * clicks; the permission callback repeats the request until all are granted, then sets up the file
 * system and a one-shot location request. Location fixes and map refreshes go out through RxBus,
 * while ShowTab and HideTab events toggle the tab bar.
 */
package com.eric.recorder.ui

import android.Manifest
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.os.Build
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.view.get
import androidx.fragment.app.Fragment

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.eric.recorder.R
import com.eric.recorder.event.HideTab
import com.eric.recorder.event.LocationCallbackEvent
import com.eric.recorder.event.MapEvent
import com.eric.recorder.event.ShowTab
import com.eric.recorder.util.FileUtil
import com.eric.recorder.util.RxBus
import com.eric.recorder.util.shortToast

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AbstractActivity(), ActivityCompat.OnRequestPermissionsResultCallback {

    override fun setLayoutRes(): Int {
        return R.layout.activity_main
    }

    // Set only when a fix arrives with a non-empty address; failed fixes leave the previous value.
    private var currentLocation: AMapLocation? = null
    private var loadingDialog: ProgressDialog? = null
    /**
     * 声明AMapLocationClient类对象
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * 声明AMapLocationClientOption对象
     */
    private val locationOption: AMapLocationClientOption = AMapLocationClientOption()
    /**
     * 权限响应码
     */
    private val codePermission = 100

    /**
     *  权限
     */
    private val permissionArray: Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up the two storage permissions are requested as well; lower levels
                // request only phone state, coarse location and audio.
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.RECORD_AUDIO)
            } else {
                arrayOf(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.RECORD_AUDIO)
            }

    override fun initView() {

        checkPermissions()
        // Add order must match indexRecorder, indexList and indexMap, since tab clicks look
        // fragments up by those positions.
        fragmentList.add(MainFragment())
        fragmentList.add(RecordFragment())
        fragmentList.add(MapFragment())
        // currentFragment is still the unattached placeholder here, so this first switch hides it
        // and adds the recorder fragment to main_container.
        switchFragment(fragmentList[indexRecorder])

        switchTextColor(main_recorder)
        main_recorder.setOnClickListener {
            switchTextColor(it)
            switchFragment(fragmentList[indexRecorder])
        }
        main_list.setOnClickListener {
            switchTextColor(it)
            switchFragment(fragmentList[indexList])
        }
        main_map.setOnClickListener {
            switchTextColor(it)
            switchFragment(fragmentList[indexMap])
            // Posted on each map tab click, after the switch, so the map reloads its points even
            // when it was already added.
            RxBus.getInstance().post(MapEvent())
        }
        subscribeEvent(RxBus.getInstance().receiveEvent(ShowTab::class.java)
            .subscribe { main_tab.visibility = View.VISIBLE })
        // INVISIBLE hides the bar but keeps its layout space, unlike GONE.
        subscribeEvent(RxBus.getInstance().receiveEvent(HideTab::class.java)
            .subscribe { main_tab.visibility = View.INVISIBLE })

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == codePermission) {
            // Re-requests all permissions when any of them is denied. Otherwise it goes on with
            // setup.
            if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
                shortToast("需要所有权限才能正常使用")
                checkPermissions()
                return
            }
            // Reached only when every result is granted, so the file system is set up before
            // location starts.
            FileUtil.initFileSystem(this)
            initLocation()
        }
    }

    override fun onDestroy() {
        // The client holds this activity through its listener; a recreated activity makes its own.
        locationClient?.onDestroy()
        super.onDestroy()
    }

    private fun checkPermissions() {
        ActivityCompat.requestPermissions(this, permissionArray, codePermission)
    }

    private fun switchTextColor(view: View) {
        // Marks only the tab whose id matches the clicked view as selected; all others are
        // cleared.
        for (index in 0 until main_tab.childCount)
            main_tab[index].isSelected = main_tab[index].id == view.id
    }

    private fun switchFragment(target: Fragment) {
        // First visit hides the current fragment and adds the target in two separate commits;
        // later visits hide and show in one transaction, so fragment state survives switches.
        if (!target.isAdded) {
            supportFragmentManager.beginTransaction().hide(currentFragment).commitAllowingStateLoss()
            supportFragmentManager.beginTransaction().add(R.id.main_container, target)
                .commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().hide(currentFragment).show(target)
                .commitAllowingStateLoss()
        }
        currentFragment = target
    }

    /**
     * 初始化定位
     */
    private fun initLocation() {
        locationClient = AMapLocationClient(this)
        locationClient?.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                loadingDialog?.dismiss()
                // A null location or one with an empty address counts as failure; either way the
                // dialog is dismissed first.
                if (location != null && location.address.isNotEmpty()) {
                    currentLocation = location
                    RxBus.getInstance().post(LocationCallbackEvent(location))
                } else {
                    shortToast("定位失败")
                }
            }
        })
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Requests a single fix per startLocation call; interval is 1000 ms and the network
        // timeout 10000 ms.
        locationOption.isOnceLocation = true
        locationOption.isOnceLocationLatest = true
        locationOption.interval = 1000
        locationOption.httpTimeOut = 10000
        locationClient?.setLocationOption(locationOption)
        locationClient?.startLocation()
    }

    private var currentFragment: Fragment = Fragment()
    // Holds the three tab fragments in index order; filled once in initView.
    private val fragmentList = ArrayList<Fragment>()

    companion object {
        const val indexRecorder = 0
        const val indexList = 1
        const val indexMap = 2
    }


}
