/*
 * Collects styled text in a SpannableStringBuilder and writes it to the TextView only when
 * create() is called.
 */
package com.textspan.builder.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** Builds a TextView's text part by part; setForegroundColor colours the last appended part. */
class SpanBuilder private constructor(private val view: TextView) {
    private val text = SpannableStringBuilder()
    private var start = 0

    fun append(part: CharSequence) = apply {
        // start marks where the latest part begins, so setForegroundColor colours only that part.
        // For example, after append("Hi ") and then append("5%"), the colour covers offsets 3 to
        // 5.
        start = text.length
        text.append(part)
    }

    fun setForegroundColor(color: Int) = apply {
        text.setSpan(ForegroundColorSpan(color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun create() {
        view.text = text
    }

    companion object {
        fun with(view: TextView) = SpanBuilder(view)
    }
}
