/*
 * Shows the WebP assets collected at startup in a grid, with their count, and opens an image's
 * details from an interstitial callback. The inner adapter turns each position into an asset URI
 * and has Coil load it into a recycled or newly inflated ImageView. Both the grid and the count
 * read the shared ImageFiles list filled in BadabingApp.
 */
package com.lanvedor.lovequotes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import coil.Coil
import coil.ImageLoader
import coil.request.LoadRequestBuilder
import com.lanvedor.lovequotes.util.ImageFiles
import leoperez.com.extras.ExtrasUtil

class ImageListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_list)
        val imageGrid = findViewById<GridView>(R.id.image_grid)
        val imageAdapter = ImageAdapter(this, ImageFiles.fileNames)
        imageGrid.adapter = imageAdapter
        // Details open from the lambda passed to showInterstitial, not directly from the click, so
        // the ad step comes first.
        imageGrid.setOnItemClickListener { parent, view, position, id ->
            ExtrasUtil.showInterstitial {
                imageDetails(position)
            }
        }

        // Back link @UI
        val backText = findViewById<TextView>(R.id.backText)
        // The back text and the back arrow both go to the same backClick handler.
        backText.setOnClickListener { v: View? -> backClick(v!!) }
        val backImv = findViewById<ImageView>(R.id.backImv)
        backImv.setOnClickListener { v: View? -> backClick(v!!) }
        val imageCount = findViewById<TextView>(R.id.image_count)
        // Shows how many .webp assets were found, e.g. 12 files give "12".
        imageCount.text = imageAdapter.count.toString()
    }

    /**
     * Declared inner so getView can call the activity's getSystemService.
     */
    inner class ImageAdapter(
        private val mContext: Context,
        private val mImages: List<String>
    ) : BaseAdapter() {
        override fun getCount(): Int {
            return mImages.size
        }

        /**
         * Reads the shared ImageFiles list rather than mImages; they match here only because
         * onCreate passes ImageFiles.fileNames.
         */
        override fun getItem(position: Int): Any? {
            return ImageFiles.fileNames[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val imageView: ImageView
            if (convertView == null) { // if it's not recycled, initialize some attributes
                // The view is inflated with no parent, and the layout's root must be an ImageView
                // or the cast throws.
                imageView = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.list_item_image, null) as ImageView
                imageView.scaleType = ImageView.ScaleType.FIT_XY
            } else {
                imageView = convertView as ImageView
            }
            val uri = "file:///android_asset/" + getItem(position)
            val imageLoader: ImageLoader = Coil.loader()
            // Each bind builds a fresh request with the loader's defaults that targets this view,
            // so a recycled view is given the image for its new position.
            val request = LoadRequestBuilder(imageView.context, imageLoader.defaults)
                    .data(uri)
                    .target(imageView)
                    .build()
            imageLoader.load(request)
            return imageView
        }
    }
}
