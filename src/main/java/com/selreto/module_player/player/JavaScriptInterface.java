/*
 * Receives calls from the player page's script through the WebView bridge and reposts each one as
 * an EventBus event, turning playback state, errors, readiness and time ticks into StateEvent or
 * TimeEvent objects. Bridge calls arrive on a WebView background thread, so subscribers run there
 * unless they choose another thread mode.
 */
package com.selreto.module_player.player;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.selreto.module_player.bus.StateEvent;
import com.selreto.module_player.bus.TimeEvent;

import org.greenrobot.eventbus.EventBus;

public class JavaScriptInterface  {

    @JavascriptInterface
    public void onCurrentTimeChanged(String current,String total){
        EventBus.getDefault().post(new TimeEvent(current,total));
    }

    @JavascriptInterface
    public void onPlayerError(String errorCode){
        // Every error code collapses to the same state, "9", which lies outside the forwarded
        // state set.
        EventBus.getDefault().post(new StateEvent("9"));
    }

    @JavascriptInterface
    public void onPlayerStateChanged(String state){
        // Only the listed codes are reposted; any other value is dropped without notice.
        switch (state){
            case "-1":
                EventBus.getDefault().post(new StateEvent("-1"));
                break;
            case "0":
                EventBus.getDefault().post(new StateEvent("0"));
                break;
            case "1":
                EventBus.getDefault().post(new StateEvent("1"));
                break;
            case "2":
                EventBus.getDefault().post(new StateEvent("2"));
                break;
            case "3":
                EventBus.getDefault().post(new StateEvent("3"));
                break;
            case "5":
                EventBus.getDefault().post(new StateEvent("5"));
                break;
        }
    }

    @JavascriptInterface
    public void onPlayerReady(){
        Log.d("JavaScriptInterface", "onPlayerReady: ");
        EventBus.getDefault().post(new StateEvent("10"));
    }
}
