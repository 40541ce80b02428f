/*
 * Application subclass that starts ARouter at launch, first switching on its debug mode and
 * logging when ImageUtil.isAppDebug() returns true.
 */
package com.selreto.crazymusic

import com.alibaba.android.arouter.launcher.ARouter
import com.selreto.supermusic.base.BaseApplication
import com.selreto.supermusic.utils.ImageUtil

class AppContext : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        if (ImageUtil.isAppDebug()) {
            ARouter.openDebug()   // 开启调试模式
            ARouter.openLog()     // 打印日志
        }
        ARouter.init(this)
    }
}
