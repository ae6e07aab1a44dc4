/*
 * Drives a home-page music widget that shows title, artist, elapsed time and a progress bar, with
 * previous, play/pause and next buttons, and mirrors playback state pushed through
 * MusicPlayStateCallback. On create it watches the stored music-app choice. When the first
 * slash-separated part of that choice is "Phone", it registers itself with the listener's
 * initController and shows the controller panel; otherwise it shows the "no app" panel. Views
 * bound in init and the scope set in onCreate are lateinit, so both must be set before any state
 * callback arrives.
 */
package com.lk.plugin.skin.views

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lk.plugin.common.AppContextX
import com.lk.plugin.common.DataStoreCommon
import com.lk.plugin.interfaces.MusicControlListener
import com.lk.plugin.interfaces.MusicPlayStateCallback
import com.lk.plugin.skin.R
import com.lk.plugin.skin.commons.Constants
import com.lk.plugin.skin.extensions.millisecondToMinuteString
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.map

class HomePageMusicPlayViewHolder : AbsViewHolder2, MusicPlayStateCallback {
    private val TAG = "HomePageMusicPlayViewHolder"

    /**
     * Nullable, so every playback command and the initial play-state read are skipped when it is
     * null.
     */
    private val musicControlListener: MusicControlListener?

    private lateinit var tvMusicName: TextView
    private lateinit var tvArtist: TextView
    private lateinit var tvCurrentTime: TextView
    private lateinit var btnPrevious: ImageView
    private lateinit var btnPlayOrPause: ImageView
    private lateinit var btnNext: ImageView
    private lateinit var ivMusicCover: RoundedImageView
    private lateinit var seekBarMusicProgress: SeekBar
    lateinit var rlMusicNotApp: RelativeLayout
    lateinit var rlMusicController: RelativeLayout

    /**
     * Host-supplied action that opens the app chooser; a no-op until assigned.
     */
    var onChooseApp = {}
    /**
     * Host-supplied navigation action, used by root taps, controller-panel taps and button taps
     * when the selected app is not "Phone".
     */
    var jumpPage = {}

    // 是否正在拖动进度条
    private var seekBarBeingDragged = false
    /**
     * Assigned in onCreate; the state callbacks launch on it, so a callback arriving before
     * onCreate fails on the uninitialized property.
     */
    private lateinit var lifecycleScope: LifecycleCoroutineScope

    // 已选择音乐播放APP包名
    var selectedMusicAppPackage = ""
    // 打开外部应用
    var openExternalApp: (packageName: String) -> Unit = {}

    constructor(musicControlListener: MusicControlListener?, context: Context, root: View, layoutResId: Int) : super(
        context,
        root,
        layoutResId
    ) {
        this.musicControlListener = musicControlListener

    }

    override fun init() {
        val llPlayController2 = getView().findViewById<View>(R.id.llPlayController2)
        // Empty listeners consume taps and long presses on this area, so they do not fall through
        // to the enclosing views' jump or chooser handlers.
        llPlayController2.setOnClickListener { }
        llPlayController2.setOnLongClickListener { true }

        tvMusicName = getView().findViewById(R.id.tvMusicName)
        tvArtist = getView().findViewById(R.id.tvArtist)
        tvCurrentTime = getView().findViewById(R.id.tvCurrentTime)
        btnPrevious = getView().findViewById(R.id.btnPrevious)
        btnPlayOrPause = getView().findViewById(R.id.btnPlayOrPause)
        btnNext = getView().findViewById(R.id.btnNext)
        ivMusicCover = getView().findViewById(R.id.ivMusicCover)
        seekBarMusicProgress = getView().findViewById(R.id.seekBarMusicProgress)
        rlMusicNotApp = getView().findViewById(R.id.rlMusicNotApp)
        rlMusicController = getView().findViewById(R.id.rlMusicController)
        // Long-pressing either panel opens the chooser, whichever of the two is currently visible.
        rlMusicController.setOnLongClickListener {
            onChooseApp()
            true
        }
        rlMusicNotApp.setOnLongClickListener {
            onChooseApp()
            true
        }
        // Panel and button clicks all route into onClick below, which dispatches on the view id.
        rlMusicNotApp.setOnClickListener(this)
        rlMusicController.setOnClickListener(this)
        btnPrevious.setOnClickListener(this)
        btnPlayOrPause.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        // While the thumb is held, onProgressChanged stops moving it, and the seek is sent only on
        // release.
        seekBarMusicProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seekBarBeingDragged = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBarBeingDragged = false
                // Progress is in milliseconds because max is set from the track duration, so it
                // goes straight to seekTo.
                seekBar?.progress?.let { musicControlListener?.seekTo(it.toLong()) }
            }

        })
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        lifecycleScope = owner.lifecycleScope

        getView().setOnClickListener {
            jumpPage()
        }

        // Sets the button icon from the listener's current state before any callback arrives,
        // falling back to paused when there is no listener.
        onPlayingChanged(musicControlListener?.isPlaying()?:false)

        // 读取用户选择的音乐App，选择本机音乐(Phone)时才初始化播放控制
        owner.lifecycleScope.launch {
            // collect re-runs for every change to the preference, so the panels update while the
            // page is alive, and it stops when the owner's lifecycle scope is cancelled.
            DataStoreCommon.getDataStore(AppContextX.application).data
                .map { it[Constants.selectedMusicAppPackage] }
                .collect {
                    withContext(Dispatchers.Main) {
                        val selectedApp = it ?: ""

                        if (selectedApp.isNotEmpty()) {
                            // Only values containing a slash count as a selection; for example
                            // "Phone/x" yields "Phone", while a value without a slash shows the
                            // "no app" panel.
                            val items = selectedApp.split("/")

                            if (items.size > 1) {
                                Log.d("HomePageMusicPlay", "已选择的音乐App: ${items[0]}")
                                selectedMusicAppPackage = items[0]
                                if (selectedMusicAppPackage == "Phone") {
                                    // 初始化音乐控制器
                                    musicControlListener?.initController(this@HomePageMusicPlayViewHolder)
                                    rlMusicNotApp.visibility = View.GONE
                                } else {
                                    rlMusicNotApp.visibility = View.VISIBLE
                                }
                            } else {
                                rlMusicNotApp.visibility = View.VISIBLE
                            }
                        } else {
                            rlMusicNotApp.visibility = View.VISIBLE
                        }

                        // The controller is visible exactly when the "no app" panel is hidden,
                        // which happens only on the "Phone" branch.
                        rlMusicController.visibility = if (rlMusicNotApp.visibility != View.VISIBLE) View.VISIBLE else View.GONE

                    }
                }
        }
    }

    ////////////////// 状态监听 ////////////////////
    override fun onPlayingChanged(isP: Boolean) {
        // Callbacks may arrive off the main thread, so view updates are posted to Main on the
        // owner's scope.
        lifecycleScope.launch(Dispatchers.Main) {
            btnPlayOrPause.setImageResource(if (isP) R.drawable.ic_music_pause else R.drawable.ic_music_start)
        }
    }

    override fun onMediaChanged(title: String, artist: String, cover: Bitmap?) {
        lifecycleScope.launch(Dispatchers.Main) {
            tvMusicName.text = title
            tvArtist.text = artist
        }
    }

    override fun onProgressChanged(currentPos: Long, buffPos: Long, duration: Long) {
        lifecycleScope.launch(Dispatchers.Main) {
            // Skipped while dragging so incoming positions do not pull the thumb away from the
            // user's finger; the time label below still updates.
            if (!seekBarBeingDragged) {
                // max first, so the position is not clamped to the previous track's length.
                seekBarMusicProgress.max = duration.toInt()
                seekBarMusicProgress.progress = currentPos.toInt()
            }

            // The Long position is truncated to Int before formatting, and the label reflects
            // playback even during a drag.
            tvCurrentTime.text = currentPos.toInt().millisecondToMinuteString()
        }
    }

    override fun onClick(v: View?) {
        // Panel clicks are handled first and return, regardless of which app is selected.
        when (v?.id) {
            R.id.rlMusicNotApp -> {
                onChooseApp()
                return
            }
            R.id.rlMusicController -> {
                jumpPage()
                return
            }
        }

        Log.d(TAG, "插件：是否是选择的本地音乐；${selectedMusicAppPackage == "Phone"}")
        // The transport buttons issue commands only for the "Phone" selection; with any other
        // selection, a tap on any of them navigates through jumpPage instead.
        if (selectedMusicAppPackage == "Phone") {
            when (v?.id) {
                R.id.btnPrevious -> {
                    Log.d(TAG, "插件：切换到上一首歌曲；${musicControlListener}")
                    musicControlListener?.playPrevious()
                }
                R.id.btnPlayOrPause -> {
                    Log.d(TAG, "插件：播放或暂停；$musicControlListener")
                    musicControlListener?.playOrPause()
                }
                R.id.btnNext -> {
                    Log.d(TAG, "插件：切换到下一首歌曲；$musicControlListener")
                    musicControlListener?.playNext()
                }
            }
        } else {
            jumpPage()
        }
    }
}
