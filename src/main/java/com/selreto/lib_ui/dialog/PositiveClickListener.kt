/*
 * Closes the held create-folder dialog, then runs onPositive if one was given.
 */
package com.selreto.lib_ui.dialog

import android.view.View

class PositiveClickListener(
    private val createFolderDialog: CreateFolderDialog,
    private val onPositive: (() -> Unit)?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        createFolderDialog.dialog!!.dismiss()
        onPositive?.invoke()
    }
}
