/*
 * Holds the playback UI state for one Playable in LiveData: player state, whether pause and seek
 * are allowed, progress and buffer percentages, and elapsed and remaining time text. init
 * registers it as a player event listener, and playerEventReceived updates the state and
 * percentages. While the state is PLAYING it is also registered with the progress provider, so
 * onProgressUpdated refreshes the time text; PAUSED or STOPPED unregisters it. Events only apply
 * when the held service is the player's current one; otherwise the times come from the service's
 * start position. Dragging the seek bar suspends player-driven bar updates until the seek is
 * applied.
 */
package app.playback

import androidx.lifecycle.MutableLiveData
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.base.player.SourceType
import com.renvolia.framework.mvvvm.view.AIMSeekBar
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.roundToInt
import viewmodel.BaseViewModel
import playback.Playable
import media.PlaybackProgressProvider
import media.PlaybackToggle
import media.ProgressCallback

/**
 * view model for a view controller which shows playback UI
 */
open class PlaybackViewModel : BaseViewModel(),
    ProgressCallback,
    AIMSeekBar.SeekListener,
    PlaybackToggle {

    /**
     * Set by init and nulled by onCleared, so calls made after clearing do nothing.
     */
    protected var player: Player2? = null
        private set
    private var progressProvider: PlaybackProgressProvider? = null
    /**
     * Formats the time of day for IP (live) sources, while odTimeFormatter formats elapsed and
     * remaining on-demand time; init can replace both.
     */
    protected var liveTimeFormatter: TimeStringFormatter = ClockTimeFormatter()
        private set
    protected var odTimeFormatter: TimeStringFormatter = ClockTimeFormatter()
        private set
    var playerState = MutableLiveData<AIMPlayerEvent.PlaybackState>()
    var canPause = MutableLiveData<Boolean>()
    var canSeek = MutableLiveData<Boolean>()
    var bufferProgress = MutableLiveData<Int>()
    var progress = MutableLiveData<Int>()
    var progressText = MutableLiveData<String>()
    var durationText = MutableLiveData<String>()
    private var service: Playable? = null
    var playlist: MutableList<Playable>? = null
        private set
    /**
     * False from onUserStartChangedSeekProgress until onUserChangedSeekProgress, so incoming
     * progress does not move the bar while the user drags it.
     */
    private var seekBarUpdatesEnabled = true

    /**
     * Copies the player's live values only if this playable is what the player is playing;
     * otherwise it shows the stored start position instead.
     */
    private fun updateFromPlayer(playable: Playable, player: Player2) {
        if (isCurrentService(playable)) {
            setCanPause(player.currentSource?.canPause() ?: false)
            setCanSeek(player.currentSource?.canSeek() ?: false)
            updateOdTime(player.positionMs, player.durationMs)
            onPlaybackStateChanged(player.playbackState)
            setProgressValue(player.progress)
            setBufferProgressValue(player.bufferProgress)
        } else updateFromServiceStart(playable, player)
    }

    private fun updateFromServiceStart(playable: Playable, player: Player2) {
        // An unknown duration becomes -1, which makes updateOdTime show "-" for remaining time.
        val duration: Long = playable.duration ?: -1
        val progressMs = player.getStartPositionForService(playable)
        updateOdTime(progressMs, duration)
        // For example, a start of 30000 ms in a 120000 ms item gives 25; a negative start counts
        // as 0.
        val progress =
            if (progressMs < 0) 0f else progressMs.toFloat() / duration.toFloat() * 100
        // 0 divided by 0 gives NaN, which is skipped so the previous progress value stays.
        if (!progress.isNaN()) {
            setProgressValue(progress.roundToInt())
        }
    }

    private fun startProgressCallback() {
        progressProvider?.addProgressCallback(this)
    }

    /**
     * Must run before events arrive; the formatter parameters default to the current formatters,
     * so leaving them out keeps them unchanged.
     */
    fun init(
        playable: Playable?,
        list: List<Playable>? = null,
        player: Player2,
        liveTimeStringFormatter: TimeStringFormatter = liveTimeFormatter,
        odTimeStringFormatter: TimeStringFormatter = odTimeFormatter
    ) {
        service = playable
        playlist = list?.toMutableList()
        this.player = player
        progressProvider = player.progressProvider
        liveTimeFormatter = liveTimeStringFormatter
        odTimeFormatter = odTimeStringFormatter
        this.player?.addPlayerEventListener(this)
        // The !! cannot fail here because the non-null player parameter was assigned just above.
        playable?.let { updateFromPlayer(it, this.player!!) }
    }

    /**
     * Adds the two values into an epoch time, takes its local-zone hour, minute and second, and
     * rebuilds them as milliseconds since midnight UTC (clear resets the date to the epoch). For
     * example, 14:05:09 local becomes 50709000 ms, which ClockTimeFormatter shows as "14:05:09".
     */
    private fun updateLiveTime(progress: Long, duration: Long) {
        val cal = Calendar.getInstance()
        cal.timeInMillis = progress + duration
        val calUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calUTC.clear()
        calUTC.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY))
        calUTC.set(Calendar.MINUTE, cal.get(Calendar.MINUTE))
        calUTC.set(Calendar.SECOND, cal.get(Calendar.SECOND))
        progressText.value = liveTimeFormatter.generateTimeStr(calUTC.timeInMillis)
        durationText.value = "-"
    }

    /**
     * Remaining time is duration minus progress, shown with a leading "-", and 0 once progress
     * passes duration; for example, 30000 of 90000 ms shows "00:30" and "-01:00".
     */
    private fun updateOdTime(progress: Long, duration: Long) {
        progressText.value = odTimeFormatter.generateTimeStr(progress)
        val dsp = if (duration >= 0) {
            "-" + odTimeFormatter.generateTimeStr(
                if (progress > duration) 0 else (progress - duration) * -1
            )
        } else "-"
        durationText.value = dsp
    }

    private fun onPlaybackStateChanged(playbackState: AIMPlayerEvent.PlaybackState?) {
        playerState.value = playbackState
        // Only PLAYING and the two stopped states change the progress callback registration;
        // BUFFERING and the others leave it as it is.
        when (playbackState) {
            AIMPlayerEvent.PlaybackState.PLAYING -> startProgressCallback()
            AIMPlayerEvent.PlaybackState.STOPPED,
            AIMPlayerEvent.PlaybackState.PAUSED -> stopProgressCallback()
            else -> Unit
        }
    }

    /**
     * Compares against the current service of the playable's own player; subclasses widen this
     * check.
     */
    open fun isCurrentService(service: Playable?): Boolean =
        if (service != null) service.player.currentService == service else false

    /**
     * Both setters drop the value while seek-bar updates are disabled.
     */
    private fun setBufferProgressValue(value: Int) {
        if (!getSeekBarUpdatesEnabled()) return
        bufferProgress.value = value
    }

    private fun setProgressValue(value: Int) {
        if (!getSeekBarUpdatesEnabled()) return
        progress.value = value
    }

    private fun stopProgressCallback() {
        progressProvider?.removeProgressCallback(this)
    }

    fun setCanPause(b: Boolean = false) {
        canPause.value = b
    }

    fun setCanSeek(b: Boolean = false) {
        canSeek.value = b
    }

    fun getSeekBarUpdatesEnabled(): Boolean {
        return seekBarUpdatesEnabled
    }

    fun setSeekBarUpdatesEnabled(enabled: Boolean) {
        seekBarUpdatesEnabled = enabled
    }

    fun getService(): Playable? {
        return service
    }

    /**
     * Detaches from both the event source and the progress provider before dropping the player, so
     * no further callbacks reach this object.
     */
    override fun onCleared() {
        super.onCleared()
        player?.removePlayerEventListener(this)
        stopProgressCallback()
        player = null
        playlist?.clear()
    }

    /**
     * If this is the current, non-failed service, it pauses or plays. Otherwise it clears the
     * failed flag and restarts it: at its playlist index when a playlist exists (a missing entry
     * plays nothing), or through service.play() when there is no playlist.
     */
    open fun onPlaybackToggle() {
        if (isCurrentService(service) && service?.hasFailed() != true) togglePlayback()
        else {
            service?.setAllSourcesFailedSate(false)
            playlist?.let {
                val index = it.indexOf(service)
                if (index >= 0) player?.play(it, index)
            } ?: service?.play()
        }
    }

    override fun onProgressUpdated(
        progress: Long,
        positionInMS: Long,
        durationInMS: Long,
        percent: Int
    ) {
        // A progress of -1 on an IP source falls back to on-demand time display.
        if (player?.currentSource?.sourceType == SourceType.IP && progress != (-1).toLong()) updateLiveTime(
            progress,
            positionInMS
        )
        else updateOdTime(positionInMS, durationInMS)
    }

    override fun onUserChangedSeekProgress(percent: Int) {
        // For example, a 200000 ms duration at 25 percent seeks to 50000 ms.
        val newPos =
            ((player?.durationMs ?: -1) / 100f * percent).toLong()
        player?.seekTo(newPos)
        // Written directly because updates are still disabled at this point; they are re-enabled
        // just after.
        progress.value = percent
        setSeekBarUpdatesEnabled(true)
    }

    override fun onUserStartChangedSeekProgress() {
        setSeekBarUpdatesEnabled(false)
    }

    /**
     * Acts on the last state the LiveData recorded; states other than the four checked here do
     * nothing.
     */
    protected fun togglePlayback() {
        if (playerState.value == AIMPlayerEvent.PlaybackState.PLAYING ||
            playerState.value == AIMPlayerEvent.PlaybackState.BUFFERING
        ) {
            val pausable = player?.currentSource?.canPause() ?: false
            // Sources that cannot pause are stopped instead.
            if (pausable) player?.pause()
            else player?.stop()
        } else if (playerState.value == AIMPlayerEvent.PlaybackState.STOPPED ||
            playerState.value == AIMPlayerEvent.PlaybackState.PAUSED
        ) player?.play()
    }

    /**
     * Playback events for a service that is not current show it as stopped, which also unregisters
     * the progress callback. Progress events read the "progress" and "buffer_progress" extras,
     * each defaulting to 0. Completion fills both bars to 100.
     */
    override fun playerEventReceived(evt: AIMPlayerEvent) {
        when {
            evt.event == AIMPlayerEvent.PlayerEvent.PLAYBACK ||
                    evt.event == AIMPlayerEvent.PlayerEvent.PRE_ROLL_LOADING -> {
                if (isCurrentService(service)) {
                    val pausable = player?.currentSource?.canPause() ?: false
                    setCanPause(pausable)
                    setCanSeek(player?.currentSource?.canSeek() ?: false)
                    onPlaybackStateChanged(evt.playbackState)
                } else {
                    setCanPause(false)
                    onPlaybackStateChanged(AIMPlayerEvent.PlaybackState.STOPPED)
                }
            }
            evt.event == AIMPlayerEvent.PlayerEvent.PROGRESS -> {
                if (isCurrentService(service)) {
                    setProgressValue(evt.data?.getInt("progress", 0) ?: 0)
                    setBufferProgressValue(evt.data?.getInt("buffer_progress", 0) ?: 0)
                }
            }
            evt.event == AIMPlayerEvent.PlayerEvent.COMPLETE -> {
                if (isCurrentService(service)) {
                    setProgressValue(100)
                    setBufferProgressValue(100)
                }
            }
            else -> Unit
        }
    }

    /**
     * Unlike setService, this always shows the stored start position and ignores the player's live
     * state.
     */
    fun setNewService(playable: Playable?) {
        service = playable
        playable?.let { updateFromServiceStart(playable, playable.player) }
    }

    fun setService(playable: Playable?) {
        service = playable
        playable?.let { updateFromPlayer(playable, playable.player) }
    }

}
