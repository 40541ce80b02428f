// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, a video renderer not served here): the
// player's callback.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onEnterFullscreen(String url, Object... objects);
}
