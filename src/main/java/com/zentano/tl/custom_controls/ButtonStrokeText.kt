/*
 * Draws button text with an outline by rendering it twice each frame. The first pass strokes the
 * text in the outline colour and width read from the ButtonStrokeText style attributes, and the
 * second fills it in the view's own text colours.
 */
package com.zentano.tl.custom_controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatButton

import com.zentano.tlauncher.R.styleable as Styleable

class ButtonStrokeText : AppCompatButton {

  private var strokeColor: Int = 0
  private var strokeWidth: Float = 2f

  constructor(context: Context) : super(context)

  constructor(context: Context, attr: AttributeSet?) : super(context, attr, R.attr.buttonStyle) {
    val a = context.obtainStyledAttributes(attr, Styleable.ButtonStrokeText)
    strokeColor = a.getColor(1, strokeColor)
    strokeWidth = a.getDimensionPixelSize(2, strokeWidth.toInt()).toFloat()
    a.recycle()
  }

  constructor(context: Context, attr: AttributeSet?, s: Int) : super(context, attr, s) {
    val a = context.obtainStyledAttributes(attr, Styleable.ButtonStrokeText)
    strokeColor = a.getColor(1, strokeColor)
    strokeWidth = a.getDimensionPixelSize(2, strokeWidth.toInt()).toFloat()
    a.recycle()
  }

  override fun onDraw(canvas: Canvas) {
    // Saved before setTextColor replaces it, so the second pass restores the original colours,
    // including any state list.
    val textColor = textColors
    paint.style = Paint.Style.STROKE
    paint.setStrokeJoin(Paint.Join.ROUND)
    paint.strokeMiter = 10f
    // The stroke settings stay on the shared paint until the fill pass switches its style back.
    setTextColor(strokeColor)
    paint.strokeWidth = strokeWidth
    super.onDraw(canvas)

    paint.style = Paint.Style.FILL
    setTextColor(textColor)
    super.onDraw(canvas)
  }
}
