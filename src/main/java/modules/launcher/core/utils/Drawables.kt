package modules.launcher.core.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.io.File
import java.io.IOException

object Drawables {
    val loader = Loader()

    class Loader {
        @Throws(IOException::class)
        fun loadImage(file: File): Bitmap = BitmapFactory.decodeFile(file.path) ?: throw IOException("can't read image $file")

        fun createDrawable(context: Context, image: Bitmap): Drawable? = BitmapDrawable(context.resources, image)

        fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)
    }
}
