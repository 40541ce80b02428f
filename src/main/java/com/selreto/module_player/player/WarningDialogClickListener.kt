/*
 * Keeps a warning-dialog checkbox and the stored preference in step: branch 0 flips the box and
 * then saves it, and branch 1 saves the box's current state.
 */
package com.selreto.module_player.player

import android.view.View
import android.widget.CheckBox
import com.selreto.module_player.PlayerSuperSp

class WarningDialogClickListener(private val branch: Int, private val service: YTService, private val box: CheckBox) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(branch) {
            0 -> {
                box.isChecked = !box.isChecked
                PlayerSuperSp.setWarningDialog(service, box.isChecked)
            }
            1 -> PlayerSuperSp.setWarningDialog(service, box.isChecked)
        }
    }
}
