// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, a video renderer not served here): the
// base of a detail screen with a player; full screen hands the player to onEnterFullscreen.
package com.shuyu.gsyvideoplayer;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends GSYVideoPlayer> extends AppCompatActivity implements VideoAllCallBack {
    protected OrientationUtils orientationUtils;

    public abstract T getGSYVideoPlayer();

    public abstract boolean getDetailOrientationRotateAuto();

    public abstract void clickForFullScreen();

    public void showFull() {
        T player = getGSYVideoPlayer();
        onEnterFullscreen(player.getUrl(), player.getTitle(), player);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {}
}
