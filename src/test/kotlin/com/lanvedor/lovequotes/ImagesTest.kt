/*
 * Exercises the image list and image details screens. It covers the grid, wrapping navigation by
 * buttons and flings, sharing with its storage permission, the wallpaper and full-screen actions,
 * and saving to the gallery. Images load off the main thread, so checks wait for a BitmapDrawable
 * and then name the asset by the byte count Robolectric records for the decoded stream.
 */
package com.lanvedor.lovequotes

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.lanvedor.lovequotes.util.ImageFiles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImagesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each test gets new storage folders while FileProvider caches its roots per process, so the
     * cache is cleared first.
     */
    @Before
    fun setUp() = forgetFileProviderRoots()

    /** Image loaders deliver on the main looper from their own threads: let both run a while. */
    private fun waitFor(done: () -> Boolean) {
        // Runs up to 100 rounds. Each advances the looper by 50 ms of virtual time and sleeps 20
        // ms of real time, about 5 s and 2 s in all, before the last check fails with "timed out".
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    private fun openImage(position: Int): DetailsActivity {
        val details = openDetails("IMAGE", position)
        details.waitForImage()
        return details
    }

    /**
     * Any other drawable, null included, counts as still loading.
     */
    private fun DetailsActivity.waitForImage() = waitFor { findViewById<ImageView>(R.id.image).drawable is BitmapDrawable }

    /** Robolectric's bitmaps tell the size of the stream they were decoded from. */
    private fun ImageView.asset(): String {
        val decoded = shadowOf((drawable as BitmapDrawable).bitmap).description
        // single throws unless exactly one asset matches, so the assets must differ in size. For
        // example, an asset reading 5120 available bytes matches only a description starting
        // "Bitmap for 5120 bytes".
        return ImageFiles.fileNames.single { decoded.startsWith("Bitmap for ${app.assets.open(it).available()} bytes") }
    }

    private fun DetailsActivity.shown(): String {
        waitForImage()
        val image = findViewById<ImageView>(R.id.image).asset()
        // The send button's tag is expected to track the index of the image on screen.
        assertEquals(ImageFiles.fileNames[findViewById<View>(R.id.send_by).tag as Int], image)
        return image
    }

    private fun DetailsActivity.menu(item: Int) {
        findViewById<View>(R.id.more_actions).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the item found by id, instead of tapping a
        // row.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
    }

    @Test
    fun gridShowsEveryImageAndOpensTheTappedOne() {
        Robolectric.setupContentProvider(coil.util.CoilContentProvider::class.java)
        val list = Robolectric.buildActivity(ImageListActivity::class.java).setup().get()
        val grid = list.findViewById<GridView>(R.id.image_grid)
        // The count of four matches the four bundled assets.
        assertEquals("4", list.findViewById<TextView>(R.id.image_count).text.toString())
        // Waits until all four cells exist and each has a drawable.
        waitFor { grid.childCount == 4 && (0..3).all { (grid.getChildAt(it) as ImageView).drawable != null } }
        // Position 1 and id 1 are passed to the grid's item click listener.
        grid.performItemClick(grid.getChildAt(1), 1, 1)
        assertOpensDetails(shadowOf(list).nextStartedActivity, "IMAGE", 1)
    }

    @Test
    fun nextPrevAndFlingsWrapThroughTheImages() {
        val details = openImage(3)
        val names = ImageFiles.fileNames
        assertEquals(names[3], details.shown())
        // Starting at 3, the last of four, next wraps to 0 and prev goes back to 3.
        details.findViewById<View>(R.id.next).performClick()
        assertEquals(names[0], details.shown())
        details.findViewById<View>(R.id.prev).performClick()
        assertEquals(names[3], details.shown())
        val image = details.findViewById<View>(R.id.image)
        // Moving x from 400 to 50 is a leftward fling of 350 pixels and moves forward to 0, while
        // 50 to 400 moves back to 3.
        fling(image, 400f, 50f)
        assertEquals(names[0], details.shown())
        fling(image, 50f, 400f)
        assertEquals(names[3], details.shown())
    }

    @Test
    fun sendBySharesTheBitmapOrAsksForStorage() {
        val details = openImage(0)
        details.findViewById<View>(R.id.send_by).performClick()
        // Without the storage permission, the first tap only requests WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(details).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        details.findViewById<View>(R.id.send_by).performClick()
        val chooser = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The bitmap is shared through the FileProvider under images/share.png.
        assertEquals("content://" + app.getString(R.string.authority) + "/images/share.png", stream.toString())
    }

    @Test
    fun sendWhileTheImageLoadsAsksAgainInsteadOfCrashing() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val details = openDetails("IMAGE", 0)
        // Clearing the drawable imitates an image that has not loaded yet. Even with the
        // permission granted, a tap must request it again rather than share.
        details.findViewById<ImageView>(R.id.image).setImageDrawable(null)
        details.findViewById<View>(R.id.send_by).performClick()
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(details).lastRequestedPermission.requestedPermissions.single())
    }

    @Test
    fun wallpaperHandsOnTheImageOnScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val details = openImage(0)
        details.menu(R.id.set_as_wallpaper_action)
        // Reading the started intent removes it, so the second read below gets the intent from the
        // second tap.
        val first = shadowOf(details).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, first.action)
        details.findViewById<View>(R.id.next).performClick()
        details.waitForImage()
        details.menu(R.id.set_as_wallpaper_action)
        val second = shadowOf(details).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Each image goes out under its own /love/ content URI, so the two URIs differ.
        assertTrue(second.data.toString().startsWith("content://" + app.getString(R.string.authority) + "/love/"))
        assertNotEquals(first.data, second.data)
    }

    @Test
    fun fullScreenShowsTheSameImage() {
        val details = openImage(2)
        details.menu(R.id.view_on_fullscreen_action)
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(FullScreenImageActivity::class.java.name, intent.component!!.className)
        // The full-screen intent carries the same index in its "Index" extra.
        assertEquals(2, intent.getIntExtra("Index", -1))
        val full = Robolectric.buildActivity(FullScreenImageActivity::class.java, intent).setup().get()
        val image = full.findViewById<ImageView>(R.id.fullscreen_image)
        waitFor { image.drawable is BitmapDrawable }
        assertEquals(ImageFiles.fileNames[2], image.asset())
    }

    @Test
    fun saveImageToSdInsertsAJpeg() {
        ImageFiles.saveImageToSD(app, 1)
        // single asserts exactly one insert into the content resolver.
        val inserted = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserted.uri)
        assertEquals("image/jpeg", inserted.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        // The confirmation toast must match this text exactly.
        assertEquals("Imágen guardada en la galería.", ShadowToast.getTextOfLatestToast())
    }
}
