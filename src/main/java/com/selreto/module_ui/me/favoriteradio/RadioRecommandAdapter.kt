/*
 * Shows radio titles as a single row inside a random-layout view and opens the radio list screen
 * for whichever title is tapped. onCreateViewHolder inflates that one row. onBindViewHolder hands
 * radioList to the layout and installs the click listener, so the caller must fill radioList
 * before the row is bound or refreshed.
 */
package com.selreto.module_ui.me.favoriteradio

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_ui.radio.list.RadioListActivity
import com.selreto.supermusic.utils.ImageUtil
import com.wkp.randomlayout.FlyLayout
import com.wkp.randomlayout.RandomLayout
import kotlinx.android.synthetic.main.item_u_i_recommand_radio.view.*

class RadioRecommandAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    //电台标题列表
    public var radioList = ArrayList<String>()

    /**
     * 自定义ViewHolder
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_u_i_recommand_radio, parent, false)

        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolder){

            // With an empty list, neither the layout's data nor its visibility is touched, so the
            // row keeps whatever state the layout file gives it.
            if (radioList.isNotEmpty()){
                holder.itemView.rl.setData(radioList)
                holder.itemView.rl.visibility = View.VISIBLE
            }

            // The listener is installed on every bind, even when there is no data. A tap sends the
            // tapped title as "title" and a fixed "type" of 1 to RadioListActivity.
            holder.itemView.rl.setOnFlyEverythingListener(object : FlyLayout.OnFlyEverythingListener{
                override fun onItemClick(view: View, position: Int, data: String) {
                    val context = ImageUtil.getActivity(holder.itemView)
                    val intent = Intent(context, RadioListActivity::class.java)
                    intent.putExtra("title",data)
                    intent.putExtra("type",1)
                    context.startActivity(intent)
                }

                override fun onAnimationEnd(layout: RandomLayout, count: Int) {

                }

            })

        }

    }

    // The count is fixed at one, whatever the size of radioList, because all titles live inside
    // one random layout.
    override fun getItemCount(): Int {
        return 1
    }

}
