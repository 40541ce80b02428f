/*
 * Holds the play queue as an in-memory list and swaps in a new list, posting DataChange(true, 0),
 * only when the current track's position differs between queue and list.
 */
package com.selreto.module_player.player

import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_player.bus.DataChange
import org.greenrobot.eventbus.EventBus

class QueueLab(context: Any? = null) {

    companion object{
        var sQueueLab : QueueLab? = null
    }

    val queues = ArrayList<MusicBean>()
    val size: Int
        get() = queues.size

    fun addMusicListToQueue(list: List<MusicBean>, current: MusicBean){
        // Example: current at index 2 in both means no change, while current absent from the queue
        // (-1) but at 0 in the list triggers replacement.
        if (getIndexById(current) != list.indexOf(current)){
            queues.clear()
            queues.addAll(list)
            EventBus.getDefault().post(DataChange(true, 0))
        }
    }

    fun getIndexById(bean: MusicBean): Int{
        return queues.indexOf(bean)
    }

}
