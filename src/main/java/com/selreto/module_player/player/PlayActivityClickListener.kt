/*
 * Passes each click to the held PlayActivity by the branch fixed at construction; the clicked view
 * is ignored, and any branch other than 0 or 1 does nothing.
 */
package com.selreto.module_player.player

import android.content.pm.ActivityInfo
import android.util.Log
import android.view.View

class PlayActivityClickListener(private val branch: Int, private val activity: PlayActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(branch) {
            0 -> {
                // branch 0 toggles the controls, 1 locks the screen to portrait.
                Log.d("PlayActivity", "isControlViewShow click")
                activity.showOrHide()
            }
            1 -> {
                // The activity stays in portrait until some other code sets requestedOrientation
                // again.
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }
}
