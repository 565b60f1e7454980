/*
 * Draws a red dot whose radius and opacity both follow one repeating animator value, so the dot
 * pulses between small and faint and full-size and opaque. Starting makes it visible and starts
 * the animator once; stopping or detaching cancels it.
 */
package com.renvolia.templateapp.view.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A dot that pulses while what it marks is live (the track playing now); still, it is not drawn.
 */
class LiveIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private var pulse = 1f
    /**
     * Runs from 0.3 to 1 over 800 ms and back, without end. Each frame stores the value and
     * redraws.
     */
    private val animator = ValueAnimator.ofFloat(0.3f, 1f).apply {
        duration = 800L
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { pulse = it.animatedValue as Float; invalidate() }
    }

    val isAnimating: Boolean
        get() = animator.isStarted

    fun setAnimationColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun startAnimation() {
        visibility = VISIBLE
        // A second call leaves a running pulse as it is.
        if (!animator.isStarted) animator.start()
    }

    fun stopAnimation() {
        animator.cancel()
        visibility = INVISIBLE
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        // At pulse 0.3 the alpha is 76 and the radius 30% of half the smaller side. At 1 they are
        // 255 and the full half.
        paint.alpha = (255 * pulse).toInt()
        canvas.drawCircle(width / 2f, height / 2f, radius * pulse, paint)
    }
}
