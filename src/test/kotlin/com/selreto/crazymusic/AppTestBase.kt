package com.selreto.crazymusic

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.selreto.module_database.module.AppBase
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.folder.FolderBean
import com.selreto.module_database.module.folder.FolderItemBean
import com.selreto.module_database.module.module.MusicBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * The screen is tall, so that lists lay out all their rows. Robolectric makes a new Application
 * for each test while ARouter keeps its state in statics: it is reset after each test so that the
 * next Application initialises it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
abstract class AppTestBase {

    init {
        LocalServer.ensureRunning()
    }

    /** Each test starts from an empty database (the app's Room instance lives as long as the JVM) and cache. */
    @Before
    fun emptyStorage() {
        db { AppBase.getInstance(app).clearAllTables() }
        app.externalCacheDir?.listFiles()?.forEach { it.delete() }
    }

    /**
     * Ends every activity that the test left open, so that its observers of the app's database
     * (which lives as long as the JVM) stop reacting to what later tests store.
     */
    @After
    fun closeActivities() {
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        listOf(Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.STOPPED, Stage.CREATED).forEach { stage ->
            monitor.getActivitiesInStage(stage).forEach { activity ->
                if (stage == Stage.RESUMED) instrumentation.callActivityOnPause(activity)
                if (stage == Stage.RESUMED || stage == Stage.PAUSED || stage == Stage.STARTED) instrumentation.callActivityOnStop(activity)
                instrumentation.callActivityOnDestroy(activity)
            }
        }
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

    /** Types query into a search box and presses the keyboard's search key. */
    fun search(box: TextView, query: String) {
        box.setText(query)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
    }

    /** Opens the full content, as the deferred app link of a campaign install would. */
    fun passContentGate() {
        app.getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE).edit().putBoolean("BASE_KEY2", true).commit()
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Every text under view, shown or not, for the rows that lists have bound. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs block off the main thread, as Room wants, and waits for it. */
    fun <T> db(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** The first column of the first row that sql finds in the app's database. */
    fun count(sql: String): Int = db {
        AppBase.getInstance(app)!!.openHelper.readableDatabase.query(sql).use { it.moveToFirst(); it.getInt(0) }
    }

    /** A playlist of the user's own holding songs, as "Add to playlist" saves them, one after the other. */
    fun userPlaylist(name: String, songs: List<MusicBean>): FolderBean {
        db { DBHelper.createFolder(FolderBean(name, "user", null, 1, mDate = System.currentTimeMillis().toString())) }
        val folder = FolderBean(name, "user", id = count("select id from folder where f_name = '$name'"))
        db {
            songs.forEachIndexed { added, it ->
                DBHelper.addMusicToPlaylist(folder, FolderItemBean(it.mTitle, "", added.toString(), "", "", "", it.mViewCount,
                    it.mChannelTitle, "", folder.id, it.mVideoId, it.mDuration, "", "", "", ""))
            }
        }
        return folder
    }
}
