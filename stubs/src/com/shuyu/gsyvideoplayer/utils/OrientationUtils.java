// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): turns the screen with
// the player when enabled; the stand-in only keeps that switch.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private boolean enable = true;

    public OrientationUtils(Activity activity, GSYVideoPlayer player, Object options) {}

    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
}
