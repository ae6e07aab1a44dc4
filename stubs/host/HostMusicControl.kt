// Part of the host launcher stand-in (the car launcher that loads this plug-in is not rebuilt): a
// player with one track that keeps its own state and reports it to the plug-in's callback.
package host

import com.lk.plugin.interfaces.MusicControlListener
import com.lk.plugin.interfaces.MusicPlayStateCallback

class HostMusicControl(
    var title: String = "示例歌曲",
    var artist: String = "示例歌手",
    var duration: Long = 200_000L,
) : MusicControlListener {
    private var playing = false
    private var position = 0L
    private var callback: MusicPlayStateCallback? = null

    override fun playOrPause() {
        HostRecorder.record("playOrPause()")
        playing = !playing
        callback?.onPlayingChanged(playing)
    }

    override fun playPrevious() {
        HostRecorder.record("playPrevious()")
        seekTo(0L)
    }

    override fun playNext() {
        HostRecorder.record("playNext()")
        seekTo(0L)
    }

    override fun seekTo(posMs: Long) {
        HostRecorder.record("seekTo($posMs)")
        position = posMs.coerceIn(0L, duration)
        callback?.onProgressChanged(position, position, duration)
    }

    override fun initController(musicPlayStateCallback: MusicPlayStateCallback) {
        HostRecorder.record("initController()")
        callback = musicPlayStateCallback
        getCurrentMedia()
    }

    override fun isPlaying(): Boolean = playing

    override fun getCurrentMedia() {
        callback?.run {
            onMediaChanged(title, artist, null)
            onPlayingChanged(playing)
            onProgressChanged(position, position, duration)
        }
    }
}
