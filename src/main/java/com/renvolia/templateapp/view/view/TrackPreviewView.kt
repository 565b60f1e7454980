/*
 * Draws a round button from state set by the player: a gray ring, then either a play triangle or a
 * stop square with a progress arc. Playback state and percent are kept in fields, and each setter
 * redraws. Leaving playing or buffering resets the percent to zero, so a restarted preview's arc
 * begins empty.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.templateapp.core.languages.Languages

/**
 * The preview button of a track: a play mark, or a stop mark with the preview's progress around it
 * while the preview plays (or buffers).
 */
class TrackPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 4f; color = Color.LTGRAY }
    private val progressPaint = Paint(ring).apply { color = Color.DKGRAY }
    private val mark = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val bounds = RectF()
    private var strings: Languages.Language.Strings? = null

    private var state = AIMPlayerEvent.PlaybackState.UNKNOWN
    private var percent = 0

    /** Whether the preview plays (or is about to). */
    val isPlaying: Boolean
        get() = state == AIMPlayerEvent.PlaybackState.PLAYING || state == AIMPlayerEvent.PlaybackState.BUFFERING

    fun setPlaybackState(state: AIMPlayerEvent.PlaybackState) {
        this.state = state
        if (!isPlaying) percent = 0
        // The description is set again on every state change, and it stays null until setStrings
        // has been called.
        contentDescription = strings?.track_preview
        invalidate()
    }

    fun setProgress(progress: Int) {
        // Values outside 0 to 100 are clamped, so 150 becomes 100 and -5 becomes 0.
        percent = progress.coerceIn(0, 100)
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        mark.color = color
        invalidate()
    }

    fun setStrings(strings: Languages.Language.Strings) {
        this.strings = strings
        contentDescription = strings.track_preview
    }

    override fun onDraw(canvas: Canvas) {
        val size = minOf(width, height).toFloat()
        val inset = ring.strokeWidth
        // Insetting by the stroke width keeps the ring inside the view. The ring fits the smaller
        // side and is anchored at the top-left.
        bounds.set(inset, inset, size - inset, size - inset)
        canvas.drawOval(bounds, ring)
        val c = size / 2f
        val r = size / 5f
        if (isPlaying) {
            // The arc starts at twelve o'clock and sweeps clockwise; at 25 percent it spans 90
            // degrees.
            canvas.drawArc(bounds, -90f, 360f * percent / 100f, false, progressPaint)
            canvas.drawRect(c - r, c - r, c + r, c + r, mark)
        } else {
            // The triangle points right: its left edge sits 0.8 r left of centre and its tip r to
            // the right.
            canvas.drawPath(Path().apply { moveTo(c - r * 0.8f, c - r); lineTo(c + r, c); lineTo(c - r * 0.8f, c + r); close() }, mark)
        }
    }
}
