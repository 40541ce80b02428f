package com.selreto.module_search.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView

import androidx.fragment.app.Fragment

import com.selreto.crazymusic.R

/**
 * The search screen: the search box over the default page (history and popular songs), which a
 * search replaces with the results of MainResultFragment; an emptied box brings the default page back.
 */
class SearchFragment : Fragment() {

    private val defaultFragment = DefaultSearchFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val searchEdit = view.findViewById<AutoCompleteTextView>(R.id.search_edit)
        defaultFragment.hisClick = { key ->
            searchEdit.setText(key)
            search(key)
        }
        showDefault()
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(searchEdit.text.toString().trim())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) showDefault()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    private fun showDefault() {
        if (!defaultFragment.isAdded) {
            childFragmentManager.beginTransaction().replace(R.id.search_fragment_container, defaultFragment).commitNow()
        }
    }

    /**
     * Keeps the query in the history and shows its results; an empty query stays on the default page.
     */
    fun search(key: String) {
        if (key.isEmpty()) return
        defaultFragment.viewModule.insertHis(key)
        childFragmentManager.beginTransaction()
            .replace(R.id.search_fragment_container, MainResultFragment().apply {
                arguments = Bundle().apply { putString("search_key", key) }
            })
            .commitNow()
    }
}
