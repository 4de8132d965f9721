/*
 * Shared set-up for the Robolectric tests: it clears the app's singletons, drives the main looper,
 * starts MainActivity and answers its permission request, and plants what the device reports: a
 * last known position, a geocoded address and saved recordings. Tests call resetSingletons first,
 * then seed location or recordings, then launchMain, because the activity acts on what was seeded
 * once its permissions are answered.
 */
package com.eric.recorder

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.eric.recorder.database.SQLiteDao
import com.eric.recorder.database.SQLiteHelper
import com.eric.recorder.entity.RecordEntity
import com.eric.recorder.ui.MainActivity
import com.eric.recorder.util.FileUtil
import com.eric.recorder.util.RxBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Locale

/** Every test gets a new Application: the app's singletons start anew with it. */
fun resetSingletons() {
    RxBus.getInstance().reset()
    // Both classes keep their singleton in a private static field named instance (a companion
    // property's backing field lives on the outer class); nulling it makes the next getIns build
    // anew against this test's Application.
    for (type in listOf(SQLiteDao::class.java, SQLiteHelper::class.java)) {
        type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}

/**
 * Runs the main looper's due and delayed work up to millis ahead on its clock; the default 0 runs
 * only what is due now, while idle(3_100) lets a chronometer tick three times.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))

/** MainActivity as the launcher starts it, with the permission dialog answered. */
fun launchMain(granted: Boolean = true): MainActivity {
    // setup drives create, start, resume and visible, so the permission request is already pending
    // when it returns.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The system tells a shown window that it is visible; Robolectric's window manager does not
    // on SDK 35, and the chronometer ticks only in a visible window.
    activity.window.decorView.viewRootImpl.dispatchAppVisibility(true)
    answerPermissions(activity, granted)
    return activity
}

fun answerPermissions(activity: MainActivity, granted: Boolean) {
    val request = shadowOf(activity).lastRequestedPermission
    // All requested permissions are granted, or all but the last when granted is false; five
    // requests give four GRANTED then one DENIED.
    val results = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
    if (!granted) results[results.size - 1] = PackageManager.PERMISSION_DENIED
    // Delivered as the system's permission dialog delivers it, which also ends the pending request.
    val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results)
    shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data)
    // Runs work that the permission result posted to the main looper.
    idle()
}

/** The device's part: a last known position, and the address its geocoder gives for it. */
fun setDeviceLocation(latitude: Double, longitude: Double, address: String) {
    val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
    // Enabling the network provider makes it one of the enabled providers a lookup of the last
    // known position tries.
    shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
        Location(LocationManager.NETWORK_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude })
    DeviceGeocoder.address = address
}

/** A recording whose file exists, saved as the record screen saves it. */
fun saveRecording(name: String, latitude: Double = 0.0, longitude: Double = 0.0): String {
    val app = RuntimeEnvironment.getApplication()
    FileUtil.initFileSystem(app)
    val file = File(FileUtil.getFilePath(app), name).apply { writeText("amr") }
    // The entity takes longitude before latitude, so the parameters are passed in that order;
    // every saved recording has duration 1000 and address addr.
    SQLiteDao.getIns(app).insertRecord(RecordEntity(0, file.path, 1000, longitude, latitude, "addr", "", ""))
    return file.path
}

/** Geocoder of the device: answers every position with the address a test set. */
@Implements(Geocoder::class)
class DeviceGeocoder {
    companion object {
        /**
         * Shared by every test in the process, so each test class's setUp puts it back to null.
         */
        var address: String? = null
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        address?.let { listOf(Address(Locale.CHINA).apply { setAddressLine(0, it) }) } ?: emptyList()
}
