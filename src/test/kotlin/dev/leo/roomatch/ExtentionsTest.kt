/*
 * Tests the dev.leo.roomatch extension functions: text highlighting, an input filter, pattern
 * parsing, Boolean and Int conversion, and intents that hand files or bitmaps out through the
 * FileProvider authority.
 */
package dev.leo.roomatch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.lanvedor.lovequotes.forgetFileProviderRoots
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExtentionsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The authority string comes from another package's R class.
     */
    private val authority = app.getString(com.romantic.wlove.R.string.authority)

    @Before
    fun setUp() = forgetFileProviderRoots()

    @Test
    fun highlightColoursEveryMatchThatDoesNotOverlap() {
        fun spans(text: SpannableStringBuilder) =
            text.getSpans(0, text.length, ForegroundColorSpan::class.java).map { text.getSpanStart(it) to text.getSpanEnd(it) }.sortedBy { it.first }
        // The matches in "lo lolo lo" start at 0, 3, 5 and 8, and each is two characters long.
        assertEquals(listOf(0 to 2, 3 to 5, 5 to 7, 8 to 10), spans("lo lolo lo".higligthText("lo", 1)!!))
        // "aaa" holds overlapping matches at 0 and 1, but only 0 to 2 is coloured, so a match may
        // not start inside the previous one.
        assertEquals(listOf(0 to 2), spans("aaa".higligthText("aa", 1)!!))
        // An empty pattern must colour nothing and still return.
        assertEquals(emptyList<Pair<Int, Int>>(), spans("love".higligthText("", 1)!!))
    }

    @Test
    fun editTextFilterKeepsOnlyLettersAndSpaces() {
        val filter = getEditTextFilter().single()!!
        // The digit is dropped and the letters are kept.
        assertEquals("abc", filter.filter("ab1c", 0, 4, SpannableStringBuilder(), 0, 0).toString())
        // Null means the input is accepted unchanged, as the InputFilter contract defines.
        assertEquals(null, filter.filter("a b", 0, 3, SpannableStringBuilder(), 0, 0))
    }

    @Test
    fun toDateTimeParsesByItsPattern() {
        val date = "14/02/2024".toDateTime("dd/MM/yyyy")
        // Months count from 1, and text not in the pattern's shape throws
        // IllegalArgumentException.
        assertEquals(listOf(2024, 2, 14), listOf(date.year, date.monthOfYear, date.dayOfMonth))
        assertThrows(IllegalArgumentException::class.java) { "2024-02-14".toDateTime("dd/MM/yyyy") }
    }

    @Test
    fun onlyOneIsTrue() {
        assertEquals(listOf(1, 0), listOf(true.intValue(), false.intValue()))
        // Only 1 maps to true, while 2 and 0 both give false.
        assertEquals(listOf(true, false, false), listOf(1.toBoolean(), 2.toBoolean(), 0.toBoolean()))
    }

    @Test
    fun takePhotoPutsTheProvidersUriAsOutput() {
        val photo = File(app.cacheDir, "images/photo.jpg")
        val intent = app.takePhoto(photo)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.action)
        // A file under cacheDir/images maps to the /images/ path of the provider's URI.
        assertEquals("content://$authority/images/photo.jpg", intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT).toString())
    }

    @Test
    fun shareBitMapSendsTheBitmapThroughAChooser() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.shareBitMap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "text", "subject", "title", null)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The bitmap goes out as images/share.png, with the text in EXTRA_TEXT.
        assertEquals("content://$authority/images/share.png", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        assertEquals("text", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun shareFileSendsTheProvidersUri() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val file = File(app.cacheDir, "images/quote.txt")
        // The file is never written here, and only its path is turned into a content URI.
        activity.shareFile(file, "text", "subject", "title", null)
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content://$authority/images/quote.txt", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
    }
}
