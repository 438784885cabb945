/*
 * Draws a grey full ring with a green arc over it whose sweep is progress times 3.6 degrees.
 * setProgress either sets the value at once or animates from the current value, redrawing on each
 * frame.
 */
package com.widget.progress.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring whose arc shows a progress of 0 to 100. */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var progress = 0f
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12 * resources.displayMetrics.density
    }
    private val oval = RectF()

    fun setProgress(value: Int, animate: Boolean) = setProgress(value.toFloat(), animate)

    fun setProgress(value: Float, animate: Boolean) {
        if (!animate) {
            progress = value
            invalidate()
            return
        }
        ValueAnimator.ofFloat(progress, value).apply {
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting the oval by half the stroke keeps the stroke inside the view bounds. A 12dp
        // stroke at density 2 is 24px, which gives a 6px inset.
        val half = paint.strokeWidth / 2
        oval.set(half, half, width - half, height - half)
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#2DBE60")
        // -90 degrees is twelve o'clock and the sweep runs clockwise, so progress 25 sweeps 90
        // degrees, to three o'clock.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint)
    }
}
