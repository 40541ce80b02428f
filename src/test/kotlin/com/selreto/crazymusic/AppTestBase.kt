package com.selreto.crazymusic

import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric makes a new Application for each test while ARouter keeps its state in statics: it is
 * reset after each test so that the next Application initialises it again.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    init {
        LocalServer.ensureRunning()
    }

    @After
    fun resetRouter() {
        ARouter.getInstance().destroy()
        LogisticsCenter.suspend()
    }

    /** Runs the main looper until it is idle, as a user who waits would see it. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
