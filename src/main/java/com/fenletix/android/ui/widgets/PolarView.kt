/*
 * Callers push new readings through update, which copies both maps and requests a redraw with
 * postInvalidate, so it may be called from any thread. onDraw then draws a circle inscribed in the
 * view and, for each sensor with a non-null value, a spoke from the centre to the circle. Each
 * spoke fades linearly with that sensor's entry in age; a sensor with no age entry is drawn fully
 * opaque.
 */
package com.fenletix.android.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.fenletix.android.sensors.data.Sensor
import com.fenletix.android.ui.R
import com.fenletix.android.ui.createPaint
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Polar graph: a circle with a spoke for each direction value (degrees clockwise from the top), the
 * older the value (age in milliseconds) the fainter, gone after [MAX_AGE].
 */
class PolarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val circlePaint = context.createPaint(2f, R.color.polarGraph)
    private val spokePaint = context.createPaint(4f, R.color.polarGraph)
    private var data: Map<Sensor, Double?> = emptyMap()
    private var age: Map<Sensor, Long?> = emptyMap()

    fun update(data: Map<Sensor, Double?>, age: Map<Sensor, Long?>) {
        // toMap takes copies, so later changes to the caller's maps cannot alter what the next
        // onDraw shows.
        this.data = data.toMap()
        this.age = age.toMap()
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Subtracting the stroke width keeps the stroked circle inside the view; with a stroke
        // width of 2, a 200 by 300 view gives a radius of 98.
        val radius = min(width, height) / 2f - circlePaint.strokeWidth
        canvas.drawCircle(width / 2f, height / 2f, radius, circlePaint)
        data.forEach { (sensor, value) ->
            val angle = Math.toRadians(value ?: return@forEach)
            // The one spokePaint is reused, and its alpha is reset for every spoke; for example,
            // an age of 2500 gives 255 × (1 − 0.25) = 191, a negative age clamps to 0 (giving
            // 255), and 10000 or more gives 0.
            spokePaint.alpha = (255 * (1 - (age[sensor] ?: 0L).coerceIn(0L, MAX_AGE).toFloat() / MAX_AGE)).toInt()
            // Using sin for x and minus cos for y puts 0 degrees at the top and turns clockwise,
            // since the canvas y axis points down; 90 degrees therefore ends at the circle's right
            // edge.
            canvas.drawLine(width / 2f, height / 2f, width / 2f + radius * sin(angle).toFloat(),
                height / 2f - radius * cos(angle).toFloat(), spokePaint)
        }
    }

    companion object {
        const val MAX_AGE = 10_000L
    }
}
