// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, a video renderer not served here): told
// when the user locks or unlocks the full-screen controls.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
