package com.selreto.supermusic

import android.widget.Toast

import com.selreto.supermusic.utils.ImageUtil

/**
 * Shows this text to the user in a short toast.
 */
fun String.showMessage() {
    Toast.makeText(ImageUtil.getContext(), this, Toast.LENGTH_SHORT).show()
}
