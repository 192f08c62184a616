/*
 * Measures an image view so that, when bound adjustment is on and exactly one side is fixed by the
 * parent, the other side follows the drawable's intrinsic aspect ratio. setAdjustViewBounds keeps
 * a local copy of the flag as well as passing it on, and onMeasure reads that copy. If no drawable
 * is set, the flag is off, or both or neither sides are exact, measuring is left to the
 * superclass.
 */
package com.zentano.tl.custom_controls

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

class AdjustableImageView : AppCompatImageView {

  /**
   * Local copy of the adjust-view-bounds setting, which onMeasure reads; it stays false until
   * setAdjustViewBounds is called.
   */
  private var adjustBounds:Boolean = false

  constructor(context: Context) : super(context, null, 0)
  
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
  
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

  // True when some ancestor (e.g. a scrolling container) delays its children's pressed state.
  private fun isPressDelayedByParent(): Boolean {
      var p = parent
      while (p is ViewGroup) {
          if (p.shouldDelayChildPressedState())
              return true
          p = p.getParent()
      }
      return false
  }

  // With adjusted bounds, keeps the drawable's aspect ratio when only one dimension is exact.
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val d = drawable
    if (d == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      return
    }
    if (adjustBounds) {
      val dw = d.intrinsicWidth
      val dh = d.intrinsicHeight
      val heightSize = MeasureSpec.getSize(heightMeasureSpec)
      val widthSize = MeasureSpec.getSize(widthMeasureSpec)
      val heightMode = MeasureSpec.getMode(heightMeasureSpec)
      val widthMode = MeasureSpec.getMode(widthMeasureSpec)
      if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
        // Example: an exact height of 300 with a 200x100 drawable gives a width of 600; integer
        // division truncates any fraction.
        val width = heightSize * dw / dh
        // Under a parent that delays pressed state, the computed size is used as it is; otherwise
        // it is clamped to the sizes in the specs.
        if (isPressDelayedByParent())
            setMeasuredDimension(width, heightSize)
        else
            setMeasuredDimension(Math.min(width, widthSize), Math.min(heightSize, heightSize))
        return
      } else if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
        val height = widthSize * dh / dw
        if (isPressDelayedByParent())
            setMeasuredDimension(widthSize, height)
        else
            setMeasuredDimension(Math.min(widthSize, widthSize), Math.min(height, heightSize))
        return
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
}

  override fun setAdjustViewBounds(adjustViewBounds: Boolean) {
    adjustBounds = adjustViewBounds
    super.setAdjustViewBounds(adjustViewBounds)
  }
}
