package com.selreto.lib_ui.dialog

import android.app.AlertDialog

/**
 * Holds the create-folder dialog that its click listeners dismiss.
 */
class CreateFolderDialog {

    /**
     * Must be assigned before any click arrives, because the listeners dismiss it through
     * dialog!!.
     */
    var dialog: AlertDialog? = null
}
