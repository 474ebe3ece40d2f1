/*
 * Provides chainable Paint setters and Canvas helpers that draw one line of text, wrapped
 * multi-line text or a rendered View, each horizontally centred on the canvas. Each helper takes a
 * top Y and computes the left offset from the canvas width.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View

fun Paint.getMyPaint(isAntiAlias: Boolean = true): Paint {
    this.isAntiAlias = isAntiAlias
    return this
}

fun Paint.setMyColor(color: Int): Paint {
    this.color = color
    return this
}

fun Paint.setMyTextSize(textSize: Float): Paint {
    this.textSize = textSize
    return this
}

fun Paint.setMyStyle(style: Paint.Style): Paint {
    this.style = style
    return this
}

fun Paint.setMyFakeBoldText(isFakeBoldText: Boolean): Paint {
    this.isFakeBoldText = isFakeBoldText
    return this
}

/**
 * textTopY is the top of the text, so the baseline sits one bounds-height lower, and the returned
 * RectF is that box; on a 300 px canvas, 100 px wide text starts at x = 100.
 */
fun Canvas.drawCenterText(content: String, paint: Paint, textTopY: Float): RectF {
    val rect = Rect()
    paint.getTextBounds(content, 0, content.length, rect)
    val textHeight = rect.height()
    val textWidth = rect.width()
    val startY = textTopY + textHeight
    val startX = (this.width - textWidth) / 2f
    this.drawText(content, startX, startY, paint)
    return RectF(startX, startY - textHeight, startX + textWidth, startY)
}

fun Canvas.drawMultiLineCenterText(content: String, paint: TextPaint, maxWidth: Float, textTopY: Float) {
    // The text wraps at maxWidth and is centred within each line, then drawn into an offscreen
    // bitmap that is centred on the canvas using maxWidth.
    val staticLayout = StaticLayout(content, paint, maxWidth.toInt(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, true)
    val bitmap = Bitmap.createBitmap(staticLayout.width, staticLayout.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    staticLayout.draw(canvas)
    val left = (this.width - maxWidth) /2f
    this.drawBitmap(bitmap, left, textTopY, null)
    bitmap.recycle()
}

fun Canvas.drawCenterView(view: View, imageTopY: Float) {
    val viewWidth = view.width
    val viewHeight = view.height

    // createBitmap throws if the view has not been laid out to a non-zero size.
    val bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(bitmap)
    view.draw(canvas)

    val left = (this.width - viewWidth) /2f
    this.drawBitmap(bitmap, left, imageTopY, null)
    bitmap.recycle()
}
