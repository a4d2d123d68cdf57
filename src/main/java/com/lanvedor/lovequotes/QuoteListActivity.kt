/*
 * Lists every string in R.array.feeling, wrapped in curly quotes, and shows how many there are.
 * The array is loaded once in onCreate and both the adapter and the count read it. Tapping a row
 * asks ExtrasUtil for an interstitial and opens the details screen with the row's position only
 * from its callback. That position indexes the same array.
 */
package com.lanvedor.lovequotes

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import leoperez.com.extras.ExtrasUtil

class QuoteListActivity : BaseActivity() {
    private lateinit var allQuotes: Array<String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quote_list)
        // The field is lateinit, so it is assigned here before the adapter or the count reads it.
        allQuotes = resources.getStringArray(R.array.feeling)
        val quoteList = findViewById<ListView>(R.id.quote_list)
        quoteList.adapter = object : ArrayAdapter<String?>(
            this,
            R.layout.list_item_quote,
            android.R.id.text1,
            allQuotes
        ) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // The base adapter inflates or recycles list_item_quote and fills text1 with the
                // plain string.
                val view = super.getView(position, convertView, parent)
                val text = view.findViewById<TextView>(android.R.id.text1)
                // Replaces the plain text, so "Hi" is shown as “Hi”.
                text.text = "“" + allQuotes[position] + "”"
                return view
            }
        }
        quoteList.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                ExtrasUtil.showInterstitial {
                    // The position matches the index in allQuotes, which quoteDetails passes on as
                    // CONTENT.
                    quoteDetails(position)
                }
            }
        })

        // Back link @UI
        val backText = findViewById<TextView>(R.id.backText)
        backText.setOnClickListener { v: View -> backClick(v) }
        val backImv = findViewById<ImageView>(R.id.backImv)
        backImv.setOnClickListener { v: View -> backClick(v) }
        val quoteCount = findViewById<TextView>(R.id.quote_count)
        // The count equals the length of the string array.
        quoteCount.text = allQuotes.size.toString()
    }
}
