/*
 * Event carrying a player state code as a string; JavaScriptInterface posts it.
 */
package com.selreto.module_player.bus;

public class StateEvent {

    public String state;

    public StateEvent(String state){
        this.state=state;
    }
}
