// Stand-in for the Skeleton library (com.ethanhua.skeleton, not served here): while shown, the
// RecyclerView lists placeholder rows of the given layout; hide() puts the real adapter back.
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

object Skeleton {
    @JvmStatic
    fun bind(recyclerView: RecyclerView): RecyclerViewSkeletonScreen.Builder = RecyclerViewSkeletonScreen.Builder(recyclerView)
}

class RecyclerViewSkeletonScreen private constructor(
    private val recyclerView: RecyclerView,
    private val actualAdapter: RecyclerView.Adapter<*>?,
    layout: Int,
    count: Int,
    color: Int
) {
    private val skeletonAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            if (color != 0) view.setBackgroundColor(parent.context.resources.getColor(color))
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        override fun getItemCount(): Int = count
    }

    fun show() {
        recyclerView.adapter = skeletonAdapter
    }

    fun hide() {
        recyclerView.adapter = actualAdapter
    }

    class Builder(private val recyclerView: RecyclerView) {
        private var adapter: RecyclerView.Adapter<*>? = null
        private var layout = 0
        private var count = 10
        private var color = 0

        fun adapter(adapter: RecyclerView.Adapter<*>) = apply { this.adapter = adapter }
        fun load(layout: Int) = apply { this.layout = layout }
        fun count(count: Int) = apply { this.count = count }
        fun color(color: Int) = apply { this.color = color }
        /**
         * The duration, angle and frozen settings are ignored here, so no shimmer runs and the
         * list can still scroll, unlike the Skeleton library, where they set the shimmer's speed
         * and angle and freeze the list while shown.
         */
        fun duration(duration: Int) = this
        fun angle(angle: Int) = this
        fun frozen(frozen: Boolean) = this

        fun show(): RecyclerViewSkeletonScreen =
            RecyclerViewSkeletonScreen(recyclerView, adapter, layout, count, color).also { it.show() }
    }
}
