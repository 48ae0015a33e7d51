/*
 * Builds anti-aliased paints from color resources: a stroke Paint with a caller-given width, and a
 * pair of TextPaints sharing one text size. One TextPaint fills with the given color and the other
 * strokes with R.color.background.
 */
package com.fenletix.android.ui

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.createPaint(strokeWidth: Float, @ColorRes colorRes: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = ContextCompat.getColor(this@createPaint, colorRes)
    this.strokeWidth = strokeWidth
    style = Paint.Style.STROKE
}

/**
 * Index 0 is the colored fill and index 1 a 4px round-joined background stroke; drawing index 1
 * first, then index 0 over it, outlines the glyphs.
 */
fun Context.createTextPaint(@ColorRes colorRes: Int): List<TextPaint> = listOf(
    TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(this@createTextPaint, colorRes)
        style = Paint.Style.FILL
        // Both paints take their size from applicationContext.dp2px(8f), so the stroke and fill
        // glyphs line up.
        textSize = applicationContext.dp2px(8f).toFloat()
    },
    TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(this@createTextPaint, R.color.background)
        strokeWidth = 4f
        strokeJoin = Paint.Join.ROUND
        style = Paint.Style.STROKE
        textSize = applicationContext.dp2px(8f).toFloat()
    },
)
