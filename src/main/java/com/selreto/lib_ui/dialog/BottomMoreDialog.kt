/*
 * Shows a bottom-sheet action menu and forwards each tapped entry to a callback the caller sets,
 * then dismisses the sheet. Callers set the callback properties and visibility flags before the
 * view is created, because onViewCreated reads the flags once to show or hide entries, with
 * singleDelete applied last. onCreateDialog clears the sheet container's background when it is
 * shown, and onStart registers this fragment as click listener for every entry.
 */
package com.selreto.lib_ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.selreto.crazymusic.R
import com.selreto.supermusic.utils.ImageUtil
import com.selreto.supermusic.utils.SuperSp
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomMoreDialog : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Each callback may stay null; a tap on its entry then only dismisses the sheet.
     */
    var addToPlayList: (() -> Unit)? = null
    var playNext: (() -> Unit)? = null
    var playNow: (() -> Unit)? = null
    var delete: (() -> Unit)? = null
    var download: (() -> Unit)? = null

    /**
     * Toggles the add-to-playlist entry; like the other flags it is read only in onViewCreated, so
     * changing it later has no effect on the shown menu.
     */
    var containDeleteAddToList = true
    var containDelete = true
    /**
     * Takes effect only when SuperSp reports downloads enabled; otherwise the download entry keeps
     * the visibility the layout gives it.
     */
    var containDownload = false

    // when set, the menu shows only the delete entry
    var singleDelete = false

    /**
     * Ids not listed here are ignored; the delete branch closes through the Dialog object rather
     * than the fragment's dismiss().
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_add_to_playlist -> {
                addToPlayList?.invoke()
                dismiss()
            }
            R.id.ll_play_next -> {
                playNext?.invoke()
                dismiss()
            }
            R.id.ll_play_now -> {
                playNow?.invoke()
                dismiss()
            }
            R.id.ll_download -> {
                download?.invoke()
                dismiss()
            }
            R.id.ll_delete -> {
                delete?.invoke()
                dialog!!.dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = BottomSheetDialog(requireContext(), theme)
        // The container is looked up only after showing, and made transparent so only the inflated
        // layout's own background is visible.
        dialog.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundColor(
                Color.TRANSPARENT
            )
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.item_lib_u_i_bottom_more, container)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * view!! relies on onCreateView having returned a view; each restart sets the same listener
     * again.
     */
    override fun onStart() {
        super.onStart()
        view!!.findViewById<LinearLayout>(R.id.ll_add_to_playlist).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_play_next).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_play_now).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_delete).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_download).setOnClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        if (containDelete) {
            view.findViewById<LinearLayout>(R.id.ll_delete).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.ll_delete).visibility = View.GONE
        }

        if (containDeleteAddToList) {
            view.findViewById<LinearLayout>(R.id.ll_add_to_playlist).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.ll_add_to_playlist).visibility = View.GONE
        }

        if (SuperSp.isDownloadEnable(ImageUtil.getContext())) {
            if (containDownload) {
                view.findViewById<LinearLayout>(R.id.ll_download).visibility = View.VISIBLE
            } else {
                view.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
            }
        }

        // Runs last and overrides the flags above: with containDelete = false and singleDelete =
        // true, delete is first hidden, then shown again here.
        if (singleDelete) {
            view.findViewById<LinearLayout>(R.id.ll_add_to_playlist).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.ll_play_next).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.ll_play_now).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.ll_delete).visibility = View.VISIBLE
        }

    }


}
