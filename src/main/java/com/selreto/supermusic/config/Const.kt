/*
 * App-wide constants; APP_NAME is read from resources the first time Const is accessed.
 */
package com.selreto.supermusic.config

import com.selreto.crazymusic.R
import com.selreto.supermusic.utils.ImageUtil

object Const {

    val APP_NAME: String = ImageUtil.getContext().getString(R.string.app_name)
}
