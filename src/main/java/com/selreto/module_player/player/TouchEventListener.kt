/*
 * Lets the user drag the floating small player window, shows a close target while dragging, closes
 * the window when released over that target, and reopens PlayActivity on a tap. Each touch event
 * updates window layout params held by YTService and is then applied through its WindowManager.
 */
package com.selreto.module_player.player

import android.app.PendingIntent
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import com.selreto.module_player.bus.PowerEvent
import com.selreto.supermusic.utils.ScreenSize
import org.greenrobot.eventbus.EventBus

internal class TouchEventListener(private val ytService: YTService) : View.OnTouchListener {


    /**
     * Touch offsets inside the view; subtracting them from raw screen coordinates gives the
     * window's top-left position.
     */
    private var start_x = 0f
    private var start_y = 0f
    /**
     * Raw screen positions of press and release, compared to tell a tap from a drag.
     */
    private var init_x = 0f
    private var init_y = 0f
    private var final_x = 0f
    private var final_y = 0f


    override fun onTouch(view: View, event: MotionEvent): Boolean {

        // In power mode the first touch only posts PowerEvent and clears the flag, consuming the
        // touch without moving anything.
        if (YTService.POWER_MODE) {
            EventBus.getDefault().post(PowerEvent())
            YTService.POWER_MODE = false
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {

                start_x = event.x
                start_y = event.y

                init_x = event.rawX
                init_y = event.rawY
            }

            MotionEvent.ACTION_UP -> {
                final_x = event.rawX
                final_y = event.rawY

                // Alpha 0.5 is set during a move when the window reaches the close zone, so
                // releasing there closes it.
                if (ytService.mCloseLayout!!.alpha == 0.5f) ytService.closeWindow()

                ytService.mCloseLayout!!.visibility = View.INVISIBLE

                //check if moved
                if (Math.abs(init_x - final_x) < 7f && Math.abs(init_y - final_y) < 7f) {
                    //if the service is in small window, restore activity
                    if ("MIDDLE" != YTService.mCurrentSize) {
                        // Size is set to MIDDLE before views are removed, so later taps skip this
                        // branch until the size changes again.
                        YTService.mCurrentSize = "MIDDLE"

                        //remove views
                        ytService.removeViews()

                        val video = YTService.mCurrentVideo
                        if (video != null) {
                            val intent = Intent(ytService, PlayActivity::class.java)
                            intent.putExtra("ARG_VIDEO", video)
                            // A new-task flag is required to start an activity from a Service
                            // context; single-top reuses a PlayActivity already on top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            val pendingIntent = PendingIntent.getActivity(ytService, 0, intent, 0)
                            try {
                                pendingIntent.send()
                            } catch (e: PendingIntent.CanceledException) {
                                e.printStackTrace()
                            }

                        }
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // The close target appears once the finger travels 10 pixels or more on either
                // axis.
                if (Math.abs(init_x - event.rawX) >= 10f || Math.abs(init_y - event.rawY) >= 10f) ytService.mCloseLayout!!.visibility =
                    View.VISIBLE

                val x_cord = (event.rawX - start_x).toInt()
                val y_cord = (event.rawY - start_y).toInt()

                // Example: rawY 900, start_y 50, top height 200, status bar 60 gives y_cord 850
                // and yCoord 590.
                val yCoord = y_cord - (YTService.TOP_LAYOUT_HEIGHT + ScreenSize.STATUS_BAR_HEIGHT)

                // Fades the close target when the window's top, plus the status bar, passes screen
                // height minus player and close-layout heights.
                if (yCoord + ScreenSize.STATUS_BAR_HEIGHT > ScreenSize.SCREEN_HEIGHT - YTService.PLAYER_HEIGHT - YTService.CLOSE_LAYOUT_HEIGHT)
                    ytService.mCloseLayout!!.alpha = 0.5f
                else
                    ytService.mCloseLayout!!.alpha = 1f


                ytService.mParamsSmallContainer!!.x = x_cord
                ytService.mParamsSmallContainer!!.y = yCoord
            }
        }

        // Runs after every action, including down and up, applying the latest params.
        ytService.mWindowManager!!.updateViewLayout(ytService.mSmallContainer, ytService.mParamsSmallContainer)
        return true
    }


}
