package com.lanvedor.lovequotes.ui.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lanvedor.lovequotes.R

private val TAB_TITLES = arrayOf(R.string.tab_quotes, R.string.tab_images)
private val TAB_LAYOUTS = arrayOf(R.layout.fragment_quotes, R.layout.fragment_images)

/** The home screen's pages: one leads to the quote list, the other to the image grid. */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        val fragment = PageFragment()
        fragment.arguments = Bundle().apply { putInt(PageFragment.LAYOUT, TAB_LAYOUTS[position]) }
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence = context.getString(TAB_TITLES[position])

    override fun getCount(): Int = TAB_TITLES.size
}

/** Shows the layout named in its arguments; its controls call the activity's onClick handlers. */
class PageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(requireArguments().getInt(LAYOUT), container, false)

    companion object {
        const val LAYOUT = "layout"
    }
}
