/*
 * The about screen's pager. Each page pairs a tab title string with a body text string. getItem
 * builds a fragment whose arguments carry the text's resource id, and the fragment shows that text
 * in its TextView layout.
 */
package com.launcher.tl.pager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zentano.tlauncher.R

/** The about screen's pages: a title and a text each. */
class TLViewPagerAdapter(private val context: Context, fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * To add a page, add a pair here. getCount and both lookups read this array, so each position
     * the pager asks for stays inside it.
     */
    private val pages = arrayOf(
            R.string.about_tab_program to R.string.about_program_text,
            R.string.about_tab_authors to R.string.about_authors_text)

    override fun getCount() = pages.size

    override fun getPageTitle(position: Int): CharSequence = context.getString(pages[position].first)

    override fun getItem(position: Int): Fragment = PageFragment().apply {
        // The id goes through arguments so that a fragment the system recreates still finds its
        // text.
        arguments = Bundle().apply { putInt(PageFragment.TEXT, pages[position].second) }
    }

    class PageFragment : Fragment() {
        /**
         * The layout's root must be a TextView, because it is cast to one.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
                inflater.inflate(R.layout.tl_about_page, container, false).apply {
                    (this as TextView).setText(requireArguments().getInt(TEXT))
                }

        companion object {
            const val TEXT = "text"
        }
    }
}
