/*
 * Records microphone audio to an AMR-WB file and stores a database row for it when recording
 * stops. A tap on the record button calls startRecord from stateStop and stopRecord from
 * stateRunning. switchState changes the timer text and the button icon to match. startRecord and
 * stopRecord share the recorder, currentFile and the Chronometer, whose base supplies the stored
 * length. Location events from RxBus update currentLocation until the next stop reads it. After
 * the insert, stopRecord posts UpdateList and ShowTab.
 */
package com.eric.recorder.ui

import android.media.MediaRecorder
import android.os.SystemClock
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.eric.recorder.R
import com.eric.recorder.database.SQLiteDao
import com.eric.recorder.entity.RecordEntity
import com.eric.recorder.event.HideTab
import com.eric.recorder.event.LocationCallbackEvent
import com.eric.recorder.event.ShowTab
import com.eric.recorder.event.UpdateList
import com.eric.recorder.util.FileUtil
import com.eric.recorder.util.RxBus
import com.eric.recorder.util.shortToast

import java.io.File

/**
 * One button toggles between stateStop and stateRunning; the saved row keeps the file path, the
 * recording's length and the last known location.
 */
class MainFragment : AbstractFragment() {

    private val stateStop = 0
    private val stateRunning = 1
    private val statePause = 2
    /**
     * Read by the click handler to choose between start and stop, and written only through
     * switchState.
     */
    private var currentState = stateStop
    /**
     * Absolute path of the file being written. startRecord sets it and stopRecord puts it into the
     * saved row.
     */
    private var currentFile: String? = null
    /**
     * Each location event overwrites this, including with null when a fix fails, so a record then
     * gets 0.0 coordinates and placeholder address text.
     */
    private var currentLocation: AMapLocation? = null

    override fun setContentView() = R.layout.fragment_main

    override fun initView() {
        view!!.findViewById<ImageView>(R.id.main_btn_record).setOnClickListener {
            if (currentState == stateStop) {
                startRecord()
            } else if (currentState == stateRunning) {
                stopRecord()
            }
        }
        // Every location callback replaces both currentLocation and the address label, so only the
        // latest result is kept.
        subscribeEvent(RxBus.getInstance().receiveEvent(LocationCallbackEvent::class.java).subscribe {
            currentLocation = it.location
            if (it.location != null) {
                val text = "当前位置：${it.location.address}"
                view!!.findViewById<TextView>(R.id.main_addr).text = text
            } else view!!.findViewById<TextView>(R.id.main_addr).text = "定位失败"
        })
    }

    /**
     * Only stateRunning and stateStop change the UI, and both post ShowTab. HideTab is posted by
     * startRecord only after the recorder has actually started.
     */
    private fun switchState(state: Int) {
        currentState = state
        if (currentState == stateRunning) {
            view!!.findViewById<Chronometer>(R.id.main_tv_timer).setText(R.string.stop_record)
            view!!.findViewById<ImageView>(R.id.main_btn_record).setImageResource(R.drawable.ic_pause)
            RxBus.getInstance().post(ShowTab())
        } else if (currentState == stateStop) {
            view!!.findViewById<Chronometer>(R.id.main_tv_timer).setText(R.string.start_record)
            view!!.findViewById<ImageView>(R.id.main_btn_record).setImageResource(R.drawable.ic_play)
            RxBus.getInstance().post(ShowTab())
        }
    }

    private fun startRecord() {
        // The state switches to running before prepare, so the catch block has to switch it back
        // to stop if preparing or starting fails.
        switchState(stateRunning)
        // MediaRecorder is configured in the order it requires: source, then output format, then
        // encoder and output file, then prepare.
        recorder = MediaRecorder()
        recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder?.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB)
        recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB)
        // The file name is the current epoch milliseconds plus the AMR suffix, placed in the
        // folder returned by FileUtil.
        currentFile = FileUtil.getFilePath(context!!)?.absolutePath + File.separator + System.currentTimeMillis() + FileUtil.formatAMR
        recorder?.setOutputFile(currentFile)
        try {
            recorder?.prepare()
            recorder?.start()
            // Base is reset before the prefix is computed, so a new recording starts at 00:00:00.
            view!!.findViewById<Chronometer>(R.id.main_tv_timer).base = SystemClock.elapsedRealtime()
            // Whole minutes elapsed since the current chronometer base, used as the format prefix
            val length = ((SystemClock.elapsedRealtime() - view!!.findViewById<Chronometer>(R.id.main_tv_timer).base) / 1000 / 60).toInt()
            // Because the base was just reset, length is 0 here, so the format becomes "00:%s" and
            // the timer reads 00:MM:SS.
            view!!.findViewById<Chronometer>(R.id.main_tv_timer).format = "0$length:%s"
            view!!.findViewById<Chronometer>(R.id.main_tv_timer).start()
            RxBus.getInstance().post(HideTab())
        } catch (e: Exception) {
            // Any exception from prepare or start leaves no live recorder: it is released, nulled
            // and the UI returns to stop.
            recorder?.release()
            recorder = null
            switchState(stateStop)
            context.shortToast(e.message)
            view!!.findViewById<Chronometer>(R.id.main_tv_timer).stop()
        }
    }

    /**
     * Non-null only between a successful startRecord and the next stopRecord or start failure.
     */
    private var recorder: MediaRecorder? = null
    private fun stopRecord() {
        switchState(stateStop)
        // stop throws when no audio has been written yet, e.g. right after start; then the
        // message is shown and nothing is saved.
        val stopped = try {
            recorder?.stop()
            true
        } catch (e: RuntimeException) {
            context.shortToast(e.message)
            false
        }
        // Released whether or not stop succeeded, so a failed stop still frees the recorder.
        recorder?.release()
        recorder = null
        view!!.findViewById<Chronometer>(R.id.main_tv_timer).stop()
        view!!.findViewById<Chronometer>(R.id.main_tv_timer).text = "00:00:00"
        if (!stopped) return
        // The stored duration is the time elapsed since the chronometer base, in milliseconds.
        val entity = if (currentLocation == null) RecordEntity(
            0,
            currentFile!!,
            SystemClock.elapsedRealtime() - view!!.findViewById<Chronometer>(R.id.main_tv_timer).base,
            0.0,
            0.0,
            "没有信息",
            "",
            ""
        ) else RecordEntity(
            0,
            currentFile!!,
            SystemClock.elapsedRealtime() - view!!.findViewById<Chronometer>(R.id.main_tv_timer).base,
            currentLocation!!.longitude,
            currentLocation!!.latitude,
            currentLocation!!.address,
            "",
            ""
        )
        // UpdateList is posted only after the insert, so any listener that reloads records sees
        // the new row.
        SQLiteDao.getIns(context!!).insertRecord(entity)
        RxBus.getInstance().post(UpdateList())
        RxBus.getInstance().post(ShowTab())
    }
}
