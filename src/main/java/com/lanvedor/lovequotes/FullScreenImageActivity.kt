/*
 * Loads one bundled image asset into a full-screen view, choosing it by the integer "Index" extra
 * of the starting intent.
 */
package com.lanvedor.lovequotes

import android.os.Bundle
import android.widget.ImageView
import com.lanvedor.lovequotes.util.ImageFiles
import com.squareup.picasso.Picasso

/** Shows the asset at position "Index" of ImageFiles.fileNames over the whole screen. */
class FullScreenImageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_image)
        // A missing extra reads as 0, and an index outside ImageFiles.fileNames throws before
        // anything loads.
        Picasso.with(this)
            .load("file:///android_asset/" + ImageFiles.fileNames[intent.getIntExtra("Index", 0)])
            .into(findViewById<ImageView>(R.id.fullscreen_image))
    }
}
