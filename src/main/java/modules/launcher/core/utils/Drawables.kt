/*
 * Bitmap helpers behind one shared Loader. Files and streams are decoded with BitmapFactory, and
 * data that doesn't decode becomes an IOException instead of a null bitmap. Drawables are made
 * from a bitmap or a drawable resource.
 */
package modules.launcher.core.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.IOException

object Drawables {
    val loader = Loader()

    class Loader {
        @Throws(IOException::class)
        fun loadImage(file: File): Bitmap = FileInputStream(file).use { decode(it) }

        @Throws(IOException::class)
        fun decode(stream: InputStream): Bitmap = BitmapFactory.decodeStream(stream) ?: throw IOException("not an image")

        fun createDrawable(context: Context, image: Bitmap): Drawable? = BitmapDrawable(context.resources, image)

        fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)
    }
}
