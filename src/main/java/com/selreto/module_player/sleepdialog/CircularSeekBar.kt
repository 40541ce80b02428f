package com.selreto.module_player.sleepdialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A round slider: progress runs clockwise from the top through max steps (each step is five minutes
 * of the sleep timer, so 24 steps make two hours).
 */
class CircularSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnCircularSeekBarChangeListener {
        fun onProgressChanged(seekBar: CircularSeekBar, progress: Int, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: CircularSeekBar)
        fun onStopTrackingTouch(seekBar: CircularSeekBar)
    }

    var max = 23
    var progress = 0
        set(value) {
            val step = value.coerceIn(0, max)
            // As a SeekBar, the listener hears only of a change.
            if (step == field) return
            field = step
            invalidate()
            listener?.onProgressChanged(this, field, fromUser)
        }

    private var listener: OnCircularSeekBarChangeListener? = null
    private var fromUser = false
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 24f; color = 0xFFE6E6E6.toInt() }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 24f; color = 0xFFE53935.toInt() }

    fun setOnSeekBarChangeListener(listener: OnCircularSeekBarChangeListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val box = RectF(24f, 24f, width - 24f, height - 24f)
        canvas.drawOval(box, track)
        canvas.drawArc(box, -90f, 360f * (progress + 1) / (max + 1), false, arc)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> listener?.onStartTrackingTouch(this)
            MotionEvent.ACTION_UP -> listener?.onStopTrackingTouch(this)
        }
        // The angle from the top, clockwise, picks the step.
        val angle = (Math.toDegrees(Math.atan2((event.x - width / 2f).toDouble(), (height / 2f - event.y).toDouble())) + 360) % 360
        fromUser = true
        progress = (angle / 360 * (max + 1)).toInt()
        fromUser = false
        return true
    }
}
