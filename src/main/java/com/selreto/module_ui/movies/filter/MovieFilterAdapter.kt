/*
 * Shows filter values as a single-choice list: the row at currentPosition gets white text and
 * every other row gets blue_b3. A tap moves currentPosition to that row, rebinds all rows so the
 * old row loses its highlight, and posts the tapped item's requestValue to requestValue for
 * observers.
 */
package com.selreto.module_ui.movies.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.supermusic.utils.ImageUtil

import kotlinx.android.synthetic.main.item_u_i_movie_filter.view.*

class MovieFilterAdapter(val values: List<FilterValue>, var currentPosition: Int) :
    RecyclerView.Adapter<MovieFilterAdapter.ViewHolder>() {

    // It is filled with postValue, so observers get it later on the main thread, and tapping the
    // row that is already selected posts its value again.
    val requestValue = MutableLiveData<String>()

    override fun getItemCount() = values.size
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.itemView.tv_filter.text = item.uiValue
        /**
         * This uses layoutPosition, not the bound position, so it matches what the click listener
         * stores as currentPosition.
         */
        if (currentPosition == holder.layoutPosition)
            holder.itemView.tv_filter.setTextColor(ImageUtil.getActivity(holder.itemView)!!.resources.getColor(R.color.white))
        else
            holder.itemView.tv_filter.setTextColor(ImageUtil.getActivity(holder.itemView)!!.resources.getColor(R.color.blue_b3))
        holder.itemView.setOnClickListener {
            currentPosition = holder.layoutPosition
            // Every row is rebound because the old selected row's index is not kept, and only a
            // full rebind clears its white colour.
            notifyDataSetChanged()
            requestValue.postValue(item.requestValue)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(ImageUtil.getActivity(parent)!!).inflate(
                R.layout.item_u_i_movie_filter,
                parent,
                false
            )
        return ViewHolder(view)
    }
}
