/*
 * Builds a full-width, non-focusable popup that holds four filter lists, each backed by its own
 * MovieFilterAdapter over a FilterData list. The background colour comes from the skin_startColor
 * theme attribute of the hosting activity. Callers read a choice by observing requestValue on the
 * matching public adapter.
 */
package com.selreto.module_ui.movies.filter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow

import com.selreto.crazymusic.R
import com.selreto.supermusic.utils.ImageUtil

import kotlinx.android.synthetic.main.popup_movie_filter.view.*

class MovieFilterPopup(context: Context, val type: Int) : PopupWindow(context) {
    var typeAdapter: MovieFilterAdapter
    var sortByAdapter: MovieFilterAdapter
    var releaseAdapter: MovieFilterAdapter
    var genresAdapter: MovieFilterAdapter

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.popup_movie_filter, null)

        contentView = view
        width = MATCH_PARENT
        height = WRAP_CONTENT
        setTouchable(true)
        // Because the popup is not focusable and outside touches are on, a touch outside the popup
        // dismisses it, and the screen behind it keeps input focus.
        setFocusable(false)
        isOutsideTouchable = true
        val tv = TypedValue()
        // getActivity(view)!! throws if no activity can be found for the inflated view.
        ImageUtil.getActivity(view)!!.theme.resolveAttribute(
            R.attr.skin_startColor,
            tv,
            true
        ) //R.attr.skin_startColor is custom define id
        // With resolveRefs set to true, a colour reference is followed, so tv.data holds the
        // packed ARGB value.
        val colorPrimary = tv.data
        setBackgroundDrawable(ColorDrawable(colorPrimary))
        setAnimationStyle(android.R.style.Animation_Dialog)
        // Type 2 selects index 1, while type 1 and any other value select index 0, so type 5
        // starts at 0.
        val p = if (type == 1) 0 else if (type == 2) 1 else 0
        typeAdapter = MovieFilterAdapter(FilterData.type, p)
        // The other three lists always start with index 1 selected.
        sortByAdapter = MovieFilterAdapter(FilterData.sortBy, 1)
        releaseAdapter = MovieFilterAdapter(FilterData.release, 1)
        genresAdapter = MovieFilterAdapter(FilterData.genres, 1)

        view.rev_type.adapter = typeAdapter
        view.rev_sort_by.adapter = sortByAdapter
        view.rev_release.adapter = releaseAdapter
        view.rev_genres.adapter = genresAdapter
    }
}
