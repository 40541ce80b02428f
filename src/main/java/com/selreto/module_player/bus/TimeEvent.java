/*
 * Carries current and total play time as strings, posted by JavaScriptInterface on each tick.
 */
package com.selreto.module_player.bus;

public class TimeEvent {

    public String current;
    public String total;

    public TimeEvent(String current,String total){
        this.current=current;
        this.total=total;
    }
}
