/*
 * Delivers an event to every handler in the private list, in list order, on the caller's thread.
 */
package com.selreto.supermusic.EvetMessage

object EventManager {


    /**
     * instance of EventHandler<T>
     */
    private val list = mutableListOf<Any>()




    fun <Event> sendEvent(event: Event){
        list.forEach {

            (it as EventHandler<Event>).eventChanged(event)
        }
    }
}
