// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, a video renderer not served here): it
// keeps the URL and title it is given and a playing state, and decodes nothing.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYVideoPlayer extends FrameLayout {
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final TextView titleTextView;
    private String url;
    private String title;
    private boolean playing;
    private boolean touchWiget, rotateViewAuto, lockLand, showFullAnimation, needLockFull;
    private VideoAllCallBack videoAllCallBack;
    private LockClickListener lockClickListener;

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xFFFFFFFF);
        backButton = new ImageView(context);
        fullscreenButton = new ImageView(context);
        // Only the title is added, so the back and full-screen buttons never appear on screen,
        // unlike GSYVideoPlayer, whose own layout shows them.
        addView(titleTextView);
    }

    /** Keeps the URL and title to play; answers whether there is a URL. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
        playing = false;
        return url != null;
    }

    /** Starts playing the URL that setUp kept, when there is one. */
    public void startPlayLogic() {
        // This stub only sets the flag and opens no stream, whereas GSYVideoPlayer starts loading
        // and playing the URL here.
        playing = url != null && !url.isEmpty();
    }

    public boolean isInPlayingState() { return playing; }
    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public GSYVideoPlayer getCurrentPlayer() { return this; }
    public ImageView getBackButton() { return backButton; }
    public ImageView getFullscreenButton() { return fullscreenButton; }
    public TextView getTitleTextView() { return titleTextView; }
    /** Shows the given view (the cover) until playing starts. */
    public void setThumbImageView(android.view.View view) {
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    public void setIsTouchWiget(boolean touchWiget) { this.touchWiget = touchWiget; }
    public boolean isRotateViewAuto() { return rotateViewAuto; }
    public void setRotateViewAuto(boolean rotateViewAuto) { this.rotateViewAuto = rotateViewAuto; }
    public boolean isLockLand() { return lockLand; }
    public void setLockLand(boolean lockLand) { this.lockLand = lockLand; }
    public boolean isShowFullAnimation() { return showFullAnimation; }
    public void setShowFullAnimation(boolean showFullAnimation) { this.showFullAnimation = showFullAnimation; }
    public boolean isNeedLockFull() { return needLockFull; }
    public void setNeedLockFull(boolean needLockFull) { this.needLockFull = needLockFull; }
    /**
     * Both the callback and the lock listener are kept but never called here, unlike the library.
     */
    public void setVideoAllCallBack(VideoAllCallBack callBack) { this.videoAllCallBack = callBack; }
    public VideoAllCallBack getVideoAllCallBack() { return videoAllCallBack; }
    public void setLockClickListener(LockClickListener listener) { this.lockClickListener = listener; }
}
