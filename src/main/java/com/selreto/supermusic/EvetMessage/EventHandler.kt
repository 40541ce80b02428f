/*
 * Callback type for the events that EventManager.sendEvent hands to each stored handler.
 */
package com.selreto.supermusic.EvetMessage

interface EventHandler<T> {
    fun eventChanged(event:T)
}
