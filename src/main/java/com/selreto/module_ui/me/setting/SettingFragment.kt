/*
 * Builds the settings list: initview attaches a click handler to each row for rating the app,
 * picking a theme, opening the sleep timer, choosing the small player size, sharing the app and
 * showing the privacy policy. The theme and size choices go to shared preferences. The theme
 * dialog saves only on confirm and then recreates the activity, while the size dialog saves on
 * every tap. initview must run once the fragment's view exists, since every handler is attached
 * through requireView.
 */
package com.selreto.module_ui.me.setting

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.RelativeLayout

import com.selreto.crazymusic.R
import com.selreto.lib_ui.config.Const
import com.selreto.module_player.PlayerSuperSp
import com.selreto.module_player.sleepdialog.SleepDialog
import com.selreto.supermusic.base.BaseFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * 设置, 支持设置定时关闭，选择播放器大小
 */
class SettingFragment : BaseFragment() {
    /**
     * Log tag used by the rate and size handlers.
     */
    var TAG = "SettingFragment"

    override fun setLayoutResourceID() = R.layout.fragment_u_i_setting

    override fun setUpData() {

    }

    override fun initview() {

        // rate us
        requireView().findViewById<RelativeLayout>(R.id.rate_us).setOnClickListener {
            val activity = requireActivity()
            val appPackageName = activity.packageName
            Log.d(TAG, "appPackageName : $appPackageName")
            try {
                val packageManager = activity.packageManager
                val intent =
                    packageManager.getLaunchIntentForPackage("com.android.vending")
                // Points the intent at the Play Store's URL handler activity so that it receives
                // the market link.
                val componentName = ComponentName(
                    "com.android.vending",
                    "com.google.android.finsky.activities.LaunchUrlHandlerActivity"
                )
                intent!!.component = componentName
                intent.data = Uri.parse("market://details?id=$appPackageName")
                activity.startActivity(intent)

            } catch (anfe: Exception) {
                // no Play Store app, fall back to the web page
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=${appPackageName}")
                    )
                )
            }
        }


        // theme choose
        requireView().findViewById<RelativeLayout>(R.id.theme).setOnClickListener {
            val config = requireActivity().getSharedPreferences("themes", Context.MODE_PRIVATE)
            // A missing key gives THEME_DEFAULT and any unknown id falls to index 0, so one item
            // is always checked.
            var style = config.getString("id", "THEME_DEFAULT") ?: ""
            val checkedItem = when (style) {
                "THEME_2" -> 1
                "THEME_3" -> 2
                "THEME_4" -> 3
                "THEME_5" -> 4
                else -> 0
            }
            // Holds the tapped item until confirm; cancelling drops it, so nothing is saved.
            var currentWhich = checkedItem
            val mStyleDialog = MaterialAlertDialogBuilder(requireActivity())
            mStyleDialog.setTitle(R.string.choose_style)
            mStyleDialog.setSingleChoiceItems(R.array.theme_style, checkedItem) { _, which ->
                currentWhich = which
            }
            mStyleDialog.setPositiveButton(R.string.dialog_confirm) { _, _ ->
                style = when (currentWhich) {
                    1 -> "THEME_2"
                    2 -> "THEME_3"
                    3 -> "THEME_4"
                    4 -> "THEME_5"
                    else -> "THEME_DEFAULT"
                }
                requireActivity().getSharedPreferences("themes", Context.MODE_PRIVATE).edit()
                    .putString("id", style).apply()
                // Recreating rebuilds the activity and this fragment's views; SettingActivity then
                // keeps the restored fragment instead of adding another.
                requireActivity().recreate()
            }
            mStyleDialog.setNegativeButton(R.string.dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            mStyleDialog.show()
        }


        //sleep timer
        requireView().findViewById<RelativeLayout>(R.id.sleep).setOnClickListener {
            startActivity(Intent(requireActivity(), SleepDialog::class.java))
        }


        // select size
        requireView().findViewById<RelativeLayout>(R.id.select_size).setOnClickListener {
            // Index 1 is preselected when the stored size matches none of the five values below.
            var currentMode = 1
            when (PlayerSuperSp.getSmallPlayerSize(requireActivity())) {
                10001 -> currentMode = 0
                11264 -> currentMode = 1
                160110 -> currentMode = 2
                210144 -> currentMode = 3
                260178 -> currentMode = 4
            }
            val mSizeDialog = MaterialAlertDialogBuilder(requireActivity())
            mSizeDialog.setTitle(R.string.choose_size)
            // Each tap maps the list index to a stored size value, e.g. index 3 to 210144, and
            // writes it at once.
            mSizeDialog.setSingleChoiceItems(R.array.pop_size, currentMode) { _, which ->
                val type = when (which) {
                    0 -> 10001
                    1 -> 11264
                    2 -> 160110
                    3 -> 210144
                    4 -> 260178
                    else -> 1
                }
                Log.d(TAG, "type: $type")
                // the choice is saved at once
                requireActivity().getSharedPreferences("SP_SMALL_PLAYER_FILE", Context.MODE_PRIVATE).edit()
                    .putInt("SP_SMALL_PLAYER_SIZE", type).apply()
            }
            // Both buttons just close the dialog; cancel does not undo a size already written by a
            // tap.
            mSizeDialog.setPositiveButton(R.string.dialog_confirm) { _, _ ->
            }
            mSizeDialog.setNegativeButton(R.string.dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            mSizeDialog.show()
        }


        // share app
        requireView().findViewById<RelativeLayout>(R.id.share_app).setOnClickListener {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            val shareBody =Const.SHARE_TEXT.toString()
            // The package name is appended right after the shared text, with no separator added
            // here.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + requireActivity().applicationContext.packageName)
            startActivity(Intent.createChooser(sharingIntent, "Share link using"))
        }


        // privacy policy
        requireView().findViewById<RelativeLayout>(R.id.privacy).setOnClickListener {
            // PrivacyActivity is started directly by class, not through its route path.
            startActivity(Intent(context, PrivacyActivity::class.java))
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

}
