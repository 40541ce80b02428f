/*
 * Closes the create-folder dialog, then passes the entered text to onNameEntered unless it is
 * empty.
 */
package com.selreto.lib_ui.dialog

import android.view.View
import android.widget.TextView

class NameEnteredClickListener(
    private val createFolderDialog: CreateFolderDialog,
    private val etName: TextView,
    private val onNameEntered: ((String) -> Unit)?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        createFolderDialog.dialog!!.dismiss()
        val name: String = etName.getEditableText().toString()
        // Text of only spaces still passes; only zero length is rejected.
        if (name.isNotEmpty()) {
            onNameEntered?.invoke(name)
        }
    }
}
