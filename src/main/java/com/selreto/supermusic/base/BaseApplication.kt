package com.selreto.supermusic.base

import android.app.Application

import com.selreto.supermusic.utils.ImageUtil

/**
 * Application base: makes the app context reachable through ImageUtil.context, which most classes read.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ImageUtil.context = this
    }
}
