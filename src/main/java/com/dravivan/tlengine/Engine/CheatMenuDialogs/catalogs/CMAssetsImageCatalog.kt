/*
 * Shows a list of images read from asset paths given in the launching Intent, and returns the
 * index of the image the user taps. Callers build the Intent with newInstance, start it for a
 * result, and read the choice back with getResultPosition. onCreate hides the search field, fills
 * the RecyclerView adapter from the Intent's array and wires the close button. Tapping a row sets
 * RESULT_OK with its position and finishes. The close button finishes without setting a result.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SearchView

import androidx.recyclerview.widget.RecyclerView

import com.crashlytics.android.Crashlytics
import modules.launcher.core.adapters.ItemsAdapter
import modules.launcher.core.utils.Drawables

import com.zentano.tl.activities_base.ActivityBase
import com.zentano.tlauncher.R
import com.zentano.tlauncher.R.id as ViewIds

class CMAssetsImageCatalog : ActivityBase(false) {

    companion object {

        const val EXTRA_RESULT_POSITION = "selectedPosition"

        @JvmStatic
        fun getResultPosition(data: Intent): Int {
            // Gives -1 when no position was put in, for example when the screen was left through
            // the close button.
            return data.getIntExtra(EXTRA_RESULT_POSITION, -1)
        }

        const val EXTRA_ASSETS_IMAGE_ITEMS_ARRAY = "itemsArray"

        @JvmStatic
        fun newInstance(activity: Activity, pathsToAssetsImages: Array<String>): Intent {
            return Intent(activity, CMAssetsImageCatalog::class.java).putExtra(
                EXTRA_ASSETS_IMAGE_ITEMS_ARRAY,
                pathsToAssetsImages
            )
        }

    }

    private lateinit var listAdapter: CMAssetsImageCatalogAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cm_item_selector)
        setTitle(null)
        initSearch()
        initList()
        initClose()
    }

    private fun initClose() {
        findViewById<ImageButton>(ViewIds.close).run {
            // Clicks within 500 ms of the previous accepted click are ignored
            setOnClickListener(object : View.OnClickListener {
                var lastClickMillis: Long? = null
                override fun onClick(v: View) {
                    System.currentTimeMillis().let {
                        // Example: a tap at 1000 ms is accepted; one at 1400 ms is dropped and
                        // leaves lastClickMillis at 1000; one at 1500 ms is accepted again.
                        if (lastClickMillis == null || it - lastClickMillis!! >= 500) {
                            lastClickMillis = it
                        } else return
                    }
                    finish()
                }
            })
        }
    }

    private fun initList() {
        listAdapter = CMAssetsImageCatalogAdapter().apply {
            onItemClickListener = {
                setResult(Activity.RESULT_OK, Intent().apply {
                    // The value is the row position that onBindViewHolder saved in the row's tag.
                    putExtra(EXTRA_RESULT_POSITION, it)
                })
                finish()
            }
        }
        findViewById<RecyclerView>(ViewIds.items_list).apply {
            adapter = listAdapter
        }
        // Row positions follow the order of this list, so the returned index points back into the
        // array passed to newInstance.
        listAdapter.setData(intent.getStringArrayExtra(EXTRA_ASSETS_IMAGE_ITEMS_ARRAY).toList())
    }

    private fun initSearch() {
        findViewById<SearchView>(ViewIds.item_search).run {
            visibility = View.GONE
        }
    }

    class CMAssetsImageCatalogAdapter : ItemsAdapter<String, CMAssetsImageCatalogAdapter.ViewHolder>() {

        var onItemClickListener: ((Int) -> Unit)? = null

        /**
         * Decodes the asset on every bind, on the calling thread. Any failure to open or decode is
         * logged with its path, and null is returned, so the row shows no image.
         */
        private fun drawableFromAssets(context: Context, pathInAssets: String): Drawable? {
            return try {
                context.assets.open(pathInAssets).use {
                    Drawables.loader.createDrawable(context, Drawables.loader.decode(it))
                }
            } catch (e: Exception) {
                Crashlytics.logException(
                    Exception(
                        "Can't read image for the item from assets. Assets path: \"$pathInAssets\"",
                        e
                    )
                )
                null
            }
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val content: ImageView = view.findViewById(ViewIds.cm_assets_image_item_selector_item_content)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            // The click listener is attached once per holder in onCreateViewHolder, and holders
            // are reused for other rows. Storing the position here lets that listener report the
            // row that is bound now.
            holder.itemView.tag = position
            holder.content.setImageDrawable(drawableFromAssets(holder.itemView.context, item))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                inflateView(parent, R.layout.cm_assets_image_item_selector_item)
            ).apply {
                // Clicks within 500 ms of the previous accepted click are ignored
                itemView.setOnClickListener(object : View.OnClickListener {
                    var lastClickMillis: Long? = null
                    override fun onClick(v: View) {
                        System.currentTimeMillis().let {
                            if (lastClickMillis == null || it - lastClickMillis!! >= 500) {
                                lastClickMillis = it
                            } else return
                        }
                        // Relies on the tag set in onBindViewHolder. Nothing happens when no
                        // listener has been assigned.
                        onItemClickListener?.invoke(v.tag as Int)
                    }
                })
            }
        }
    }

}
