/*
 * Dialog listener that, on confirmation, opens the system screen for granting this app the
 * draw-over-other-apps permission, started for a result with request code 444.
 */
package com.selreto.module_player.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.selreto.module_player.PermissionDialog

internal class StartPermissionListener(private val context: Context) : PermissionDialog.Listener {

    override fun onButtonClick(confirmed: Boolean) {
        if (confirmed) {
            // The cast throws if the listener was built with a context that is not an
            // AppCompatActivity.
            val activity = context as AppCompatActivity
            // The overlay settings action exists from API 23, so older devices get no screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.parse("package:" + activity.packageName)
                activity.startActivityForResult(intent, 444);
            }
        }
    }
}
