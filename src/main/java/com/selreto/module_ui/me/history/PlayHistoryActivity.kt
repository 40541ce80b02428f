/*
 * A history screen with a Music tab and a Radio tab inside a ViewPager, plus a toolbar clean
 * action that deletes the history of whichever tab is visible. onCreate builds the pages, styles
 * the TabLayout from the theme and loads a native ad banner. The clean handler reaches into the
 * page fragments through the fragments list, so that list's order has to agree with the tab titles
 * and the pager positions.
 */
package com.selreto.module_ui.me.history

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fentelin.module_ad.AdMobListener
import com.fentelin.module_ad.AdmobNativeBanner
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseToolbarActivity
import com.selreto.module_database.module.DBUtils
import com.google.android.material.tabs.TabLayout

class PlayHistoryActivity : BaseToolbarActivity() {

    /**
     * Configures the toolbar: a white title, the primary colour, the search action hidden and the
     * clean action shown. It then gives the TabLayout focus.
     */
    override fun initView() {
        setTitleText(R.string.me_top_history)
        setToolBarItemColor(R.color.white)
        setToolBarColorPrimary(true)
        setSearchVisible(false)
        setCleanVisible(true)

        findViewById<TabLayout>(R.id.tl_genre).apply {
            isFocusable = true
            isFocusableInTouchMode = true  //触摸模式下也可获得焦点
            requestFocus() //为View获取焦点
            requestFocusFromTouch()
        }
    }

    /**
     * Assigned in onCreate. The click listener registered in setListener reads this field when
     * tapped.
     */
    lateinit var fragments :List<Fragment>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var title = listOf("Music","Radio")
        // The order must match the titles list and the indices 0 and 1 used in setListener; the
        // clean action casts by position. After a recreation they are the pages the manager restored.
        fragments = listOf(supportFragmentManager.fragments.filterIsInstance<MusicHistoryFragment>().firstOrNull() ?: MusicHistoryFragment(),
            supportFragmentManager.fragments.filterIsInstance<RadioHistoryFragment>().firstOrNull() ?: RadioHistoryFragment())
        // The pager adapter takes its titles and pages from the same two lists, so both must stay
        // the same length.
        findViewById<ViewPager>(R.id.vp_genre).apply {
            adapter = MyFragmentPagerAdapter(supportFragmentManager, title, fragments)
        }
        // setupWithViewPager builds one tab per page and labels it with getPageTitle.
        findViewById<TabLayout>(R.id.tl_genre).setupWithViewPager(findViewById(R.id.vp_genre))
        val typedValue = TypedValue()
        // Passing true resolves attribute references, so typedValue.data holds the final colour
        // value used as the tab background.
        theme.resolveAttribute(R.attr.skin_startColor, typedValue, true)
        findViewById<TabLayout>(R.id.tl_genre).setBackgroundColor(typedValue.data)
        findViewById<TabLayout>(R.id.tl_genre).setSelectedTabIndicatorColor(resources.getColor(R.color.white))
        var csl: ColorStateList? = null
        csl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resources.getColorStateList(R.color.tab_text_color)
        } else {
            resources.getColorStateList(R.color.tab_text_color)
        }
        findViewById<TabLayout>(R.id.tl_genre).tabTextColors = csl
        // Every listener callback is empty, so the screen looks the same whether the ad loads,
        // fails, closes or is clicked.
        AdmobNativeBanner().load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",findViewById<LinearLayout>(R.id.ad_container), object : AdMobListener{
            override fun success() {
            }

            override fun failed() {
            }

            override fun onAdClosed() {
            }

            override fun onAdClicked() {
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_u_i_genre
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_clean).setOnClickListener {
            // Clears only the history of the visible tab: the music type or the radio type.
            when(findViewById<ViewPager>(R.id.vp_genre).currentItem){
                0->{
                    val fragment = fragments[0] as MusicHistoryFragment
                    fragment.getViewModule2().deleteAll(DBUtils.HISTORY_TYPE_MUSIC)
                }
                1->{
                    val fragment = fragments[1] as RadioHistoryFragment
                    // The !! throws a NullPointerException if the radio fragment's view model is
                    // still null when the user taps clean.
                    fragment.playHistoryViewModel!!.deleteAll(DBUtils.HISTORY_TYPE_RADIO)
                }
            }
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED; the others
     * stay at STARTED. The fm!! throws if no manager is passed. getItem is called only when the
     * manager holds no fragment for a position, which is why onCreate reuses restored instances.
     */
    class MyFragmentPagerAdapter(fm: FragmentManager?, private val tabs: List<String>?, private val fragments:List<Fragment>) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getPageTitle(position: Int): CharSequence? {
            return tabs!![position]
        }

        override fun getCount(): Int {
            return tabs!!.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
            // Prints the position of each page the pager destroys to standard output.
            println("position Destory" + position)
        }
    }
}
