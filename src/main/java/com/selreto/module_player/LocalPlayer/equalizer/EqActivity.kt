/*
 * Shows the equalizer screen. It makes the status and navigation bars translucent, then puts an
 * EqualizerFragment into eqFrame. The fragment gets the shared queue's audio session and the
 * theme's skin_startColor.
 */
package com.selreto.module_player.LocalPlayer.equalizer

import android.os.Bundle
import android.util.TypedValue
import android.view.Window
import android.view.WindowManager

import com.selreto.crazymusic.R
import com.selreto.module_player.LocalPlayer.LocalQueueLab
import com.selreto.supermusic.base.BaseActivity

/**
 * EQ screen entry point for LOCAL player mode.
 *
 * Uses EqualizerFragment for the EQ UI.
 */
class EqActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eq)

        val window: Window = this.window
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        val lab = LocalQueueLab.queueLab
        // A newly created queue holder reports sessionID 0, which is also the fallback here.
        var sessionId = lab?.sessionID ?: 0

        val typedValue = TypedValue()
        this.theme.resolveAttribute(R.attr.skin_startColor, typedValue, true)
        // The color is stored on the class before the fragment below is built.
        EqualizerFragment.themeColor = typedValue.data

        val target = EqualizerFragment()
        val bundle = Bundle()
        // The session ID is set as a property; the bundle passed as arguments stays empty.
        target.audioSessionId = sessionId
        target.setArguments(bundle)

        supportFragmentManager.beginTransaction().replace(R.id.eqFrame, target).commit()
    }
}
