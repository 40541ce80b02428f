/*
 * Hosts the search screen in one fragment container and makes back first clear a non-empty search
 * box before leaving. onCreate adds a SearchFragment only when the container is empty. When the
 * fragment was restored instead, mSearchFrag stays null and back leaves at once.
 */
package com.selreto.module_search.ui

import android.os.Bundle
import android.text.TextUtils
import android.widget.AutoCompleteTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.selreto.crazymusic.R
import com.selreto.supermusic.base.BaseActivity

@Route(path = "/module_search/ui/SearchActivity")
class SearchActivity : BaseActivity() {
    private var mSearchFrag: SearchFragment? = null
    private val fragmentManager = supportFragmentManager

    override fun onBackPressed() {
        try {
            if (mSearchFrag == null) {
                onBackPressedDispatcher.onBackPressed()
                return
            }
            // A non-empty search field is cleared first instead of leaving the screen
            var flag = false
            // Looks the field up through requireView, which throws when the fragment has no view;
            // the catch then falls back to normal back handling.
            if (!TextUtils.isEmpty(mSearchFrag!!.requireView().findViewById<AutoCompleteTextView>(R.id.search_edit).editableText.toString())) {
                mSearchFrag!!.requireView().findViewById<AutoCompleteTextView>(R.id.search_edit).setText("")
                flag = true
            }
            if (flag) {
                return
            }
            onBackPressedDispatcher.onBackPressed()
        } catch (e: Exception) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            mSearchFrag = SearchFragment()
            fragmentManager.beginTransaction()
                .add(R.id.fragment_container, mSearchFrag!!)
                .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the fragment reference so the activity no longer holds it.
        mSearchFrag = null
    }

}
