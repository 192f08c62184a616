package core.launcher.base.utils

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import modules.launcher.core.utils.Drawables
import java.net.URL

object ImageLoader {
    /** Downloads the image into the view; one that can't be had leaves it empty. */
    fun loadImage(url: String, imageView: ImageView) {
        GlobalScope.launch(Dispatchers.Main) {
            val image = withContext(Dispatchers.IO) { runCatching { URL(url).openStream().use { Drawables.loader.decode(it) } }.getOrNull() }
            imageView.setImageBitmap(image)
        }
    }
}
