/*
 * Shows a toolbar screen with a tab strip over a ViewPager that holds three GenresFragment pages,
 * each built to load a different JSON asset. onCreate pairs tab titles with fragments by index and
 * hands both lists to MyFragmentPagerAdapter. It then links the TabLayout to the pager, and the
 * TabLayout takes its tab labels from getPageTitle.
 */
package com.selreto.module_ui.music.genres

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseToolbarActivity
import com.google.android.material.tabs.TabLayout

class GenreActivity : BaseToolbarActivity() {
    override fun setLayoutId(): Int {
       return R.layout.activity_u_i_genre
    }

    override fun initView() {
        setTitleText(R.string.genres)
    }

    /**
     * Page count comes from tabs alone, so fragments must hold at least as many entries as tabs,
     * or getItem fails with an index error.
     */
    class MyFragmentPagerAdapter(
        fm: FragmentManager,
        private val tabs: List<String>,
        private val fragments: List<GenresFragment>
    ) : FragmentPagerAdapter(fm) {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position]
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Order matters here: tab i labels fragments[i], so "Moods" sits over the fragment that
        // reads moods.json.
        val tabs = listOf("Genres", "Moods", "Occasions")
        val fragments = listOf(
            GenresFragment.newInstance(GenresFragment.GENRE_JSON_URL),
            GenresFragment.newInstance(GenresFragment.MOODS_JSON_URL),
            GenresFragment.newInstance(GenresFragment.OCCASIONS_JSON_URL)
        )
        findViewById<ViewPager>(R.id.vp_genre).adapter = MyFragmentPagerAdapter(supportFragmentManager,tabs,fragments)
        // A limit of 3 covers every neighbour of each of the three pages, so all pages are created
        // and kept instead of being torn down and reloaded when the user swipes.
        findViewById<ViewPager>(R.id.vp_genre).offscreenPageLimit = 3
        // setupWithViewPager builds one tab per page and takes each label from getPageTitle.
        findViewById<TabLayout>(R.id.tl_genre).setupWithViewPager(findViewById(R.id.vp_genre))

    }
}
