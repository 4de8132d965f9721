/*
 * Drives one recording on the record screen from tap to saved row: the record helper starts and
 * stops it, checks the timer, button icon and tab bar each way, then reads record_info straight
 * through SQLiteHelper and returns longitude, latitude and address for each test to compare. One
 * test swaps MediaRecorder's shadow for RecorderWithoutAudio so that stopping throws.
 */
package com.eric.recorder.ui

import android.database.DatabaseUtils
import android.media.MediaRecorder
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import com.eric.recorder.DeviceGeocoder
import com.eric.recorder.R
import com.eric.recorder.database.SQLiteHelper
import com.eric.recorder.idle
import com.eric.recorder.launchMain
import com.eric.recorder.resetSingletons
import com.eric.recorder.setDeviceLocation
import com.eric.recorder.util.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class MainFragmentTest {

    @Before
    fun setUp() {
        resetSingletons()
        DeviceGeocoder.address = null
    }

    /** Records for 3.1 s after the screen has been open for 150 s; returns the saved row. */
    private fun record(activity: MainActivity): List<Any> {
        val button = activity.findViewById<ImageView>(R.id.main_btn_record)
        val timer = activity.findViewById<Chronometer>(R.id.main_tv_timer)
        val tab = activity.findViewById<View>(R.id.main_tab)
        // Waiting 150 s first shows that the timer counts from the tap, not from when the screen
        // opened.
        idle(150_000)
        val started = System.currentTimeMillis()
        button.performClick()
        idle()
        // While recording, the chronometer shows a fixed 00 for hours before its own minutes and
        // seconds.
        assertEquals("00:%s", timer.format)
        assertEquals(R.drawable.ic_pause, shadowOf(button.drawable).createdFromResId)
        assertEquals(View.INVISIBLE, tab.visibility)
        idle(3_100)
        // 3.1 s of looper time shows as 00:00:03, whole seconds only.
        assertEquals("00:00:03", timer.text.toString())

        button.performClick()
        idle()
        assertEquals("00:00:00", timer.text.toString())
        assertEquals(R.drawable.ic_play, shadowOf(button.drawable).createdFromResId)
        assertEquals(View.VISIBLE, tab.visibility)
        // Read straight from the table, so the check does not depend on the DAO's queries.
        val cursor = SQLiteHelper.getIns(activity).readableDatabase.rawQuery(
            "SELECT file, duration, longitude, latitude, address, create_time FROM record_info", null)
        assertEquals(1, cursor.count)
        cursor.moveToFirst()
        val file = File(cursor.getString(0))
        assertEquals(FileUtil.getFilePath(activity), file.parentFile)
        // The file is named by the millisecond clock at start, e.g. 1700000000000.amr, so the
        // number lies between started and now.
        assertTrue(file.name.removeSuffix(".amr").toLong() in started..System.currentTimeMillis())
        // Duration is in milliseconds: the 3 100 of looper time plus up to 100 ms of slack.
        assertTrue(cursor.getLong(1) in 3_100..3_200)
        // create_time is filled by the column's default, since the row comes back with a non-empty
        // one.
        assertTrue(cursor.getString(5).isNotEmpty())
        val place = listOf(cursor.getDouble(2), cursor.getDouble(3), cursor.getString(4))
        cursor.close()
        return place
    }

    @Test
    fun recordingWithAFixSavesItsPlace() {
        setDeviceLocation(31.25, 121.5, "上海市黄浦区")
        // The row gives longitude, latitude, address in SELECT order, so a fix at 31.25, 121.5
        // comes back as 121.5 first.
        assertEquals(listOf(121.5, 31.25, "上海市黄浦区"), record(launchMain()))
    }

    @Test
    fun recordingWithoutAFixSavesNoPlace() {
        // Without a fix the coordinates stay 0 and the address is a fixed placeholder text.
        assertEquals(listOf(0.0, 0.0, "没有信息"), record(launchMain()))
    }

    @Test
    @Config(shadows = [DeviceGeocoder::class, RecorderWithoutAudio::class])
    fun stoppingBeforeAnyAudioIsWrittenToastsAndSavesNothing() {
        val activity = launchMain()
        val button = activity.findViewById<ImageView>(R.id.main_btn_record)
        button.performClick()
        button.performClick()
        // Stopping right after starting throws from the shadow; the screen toasts the exception's
        // message, restores the play icon and inserts no row.
        assertEquals("stop failed.", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_play, shadowOf(button.drawable).createdFromResId)
        assertEquals(0L, DatabaseUtils.queryNumEntries(SQLiteHelper.getIns(activity).readableDatabase, "record_info"))
    }
}

/** A device's recorder that has written no audio yet: its stop fails. */
@Implements(MediaRecorder::class)
class RecorderWithoutAudio : ShadowMediaRecorder() {
    @Implementation
    override fun stop(): Unit = throw RuntimeException("stop failed.")
}
