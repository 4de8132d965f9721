/*
 * Checks MainActivity's start-up and tabs with DeviceGeocoder replacing the platform geocoder: the
 * permission request and its answers, the records folder, a location shown or toasted, which tab's
 * screen is visible, and the map points and camera built from saved recordings. setUp wipes the
 * singletons and the shared address so each test starts with an empty database and no geocoded
 * address.
 */
package com.eric.recorder.ui

import android.view.View
import android.widget.TextView
import com.amap.api.maps.MapView
import com.eric.recorder.DeviceGeocoder
import com.eric.recorder.R
import com.eric.recorder.answerPermissions
import com.eric.recorder.idle
import com.eric.recorder.launchMain
import com.eric.recorder.resetSingletons
import com.eric.recorder.saveRecording
import com.eric.recorder.setDeviceLocation
import com.eric.recorder.util.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class MainActivityTest {

    @Before
    fun setUp() {
        resetSingletons()
        DeviceGeocoder.address = null
    }

    @Test
    fun startWithAllPermissionsCreatesTheFolderAndAsksForTheLocation() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(5, shadowOf(activity).lastRequestedPermission.requestedPermissions.size)
        // Before any tap the record tab is already marked selected.
        assertTrue(activity.findViewById<View>(R.id.main_recorder).isSelected)

        answerPermissions(activity, granted = true)

        assertTrue(FileUtil.getFilePath(activity)!!.exists())
        FileUtil.saveFile(activity, "saved.amr")
        assertTrue(File(FileUtil.getFilePath(activity), "saved.amr").isFile)
        // No position was seeded, so the lookup gets no fix and the failure toast still appears
        // after the folder is made.
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun startWithADeniedPermissionToastsAndAsksAgain() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val first = shadowOf(activity).lastRequestedPermission

        answerPermissions(activity, granted = false)

        assertEquals("需要所有权限才能正常使用", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount())
        // One toast only, and a different request object replaces the first, so a denial makes the
        // activity ask again.
        assertNotSame(first, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun tabsShowTheirScreenAndMarkOnlyTheTappedTab() {
        val activity = launchMain()
        val tabs = listOf(R.id.main_recorder, R.id.main_list, R.id.main_map)
            .map { activity.findViewById<TextView>(it) }
        val screens = listOf(R.id.main_btn_record, R.id.record_recycler, R.id.map)
        // Tab 1 is unselected at launch, so its colour serves as the unselected one to compare
        // against.
        val unselectedColour = tabs[1].currentTextColor
        // The order 1, 2, 0, 1 visits every tab and comes back to one already shown, so fragment
        // reuse is checked too.
        for (tapped in listOf(1, 2, 0, 1)) {
            tabs[tapped].performClick()
            idle()
            tabs.forEachIndexed { i, tab -> assertEquals(i == tapped, tab.isSelected) }
            assertTrue(tabs[tapped].currentTextColor != unselectedColour)
            screens.forEachIndexed { i, id ->
                assertEquals(i == tapped, activity.findViewById<View>(id)?.isShown ?: false)
            }
        }
        // Four taps over three tabs leave three fragments, so each tab's fragment is made once and
        // then reused.
        assertEquals(3, activity.supportFragmentManager.fragments.size)
    }

    @Test
    fun aFixWithAnAddressIsShownOnTheRecordScreen() {
        setDeviceLocation(31.2, 121.5, "上海市黄浦区")
        val activity = launchMain()
        // The label is a fixed prefix followed by the geocoder's first address line.
        assertEquals("当前位置：上海市黄浦区", activity.findViewById<TextView>(R.id.main_addr).text.toString())
    }

    @Test
    fun aFixWithoutAnAddressToastsLocationFailed() {
        setDeviceLocation(31.2, 121.5, "")
        val activity = launchMain()
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast())
        // An empty address line counts as a failure: the toast appears and the label stays empty.
        assertEquals("", activity.findViewById<TextView>(R.id.main_addr).text.toString())
    }

    @Test
    fun mapShowsOnePointPerRecordingAndReloadsWhenShownAgain() {
        saveRecording("1.amr", 31.2, 121.5)
        saveRecording("2.amr", 39.9, 116.4)
        val activity = launchMain()
        activity.findViewById<View>(R.id.main_map).performClick()
        idle()
        val map = activity.findViewById<MapView>(R.id.map).map
        // last() takes the newest overlay, since each showing of the map may add another one.
        val points = map.multiPointOverlays.last().items
        assertEquals(listOf(31.2 to 121.5, 39.9 to 116.4), points.map { it.latLng.latitude to it.latLng.longitude })
        // The camera centres on the first recording, 31.2 / 121.5, exactly, at zoom 18 and tilt
        // 30.
        assertEquals(31.2, map.cameraPosition!!.target.latitude, 0.0)
        assertEquals(121.5, map.cameraPosition!!.target.longitude, 0.0)
        assertEquals(18f, map.cameraPosition!!.zoom)
        assertEquals(30f, map.cameraPosition!!.tilt)

        // A recording saved while the map is hidden shows up after leaving and returning to the
        // tab, so the points are reloaded each time the map is shown.
        saveRecording("3.amr", 22.5, 114.1)
        activity.findViewById<View>(R.id.main_list).performClick()
        activity.findViewById<View>(R.id.main_map).performClick()
        idle()
        assertEquals(3, map.multiPointOverlays.last().items.size)
        // Recreating with the map shown must get through the map's lifecycle without throwing;
        // nothing is asserted afterwards.
        activity.recreate()
        idle()
    }
}
