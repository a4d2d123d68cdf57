/*
 * Exercises the quote list and quote details screens built from the R.array.feeling strings. It
 * covers listing, wrapping navigation, flings, sending, copying and the back controls. Screens
 * show each quote inside curly quotation marks, while sending and copying use the bare text.
 */
package com.lanvedor.lovequotes

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class QuotesTest {
    private val quotes = RuntimeEnvironment.getApplication().resources.getStringArray(R.array.feeling)

    private fun openQuote(position: Int) = openDetails("QUOTE", position)

    /**
     * Reads the text the details screen shows, marks included.
     */
    private fun DetailsActivity.shown() = findViewById<TextView>(R.id.quote_view).text.toString()

    @Test
    fun listShowsEveryQuoteAndOpensTheTappedOne() {
        val list = Robolectric.buildActivity(QuoteListActivity::class.java).setup().get()
        val listView = list.findViewById<ListView>(R.id.quote_list)
        assertEquals(quotes.size.toString(), list.findViewById<TextView>(R.id.quote_count).text.toString())
        quotes.forEachIndexed { i, quote ->
            val row = listView.adapter.getView(i, null, listView)
            // Each row wraps its quote in curly marks, so love becomes “love”.
            assertEquals("“$quote”", row.findViewById<TextView>(android.R.id.text1).text.toString())
        }
        // Row 2 is clicked with id 2, so details must open on quote 2.
        listView.performItemClick(listView.adapter.getView(2, null, listView), 2, 2)
        assertOpensDetails(shadowOf(list).nextStartedActivity, "QUOTE", 2)
    }

    @Test
    fun nextAndPrevWrapAround() {
        val details = openQuote(quotes.size - 1)
        assertEquals("“${quotes.last()}”", details.shown())
        // From the last quote, next wraps to the first and prev goes back to the last.
        details.findViewById<View>(R.id.next).performClick()
        assertEquals("“${quotes.first()}”", details.shown())
        details.findViewById<View>(R.id.prev).performClick()
        assertEquals("“${quotes.last()}”", details.shown())
    }

    @Test
    fun flingsMoveToTheNextAndThePreviousQuote() {
        val details = openQuote(1)
        val container = details.findViewById<View>(R.id.quote_container)
        // A leftward fling moves from quote 1 to 2, and the two rightward flings then go from 2 to
        // 1 to 0.
        fling(container, 400f, 50f)
        assertEquals("“${quotes[2]}”", details.shown())
        fling(container, 50f, 400f)
        fling(container, 50f, 400f)
        assertEquals("“${quotes[0]}”", details.shown())
    }

    @Test
    fun sendBySendsTheQuoteOnScreen() {
        val details = openQuote(0)
        details.findViewById<View>(R.id.next).performClick()
        details.findViewById<View>(R.id.send_by).performClick()
        // Sending starts ACTION_SEND directly, with no chooser around it.
        val sent = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("text/plain", sent.type)
        // The text sent is the bare quote 1, reached by next, without the curly marks.
        assertEquals(quotes[1], sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun menuCopiesTheQuoteOnScreen() {
        val details = openQuote(0)
        // Prev from quote 0 wraps to the last quote, which is the one that gets copied.
        details.findViewById<View>(R.id.prev).performClick()
        details.findViewById<View>(R.id.more_actions).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the copy item found by id.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.copy_to_clipboard_action))
        val clipboard = details.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(quotes.last(), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun backLinkClosesTheScreen() {
        val details = openQuote(0)
        details.findViewById<View>(R.id.tvBack).performClick()
        assertTrue(details.isFinishing)
        val list = Robolectric.buildActivity(QuoteListActivity::class.java).setup().get()
        // The list screen's back image finishes it the same way the details screen's back link
        // does.
        list.findViewById<View>(R.id.backImv).performClick()
        assertTrue(list.isFinishing)
    }
}
