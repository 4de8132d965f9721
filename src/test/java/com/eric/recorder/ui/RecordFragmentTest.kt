/*
 * Checks the recordings list tab: setUp saves first.amr then second.amr, openList launches and
 * taps the list tab, and the extension helpers read rows by position. The tests cover ordering by
 * create_time, skipping rows whose file is gone, the action bar toggle, play progress on a
 * SeekBar, and delete.
 */
package com.eric.recorder.ui

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eric.recorder.R
import com.eric.recorder.database.SQLiteDao
import com.eric.recorder.database.SQLiteHelper
import com.eric.recorder.idle
import com.eric.recorder.launchMain
import com.eric.recorder.resetSingletons
import com.eric.recorder.saveRecording
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecordFragmentTest {

    private lateinit var first: String
    private lateinit var second: String

    @Before
    fun setUp() {
        resetSingletons()
        first = saveRecording("first.amr")
        second = saveRecording("second.amr")
    }

    /** Opens the list tab; returns its rows. */
    private fun openList(): RecyclerView {
        val activity = launchMain()
        activity.findViewById<View>(R.id.main_list).performClick()
        idle()
        return activity.findViewById(R.id.record_recycler)
    }

    private fun RecyclerView.row(index: Int) = getChildAt(index)

    private fun RecyclerView.names() =
        (0 until childCount).map { row(it).findViewById<TextView>(R.id.item_name).text.toString() }

    private fun RecyclerView.bar(index: Int) = row(index).findViewById<View>(R.id.caozuo).visibility

    @Test
    fun listShowsExistingRecordingsOldestFirstAndTogglesTheirActionBars() {
        val app = RuntimeEnvironment.getApplication()
        val database = SQLiteHelper.getIns(app).writableDatabase
        // Moving first's create_time into the future makes it sort after second, so the list
        // orders by that column, oldest first, not by insert.
        database.execSQL("UPDATE record_info SET create_time = '2030-01-01 00:00:00' WHERE file = ?", arrayOf(first))
        database.close()
        // The row stays in the database but its file is gone, and the list leaves it out.
        saveRecording("gone.amr").let { File(it).delete() }

        val list = openList()
        assertEquals(listOf("second.amr", "first.amr"), list.names())
        assertEquals(SQLiteDao.getIns(app).getAllRecord()[0].create_time,
            list.row(0).findViewById<TextView>(R.id.item_date).text.toString())

        // Tapping a row opens its bar and closes any other; tapping the open row again closes it.
        list.row(0).findViewById<View>(R.id.item_root).performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(list.bar(0), list.bar(1)))
        list.row(1).findViewById<View>(R.id.item_root).performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(list.bar(0), list.bar(1)))
        list.row(1).findViewById<View>(R.id.item_root).performClick()
        assertEquals(listOf(View.GONE, View.GONE), listOf(list.bar(0), list.bar(1)))

        // third.amr gets the current time, between second and the future-dated first, and appears
        // after switching tabs away and back.
        saveRecording("third.amr")
        list.rootView.findViewById<View>(R.id.main_recorder).performClick()
        list.rootView.findViewById<View>(R.id.main_list).performClick()
        idle()
        assertEquals(listOf("second.amr", "third.amr", "first.amr"), list.names())
    }

    @Test
    fun playFollowsTheFileAndStopsOnTapAndAtItsEnd() {
        // Row 0 plays first.amr, the only path given media info, 5 000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), ShadowMediaPlayer.MediaInfo(5000, 0))
        val list = openList()
        val play = list.row(0).findViewById<View>(R.id.record_play)
        val progress = list.row(0).findViewById<SeekBar>(R.id.record_progress)

        // Progress follows playback: 2 s in shows 2000 of 5000, and a second tap stops and resets
        // it to 0.
        play.performClick()
        idle(2_000)
        assertEquals(5000, progress.max)
        assertEquals(2000, progress.progress)
        play.performClick()
        assertEquals(0, progress.progress)

        // Running 6 s past the 5 s end resets to 0 on completion, and the next tap starts from the
        // beginning, so 1 s later shows 1000.
        play.performClick()
        idle(6_000)
        assertEquals(0, progress.progress)
        play.performClick()
        idle(1_000)
        assertEquals(1000, progress.progress)
    }

    @Test
    fun deleteRemovesTheRecordingFromTheDatabaseAndTheList() {
        val list = openList()
        // Deleting row 0 removes first.amr from both the list and the table, leaving only second.
        list.row(0).findViewById<View>(R.id.record_delete).performClick()
        idle()
        assertEquals(listOf("second.amr"), list.names())
        assertEquals(listOf(second), SQLiteDao.getIns(RuntimeEnvironment.getApplication()).getAllRecord().map { it.file })
    }
}
