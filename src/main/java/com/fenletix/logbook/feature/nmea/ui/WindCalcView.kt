/*
 * Draws a wind triangle over north/east axes: the speed-over-ground vector along the course, the
 * apparent wind vector from the origin, and the true wind vector starting at the tip of the SOG
 * vector. Callers set the six public values and call calculate. It fits all vector tips into a
 * square, scales them to view pixels, and rebuilds a list of paths and a list of label positions.
 * onDraw only replays those lists. onSizeChanged records the padded width and height and
 * recalculates, so before layout calculate works with a scale of zero.
 */
package com.fenletix.logbook.feature.nmea.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.fenletix.android.ui.dp2px
import com.fenletix.logbook.feature.nmea.R
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class WindCalcView @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : View(context, attrs) {

    private val fontSize = 16f

    private val axisPaint: Paint

    private val highlightPaint: Paint

    private val textPaint: TextPaint

    private val textPaintBorder: TextPaint

    private val paint: Paint

    /**
     * Side of the square drawing area in pixels, the smaller of the padded width and height; it
     * stays 0 until onSizeChanged runs.
     */
    private var size: Float = 0F

    /**
     * Directions are degrees clockwise from north, as toPhi maps them, and the speeds are vector
     * lengths that share one scale.
     */
    var sog = 0F
    var awd = 0F
    var aws = 0F
    var cog = 0F
    var twd = 0F
    var tws = 0F

    private var w = 0F
    private var h = 0F

    /**
     * Rebuilt by calculate and replayed in order by onDraw: each path with the paint that strokes
     * it, and each label with its baseline start point in view pixels.
     */
    private var paths: List<Pair<Path, Paint>> = emptyList()
    private var texts: List<Pair<Pair<Float, Float>, String>> = emptyList()

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 2f
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.onBackground)
        }

        axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 2f
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.error)
        }

        highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 4f
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.success)
        }

        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.onBackground)
            textSize = context.dp2px(fontSize).toFloat()
        }

        // Same text size as textPaint but stroked in the background colour; onDraw draws with it
        // first, so each label gets a halo that keeps it readable over the lines.
        textPaintBorder = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 4f
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            color = ContextCompat.getColor(context, R.color.background)
            textSize = context.dp2px(fontSize).toFloat()
        }
    }

    /**
     * The public values take effect only when this runs, and it only rebuilds paths and texts, so
     * the new triangle appears on the next draw.
     */
    fun calculate() {
        val sogPhi = toPhi(cog)
        val (sogX, sogY) = toXY(sogPhi, sog)
        val (sogHalfX, sogHalfY) = toXY(sogPhi, sog / 2)
        // An amplitude of 0 yields zero on both axes, so the origin is the model point (0, 0).
        val (originX, originY) = toXY(toPhi(0f), 0f)
        val awsPhi = toPhi(awd)
        val (awsX, awsY) = toXY(awsPhi, aws)
        val (awsHalfX, awsHalfY) = toXY(awsPhi, aws / 2)
        val twsPhi = toPhi(twd)
        val (twsX, twsY) = toXY(twsPhi, tws)
        // The true wind vector is drawn from the tip of the SOG vector, so its end point is the
        // sum of both vectors (`+` on pairs adds them part by part, see below).
        val (twsSogX, twsSogY) = toXY(twsPhi, tws) + toXY(sogPhi, sog)
        val (twsSogHalfX, twsSogHalfY) = toXY(twsPhi, tws / 2) + toXY(sogPhi, sog)

        // Bounding box of the origin and all three tips, widened by 5 on a side with extent and by
        // 1 otherwise, so min is at most -1 and max at least 1. Example: sogX 3, awsX -4, twsSogX
        // 2 give minX -9 and maxX 8.
        var minX = min(0f, sogX).let { min(it, originX) }.let { min(it, awsX) }
            .let { min(it, twsSogX) }.let { if (it < 0) it - 5f else it - 1f }
        val maxX = max(0f, sogX).let { max(it, originX) }.let { max(it, awsX) }
            .let { max(it, twsSogX) }.let { if (it > 0) it + 5f else it + 1f }
        var minY = min(0f, sogY).let { min(it, originY) }.let { min(it, awsY) }
            .let { min(it, twsSogY) }.let { if (it < 0) it - 5f else it - 1f }
        val maxY = max(0f, sogY).let { max(it, originY) }.let { max(it, awsY) }
            .let { max(it, twsSogY) }.let { if (it > 0) it + 5f else it + 1f }

        // One scale for both axes keeps angles true, and the larger span fills the square: spans
        // 17 and 10 with size 340 give 20 px per unit. Every span is at least 2, so this never
        // divides by zero.
        val scale = size / max(maxX - minX, maxY - minY)

        // Maps model coordinates to view coordinates, centered in the square drawing area
        fun getX(v: Float): Float = v * scale - minX * scale + (w - size) / 2
        fun getY(v: Float): Float = v * scale - minY * scale + (h - size) / 2

        // Thin guide lines run 3 units past each tip, to where the direction labels sit.
        val (sogPosX, sogPosY) = toXY(sogPhi, sog + 3f)
        val (awsPosX, awsPosY) = toXY(awsPhi, aws + 3f)
        val (twsPosX, twsPosY) = toXY(twsPhi, tws + 3f) + toXY(sogPhi, sog)

        // The axes and thin guides come first, so the thicker highlight vectors are stroked on top
        // of them.
        paths = listOf(
            (Path().apply {
                moveTo((w - size) / 2, getY(0f))
                lineTo(w - (w - size) / 2, getY(0f))
            } to axisPaint),

            (Path().apply {
                moveTo(getX(0f), (h - size) / 2)
                lineTo(getX(0f), h - (h - size) / 2)
            } to axisPaint),

            (Path().apply {
                moveTo(getX(0f), getY(0f))
                lineTo(getX(sogPosX), getY(sogPosY))
            } to paint),

            (Path().apply {
                moveTo(getX(0f), getY(0f))
                lineTo(getX(awsPosX), getY(awsPosY))
            } to paint),

            (Path().apply {
                // twsPos already includes the SOG vector, so this guide runs on from the SOG tip.
                moveTo(getX(sogX), getY(sogY))
                lineTo(getX(twsPosX), getY(twsPosY))
            } to paint),

            (Path().apply {
                moveTo(getX(0f), getY(0f))
                lineTo(getX(sogX), getY(sogY))
            } to highlightPaint),

            (Path().apply {
                moveTo(getX(0f), getY(0f))
                lineTo(getX(awsX), getY(awsY))
            } to highlightPaint),

            (Path().apply {
                moveTo(getX(sogX), getY(sogY))
                lineTo(getX(sogX + twsX), getY(sogY + twsY))
            } to highlightPaint)
        )

        // By index, 0 to 3 are compass letters at the square's edges, 4 to 6 direction names at
        // the guide ends, and 7 to 9 speed names at vector midpoints; `a to b to c` nests as ((a,
        // b), c).
        texts = listOf(
            "W",
            "E",
            "S",
            "N",
            "COG",
            "AWD",
            "TWD",
            "SOG",
            "AWS",
            "TWS")
            .mapIndexed { i, it ->
                when (i) {
                    0 -> (getX(minX) to getY(0f) - context.dp2px(2f) to it)
                    // Inset by one font size in pixels, so the letter stays inside the square.
                    1 -> (w - (w - size) / 2 - context.dp2px(fontSize) to getY(0f) - context.dp2px(2f) to it)
                    2 -> (getX(0f) + context.dp2px(2f) to h - (h - size) / 2 to it)
                    // The y of drawText is the baseline, so adding one font size keeps N below the
                    // top edge.
                    3 -> (getX(0f) + context.dp2px(2f) to getY(minY) + context.dp2px(fontSize) to it)

                    4 -> (getX(sogPosX) to getY(sogPosY) to it)
                    5 -> (getX(awsPosX) to getY(awsPosY) to it)
                    6 -> (getX(twsPosX) to getY(twsPosY) to it)

                    7 -> (getX(sogHalfX) to getY(sogHalfY) to it)
                    8 -> (getX(awsHalfX) to getY(awsHalfY) to it)
                    9 -> (getX(twsSogHalfX) to getY(twsSogHalfY) to it)
                    else -> (0f to 0f) to ""
                }
            }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paths.forEach { canvas.drawPath(it.first, it.second) }
        // Each label is drawn twice at the same point, halo first and fill second.
        texts.forEach {
            val (x, y) = it.first
            canvas.drawText(it.second, x, y, textPaintBorder)
            canvas.drawText(it.second, x, y, textPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Padding is removed on both sides, and size takes the smaller side, so the drawing stays
        // square.
        this.w = w - (paddingRight + paddingLeft).toFloat()
        this.h = h - (paddingBottom + paddingTop).toFloat()
        size = min(this.w, this.h)

        calculate()
    }

    companion object {
        /**
         * Adding 270 maps 0 to -90° on screen, which points up, and 90 to 0°, which points right;
         * for example, 180 gives 450 % 360 = 90°, which points down.
         */
        private fun toPhi(v: Float): Float = Math.toRadians(((v + 270) % 360).toDouble()).toFloat()

        private fun toXY(phi: Float, amplitude: Float): Pair<Float, Float> =
            (amplitude * cos(phi) to amplitude * sin(phi))
    }
}

/**
 * Adds the vectors part by part, which places the true wind points relative to the SOG tip.
 */
private operator fun Pair<Float, Float>.plus(other: Pair<Float, Float>) = Pair(first + other.first, second + other.second)
