/*
 * A text view counterpart of the outlined button. It reads the outline colour and width from the
 * same ButtonStrokeText attributes and draws the text twice: a stroked pass, then a filled pass in
 * the saved colours.
 */
package com.zentano.tl.custom_controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.zentano.tlauncher.R.styleable as Styleable

class StrokeTextView : AppCompatTextView {
  private var strokeColor: Int = 0
  private var strokeWidth: Float = 2f

  /**
   * When created without attributes, the outline colour stays 0 and the width stays 2 pixels.
   */
  constructor(context: Context) : super(context, null, android.R.attr.textViewStyle)

  constructor(context: Context, attr: AttributeSet?) : super(
      context, attr, android.R.attr.textViewStyle) {
    val a = context.obtainStyledAttributes(attr, Styleable.ButtonStrokeText)
    strokeColor = a.getColor(1, strokeColor)
    strokeWidth = a.getDimensionPixelSize(2, strokeWidth.toInt()).toFloat()
    a.recycle()
  }

  override fun onDraw(canvas: Canvas) {
    val textColor = textColors
    val textPaint = paint
    textPaint.style = Paint.Style.STROKE
    textPaint.strokeJoin = Paint.Join.ROUND
    textPaint.strokeMiter = 10f
    setTextColor(strokeColor)
    textPaint.strokeWidth = strokeWidth
    super.onDraw(canvas)

    // The fill is drawn over the stroke, so it covers the stroke's inner half and leaves only the
    // outer edge visible as the outline.
    textPaint.style = Paint.Style.FILL
    setTextColor(textColor)
    super.onDraw(canvas)
  }
}
