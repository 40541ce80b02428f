/*
 * Click listener that removes the service's warning dialog view from the window manager.
 */
package com.selreto.module_player.player

import android.view.View

internal class WarningDialogCloseListener(private val ytService: YTService) : View.OnClickListener {


    override fun onClick(v: View) {
        ytService.mWindowManager!!.removeView(ytService.mWarningDialog)
    }
}
