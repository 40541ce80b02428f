/*
 * Event payload type; message is only a constructor parameter, not a stored property.
 */
package com.selreto.supermusic.EvetMessage

class EventMessage(message:String) {

}
