package com.selreto.crazymusic

import android.app.Application
import android.content.Context
import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    /** Lets the app's own threads and the main looper run until the condition holds (at most 20 s). */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(50)
        }
    }

    /** Opens the full content, as the deferred app link of a campaign install would. */
    fun passContentGate() {
        app.getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE).edit().putBoolean("BASE_KEY2", true).commit()
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Runs block off the main thread, as Room wants, and waits for it. */
    fun <T> db(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }
}
