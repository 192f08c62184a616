/*
 * Shows the about-program screen: pages from TLViewPagerAdapter in a ViewPager, linked to a
 * TabLayout whose tab captions are recoloured and given a custom font. After super.onCreate the
 * activity hands itself to DependencyManager.setupActivity, which receives the dependencies list,
 * and only then looks up the pager and tabs.
 */
package com.zentano.tl.activities

import android.graphics.Typeface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.shared.core.items.ContainerParams
import app.shared.core.items.ContentViewItem
import app.shared.core.items.IdItem
import app.shared.core.items.ScreenItem
import app.shared.core.providers.DependencyProvider
import com.google.android.material.tabs.TabLayout
import com.launcher.tl.pager.TLViewPagerAdapter
import com.launcher.tl.utils.FontCache
import com.zentano.tl.activities_base.AppCompatActivityBase
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tlauncher.R

class AboutProgramActivity: AppCompatActivityBase(), DependencyProvider {

    /**
     * A getter, so each read builds a fresh list naming the content layout and the main_layout and
     * items_layout ids.
     */
    override val dependencies: List<ScreenItem>
        get() = listOf(
                    ContentViewItem(R.layout.tl_activity_about_program),
                    IdItem(R.id.main_layout, 1, null, 1),
                    ContainerParams(R.id.main_layout, R.id.items_layout)
            )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DependencyManager.setupActivity(activity = this)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)

        viewPager.adapter = TLViewPagerAdapter(this, supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)
        // -1 is the colour int 0xFFFFFFFF, opaque white, given for both the normal and the
        // selected state, so the chosen tab's caption keeps the same colour.
        tabLayout.setTabTextColors(-1, -1)

        // Apply the custom font to the text views of every tab
        val typeface = FontCache.getFont(this, "fonts/font.ttf")
        // Must run after setupWithViewPager, which creates the tabs; the TabLayout's first child
        // is taken as the strip holding one ViewGroup per tab, and each tab's direct TextView
        // children get the font.
        val tabsGroup = tabLayout.getChildAt(0) as ViewGroup
        for (i in 0 until tabsGroup.childCount) {
            val tabGroup = tabsGroup.getChildAt(i) as ViewGroup
            for (j in 0 until tabGroup.childCount) {
                val child = tabGroup.getChildAt(j)
                if (child is TextView) {
                    child.setTypeface(typeface, Typeface.NORMAL)
                }
            }
        }
    }
}
