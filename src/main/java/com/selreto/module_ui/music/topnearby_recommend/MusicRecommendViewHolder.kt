/*
 * Plain holder for the recommendation row; its views are looked up by id at bind time.
 */
package com.selreto.module_ui.music.topnearby_recommend

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MusicRecommendViewHolder(view: View) : RecyclerView.ViewHolder(view)
