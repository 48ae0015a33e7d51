/*
 * Checks whether a property descriptor lacks a getter and converts HTML text to a Spanned.
 */
package com.fenletix.android.ui

import android.text.Spanned
import androidx.core.text.HtmlCompat
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor

/**
 * True only when the descriptor reports no getter at all.
 */
val PropertyDescriptor.isJavaField: Boolean
    get() = getter == null

/**
 * Compact mode with single line breaks after divs, lists, list items, paragraphs and headings.
 */
fun String.toHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING)
