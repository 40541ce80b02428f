/*
 * Builds and shows a dialog for naming a new folder. The created AlertDialog is stored in a
 * CreateFolderDialog before either button listener is made, so both listeners get that holder. A
 * name entered through the create button reaches a callback. That callback launches a coroutine on
 * the main dispatcher, which builds a FolderBean stamped with the current time and passes it to
 * DBHelper.createFolder. The cancel button gets an empty callback.
 */
package com.selreto.lib_ui.holder

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.TextView

import com.selreto.crazymusic.R
import com.selreto.lib_ui.dialog.CreateFolderDialog
import com.selreto.lib_ui.dialog.NameEnteredClickListener
import com.selreto.lib_ui.dialog.PositiveClickListener
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.DBUtils
import com.selreto.module_database.module.folder.FolderBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateFolderClickListener(val activity: Activity) : View.OnClickListener{

    override fun onClick(v: View?) {
        // add folder dialog
        val createFolderDialog = CreateFolderDialog()
        // R.style.Dialog supplies the dialog theme, and the inflated layout supplies the content.
        val builder = AlertDialog.Builder(activity, R.style.Dialog)
        val inflater = activity.layoutInflater
        // The view is inflated with a null parent because the dialog takes ownership of it through
        // setView.
        val dialogView = inflater.inflate(R.layout.dialog_u_i_create_playlist, null)
        builder.setView(dialogView)

        createFolderDialog.dialog = builder.create()

        // This must run after create(), because the window is reached through the built dialog.
        // The transparent background lets the layout's own background show.
        createFolderDialog.dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        val createBtn = dialogView.findViewById<TextView>(R.id.tv_create)
        val cancelBtn = dialogView.findViewById<TextView>(R.id.tv_cancel)
        val etName = dialogView.findViewById<TextView>(R.id.et_name)
        createBtn.setOnClickListener(NameEnteredClickListener(
            createFolderDialog,
            etName,
            { name ->
                CoroutineScope(Dispatchers.Main).launch {
                    // The creation time is stored as a string of epoch milliseconds, for example
                    // "1700000000000", rather than as a number.
                    val foldBean =
                        FolderBean(
                            name,
                            "user",
                            null,
                            DBUtils.THUMB_URL,
                            mDate = System.currentTimeMillis().toString()
                        )
                    DBHelper.createFolder(foldBean)
                }
            }
        ))
        cancelBtn.setOnClickListener(PositiveClickListener(
            createFolderDialog,
            {

            }
        ))
        // Shows the dialog that was assembled above, whose buttons are already wired.
        createFolderDialog.dialog!!.show()
    }
}
