/*
 * Plays one recording whose RecordEntity arrives as a JSON string in the "record" extra. initView
 * parses the entity, shows its file path and wires the play button to play. play keeps at most one
 * MediaPlayer in mediaPlayer, and onDestroy stops and releases it.
 */
package com.eric.recorder.ui

import android.media.MediaPlayer
import android.widget.Button
import android.widget.TextView

import com.eric.recorder.R
import com.eric.recorder.entity.RecordEntity
import com.eric.recorder.util.shortToast
import com.google.gson.Gson
import java.io.IOException

class PlayerActivity : AbstractActivity() {

    override fun setLayoutRes() = R.layout.activity_player
    private var recordEntity: RecordEntity? = null
    private var mediaPlayer: MediaPlayer? = null

    override fun initView() {
        // Extras must be present. A missing "record" string gives null, which the next line
        // handles.
        recordEntity = Gson().fromJson(intent.extras!!.getString("record"), RecordEntity::class.java)
        // Without an entity no click listener is set, so the play button does nothing.
        if (recordEntity == null) return shortToast("文件为空")
        findViewById<TextView>(R.id.player_name).text = recordEntity!!.file
        findViewById<Button>(R.id.player_btn_play).setOnClickListener {
            play(recordEntity!!.file)
        }
    }

    private fun play(path: String) {
        if (mediaPlayer != null) {
            // Taps while playing are ignored; otherwise the old player is released and a new one replaces it.
            if (mediaPlayer!!.isPlaying) return
        }

        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer?.setDataSource(path)
            mediaPlayer?.prepare()
        } catch (e: IOException) {
            // A deleted or unreadable file: its player is released and the reason shown.
            mediaPlayer?.release()
            mediaPlayer = null
            return shortToast(e.message)
        }
        mediaPlayer?.setOnCompletionListener { }
        mediaPlayer?.setOnPreparedListener { }
        mediaPlayer?.start()
    }

    /**
     * mediaPlayer may be null here if nothing was played or if prepare failed.
     */
    private fun stop() {
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        mediaPlayer?.release()
    }

    override fun onDestroy() {
        stop()
        super.onDestroy()
    }
}
