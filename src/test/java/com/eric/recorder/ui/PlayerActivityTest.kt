/*
 * Checks PlayerActivity, which gets its recording as Gson JSON in the record extra: it shows the
 * path, plays on tap and releases the player when destroyed; a failing data source is toasted, and
 * a JSON null gives an empty name and a toast. ShadowMediaPlayer is told in advance what each path
 * holds or throws.
 */
package com.eric.recorder.ui

import android.content.Intent
import android.media.MediaPlayer
import android.widget.TextView
import com.eric.recorder.R
import com.eric.recorder.entity.RecordEntity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    private fun open(record: String) = Robolectric.buildActivity(
        PlayerActivity::class.java,
        Intent().putExtra("record", record)
    ).setup()

    @Test
    fun playerShowsThePathPlaysTheFileAndReleasesItOnLeaving() {
        val path = "/sdcard/Records/1700000000000.amr"
        // MediaInfo(5000, 0) means 5 000 ms long with no preparation delay, so prepare finishes at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(5000, 0))
        val controller = open(Gson().toJson(RecordEntity(1, path, 5000, 121.5, 31.2, "上海", "", "")))
        val activity = controller.get()
        assertEquals(path, activity.findViewById<TextView>(R.id.player_name).text.toString())

        activity.findViewById<TextView>(R.id.player_btn_play).performClick()
        // The player is a private field, read through reflection to check its shadow's state.
        val player = PlayerActivity::class.java.getDeclaredField("mediaPlayer")
            .apply { isAccessible = true }.get(activity) as MediaPlayer
        assertEquals(State.STARTED, shadowOf(player).state)

        controller.pause().stop().destroy()
        // END is the state after release, so leaving the activity releases the player.
        assertEquals(State.END, shadowOf(player).state)
    }

    @Test
    fun anUnreadableFileToastsInsteadOfPlaying() {
        val path = "/sdcard/Records/gone.amr"
        // Setting this data source throws, and the toast carries the exception's message.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), IOException("gone"))
        val activity = open(Gson().toJson(RecordEntity(1, path, 5000, 121.5, 31.2, "上海", "", ""))).get()
        activity.findViewById<TextView>(R.id.player_btn_play).performClick()
        assertEquals("gone", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNullRecordToastsThatTheFileIsEmpty() {
        // Gson parses the text null to a null entity rather than failing.
        val activity = open("null").get()
        assertEquals("文件为空", ShadowToast.getTextOfLatestToast())
        assertEquals("", activity.findViewById<TextView>(R.id.player_name).text.toString())
    }
}
