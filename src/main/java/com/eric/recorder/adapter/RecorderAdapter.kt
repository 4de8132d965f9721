/*
 * Binds saved recordings to list rows, each showing the file name, the creation time and a hidden
 * action menu with play and delete buttons. Tapping a row hides the menu of every other attached
 * row and toggles its own. One MediaPlayer and one playback state are shared by the whole adapter,
 * so a play tap on any row goes through play(), which swaps in a fresh player, and a stop tap
 * stops whichever player is current. Delete removes the record through SQLiteDao, then drops it
 * from the list and rebinds every row.
 */
package com.eric.recorder.adapter

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.eric.recorder.R
import com.eric.recorder.database.SQLiteDao
import com.eric.recorder.entity.RecordEntity
import com.eric.recorder.ui.RecordFragment
import com.eric.recorder.util.shortToast
import java.io.File
import java.io.IOException

/**
 * ctx inflates rows and reaches the database; recyclerView is walked to close other rows' menus
 * and must be non-null by the time a row is tapped.
 */
class RecorderAdapter(
    private val ctx: Context,
    private var dataList: List<RecordEntity>,
    private val recyclerView: RecyclerView?,
    private val fragment: RecordFragment
) : RecyclerView.Adapter<RecorderAdapter.ViewHolder>() {

    companion object {
        const val stateStop = 0 // 停止
        const val statePlay = 1 // 播放
        const val statePause = 2 // 暂停
    }

    /**
     * Held per adapter rather than per row, so a row's play button acts on what the last player is
     * doing, not on that row's own recording.
     */
    private var currentState = stateStop // 播放状态
    private var mediaPlayer: MediaPlayer? = null
    private val handler = Handler()

    /**
     * Replaces the list reference and redraws every row; delete casts the list to MutableList, so
     * callers pass a mutable list.
     */
    fun setData(data: List<RecordEntity>) {
        dataList = data
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root = itemView.findViewById<LinearLayoutCompat>(R.id.item_root)!!
        val name = itemView.findViewById<TextView>(R.id.item_name)!!
        val date = itemView.findViewById<TextView>(R.id.item_date)!!
        val caozuo = itemView.findViewById<LinearLayoutCompat>(R.id.caozuo)!!
        val record_play = itemView.findViewById<ImageView>(R.id.record_play)!!
        val record_progress = itemView.findViewById<SeekBar>(R.id.record_progress)!!
        val record_delete = itemView.findViewById<ImageView>(R.id.record_delete)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(ctx).inflate(R.layout.item_recorder, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tempBean = dataList[holder.adapterPosition]

        val file = File(tempBean.file)
        holder.name.text = file.name
        holder.date.text = tempBean.create_time

        // 设置操作菜单不可见
        holder.caozuo.visibility = View.GONE

        // 点击事项
        holder.root.setOnClickListener {
            // 将所有item的操作菜单都设置不可见
            for (i in (dataList.size - 1) downTo 0) {
                // Indexes run over the data size, but getChildAt only returns attached views, so
                // indexes beyond the visible rows give null and are skipped.
                val itemChild = recyclerView!!.getChildAt(i)
                if (itemChild != null) {
                    val item = recyclerView.getChildViewHolder(itemChild)
                    if (item != holder) {
                        (item as ViewHolder).caozuo.visibility = View.GONE
                    }
                }
            }
            // 设置当前item的操作菜单显示或隐藏
            if (holder.caozuo.visibility == View.VISIBLE) holder.caozuo.visibility =
                View.GONE else holder.caozuo.visibility = View.VISIBLE
        }

        // 播放、暂停
        holder.record_play.setOnClickListener {
            // From stopped: show the playing icon, stop any previous player, and hand this row's
            // file, seek bar and button to play().
            if (currentState == stateStop) {
                it.setBackgroundResource(R.drawable.player_play)
                mediaPlayer?.stop()
                play(
                    tempBean.file,
                    holder.record_progress,
                    holder.record_play
                )
            } else if (currentState == statePlay) {
                // From playing: stop the shared player and reset this row's bar; the player object
                // stays until the next play() releases it.
                it.setBackgroundResource(R.drawable.player_stop)
                mediaPlayer?.stop()
                holder.record_progress.progress = 0
                currentState = stateStop
            }
        }

        // 删除音频
        holder.record_delete.setOnClickListener {
            // The table row is deleted by id first, then the same entity is dropped from the list
            // and every row is rebound.
            SQLiteDao.getIns(ctx).deleteRecord(tempBean)
            (dataList as MutableList<RecordEntity>).remove(tempBean)
            notifyDataSetChanged()
        }

    }

    // 播放音频
    private fun play(path: String, record_progress: SeekBar, record_play: ImageView) {
        // While a player is still running, nothing is replaced and this call does nothing.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            return
        }
        // 使用MediaPlayer
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer?.setDataSource(path) // 设置数据源
            mediaPlayer?.prepare()
        } catch (e: IOException) {
            // A deleted or unreadable file: its player is released and the row shows stopped.
            mediaPlayer?.release()
            mediaPlayer = null
            record_play.setBackgroundResource(R.drawable.player_stop)
            return ctx.shortToast(e.message)
        }
        mediaPlayer?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                record_progress.progress = 0
                currentState = stateStop // 停止状态
                record_play.setBackgroundResource(R.drawable.player_stop)
            }
        })
        mediaPlayer?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                mediaPlayer?.start()
                currentState = statePlay // 播放状态
            }
        })
        // 获得歌曲的长度并设置成播放进度条的最大值
        if (mediaPlayer?.duration != null) {
            // Duration and currentPosition are both in milliseconds, so a 5,000 ms clip gives max
            // 5000, and after two seconds the bar reads about 2000.
            record_progress.max = mediaPlayer!!.duration
        }
        // 更新播放进度条
        // 每一秒钟更新一次
        handler.post(object : Runnable {
            override fun run() {
                // Runs once straight away and reposts itself every 1000 ms only while currentState
                // is statePlay, so the completion listener setting stateStop ends the loop.
                if (currentState == statePlay) {
                    // 获得歌曲现在播放位置并设置成播放进度条的值
                    val currentPosition = mediaPlayer?.currentPosition
                    if (currentPosition != null) {
                        record_progress.progress = currentPosition
                    }
                    handler.postDelayed(this, 1000)
                }
            }
        })
    }

}
