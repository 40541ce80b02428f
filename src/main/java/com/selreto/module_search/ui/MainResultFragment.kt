/*
 * Shows the results for one search key as two swipeable tabs, with songs first and playlists
 * second. initview reads the key from the arguments and builds one child page per tab, giving each
 * page its own copy of the key. It then fills in the titles and binds the tab strip and pager to a
 * MainPager, which reads both lists by position. setUpData may load a native banner into
 * ad_container.
 */
package com.selreto.module_search.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.fentelin.module_ad.AdMobListener
import com.fentelin.module_ad.AdmobNativeBanner
import com.selreto.crazymusic.R
import com.selreto.supermusic.base.BaseFragment
import com.selreto.supermusic.utils.SuperSp
import kotlinx.android.synthetic.main.main_search_layout.*

class MainResultFragment : BaseFragment() {
    private var search_key: String? = null

    // Kept in step with mNameList: index n of each list is the page and title of tab n, so both
    // lists must grow in the same order.
    private val mSearchResults: MutableList<Fragment> = ArrayList()
    private val mNameList: MutableList<String> = ArrayList()

    override fun initview() {

        arguments?.apply {
            search_key = getString("search_key")
        }

        mSearchResults.add(VideoSearchFragment().apply {
            arguments = Bundle().apply {
                // The !! throws if the arguments carried no search_key, so callers must supply it.
                putString("search_key", this@MainResultFragment.search_key!!)
            }
        })
        mSearchResults.add(VideoListSearchFragment().apply {
            arguments = Bundle().apply {
                putString("search_key", this@MainResultFragment.search_key!!)
            }
        })

        mNameList.add(getString(R.string.search_type_music))
        mNameList.add(getString(R.string.search_type_playlist))

        // The tab strip listens for adapter changes on the pager, so it gets its two tabs once the
        // adapter is set on the next line.
        search_main_tab.setupWithViewPager(search_vp)
        search_vp.adapter = MainPager(childFragmentManager)
    }


    // manager!! throws when the manager is null. The pages live in this fragment's child manager.
    inner class MainPager(manager: FragmentManager?) :
        FragmentStatePagerAdapter(manager!!) {
        override fun getCount(): Int {
            return mSearchResults.size
        }

        override fun getItem(position: Int): Fragment {
            // Hands back the instances built in initview rather than creating new ones.
            return mSearchResults[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mNameList[position]
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUpData() {
        // The banner loads only when SuperSp.isFromFacebook() is true. All four listener callbacks
        // are empty, so a load failure leaves the container as it is.
        if (SuperSp.isFromFacebook()) {
            val admobNativeBanner = AdmobNativeBanner().apply {
                load(requireActivity(), "ca-app-pub-0000000000000000/0000000000", ad_container, object : AdMobListener {
                    override fun onAdClicked() {
                    }

                    override fun onAdClosed() {
                    }

                    override fun success() {
                    }

                    override fun failed() {
                    }
                })
            }
        }
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.main_search_layout
    }


}
