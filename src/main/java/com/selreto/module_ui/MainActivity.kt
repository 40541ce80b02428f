package com.selreto.module_ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.applinks.AppLinkData
import com.fentelin.module_ad.AdmobInterstitial
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseToolbarActivity
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.folder.FolderBean
import com.selreto.module_player.bus.FBEvent
import com.selreto.module_ui.Fragment.MusicFragment
import com.selreto.module_ui.Fragment.RadioFragment
import com.selreto.module_ui.me.MyFragment
import com.selreto.module_ui.me.setting.SettingActivity
import com.selreto.module_ui.music.singer.SearchListFirstViewModel
import com.selreto.module_ui.music.topnearby_recommend.TopVideoListViewModel
import com.selreto.module_ui.notification.MusicUpdateReceiver
import com.selreto.module_ui.notification.NotiCountryMusicObserver
import com.selreto.module_ui.notification.NotiFavoriteMusicObserver
import com.selreto.module_ui.notification.NotiFavoriteSingerObserver
import com.selreto.module_ui.notification.NotiHistoryObserver
import com.selreto.module_ui.notification.NotiManager
import com.selreto.module_ui.notification.NotiPlaylistObserver
import com.selreto.module_ui.playlist.PlayListMoreService
import com.selreto.module_ui.playlist.PlayListViewModel
import com.selreto.supermusic.utils.ImageUtil
import com.selreto.supermusic.utils.SuperSp

import cn.refactor.lib.colordialog.PromptDialog

import com.alibaba.android.arouter.launcher.ARouter

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.IOException
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_u_i_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

@Route(path = "/super/ui")
class MainActivity : BaseToolbarActivity() {

    val TAG = "MainActivity"

    override fun setLayoutId(): Int {
        return R.layout.activity_u_i_main
    }

    override fun setListener() {

        //底部导航栏切换监听
        main_bottom_navigation_bar.menu.getItem(2).let {
            it.isVisible = false
        }

        main_bottom_navigation_bar.menu.getItem(1).let {
            it.isVisible = true
        }
        main_bottom_navigation_bar.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_music -> {
                    vp_main.currentItem = 0
                    setTitleText(R.string.main_music_title)
                    setSettingVisible(false)
                    setToolBarColorPrimary(false)
                    setSearchVisible(true)
                    iv_search.setOnClickListener { view ->
                        ARouter.getInstance()
                                .build("/module_search/ui/SearchActivity").navigation()
                    }
                    setToolBarItemColor(R.color.gray_33)

                }
                R.id.navigation_radio -> {
                    vp_main.currentItem = 1
                    setTitleText(R.string.main_radio)
                    setSettingVisible(false)
                    setToolBarColorPrimary(false)
                    setSearchVisible(true)
                    iv_search.setOnClickListener { view ->
                        ARouter.getInstance()
                                .build("/module_search/ui/SearchActivity").navigation()
                    }
                    setToolBarItemColor(R.color.gray_33)
                }
                R.id.navigation_movie -> {
                    vp_main.currentItem = 1
                    setTitleText(R.string.main_movie_title)
                    setSettingVisible(false)
                    setSearchVisible(true)
                    iv_search.setOnClickListener { view ->
                        ARouter.getInstance()
                                .build("/ui/SearchMovieActivity").navigation()
                    }
                    setToolBarColorPrimary(true)
                    setToolBarItemColor(R.color.white)
                }
                R.id.navigation_me -> {
                    vp_main.currentItem = 3
                    setTitleText(R.string.main_me_title)
                    setSettingVisible(true)
                    setSearchVisible(false)
                    setToolBarColorPrimary(true)
                    setToolBarItemColor(R.color.white)
                }
                else -> return@setOnNavigationItemSelectedListener false
            }
            true
        }

        iv_setting.setOnClickListener { view ->
            startActivity(Intent(this, SettingActivity::class.java))
        }

        val strCountry = resources.configuration.locale.country.toLowerCase(Locale.ROOT)

        val baseSP = ImageUtil.getContext().getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE)
        baseSP.edit().putString("BASE_KEY1", strCountry).apply()


    }

    override fun initView() {
        tv_center_title.visibility = View.GONE
        rl_back.visibility = View.GONE
        tv_left_title.visibility = View.VISIBLE
        setTitleText(R.string.main_music_title)
        main_bottom_navigation_bar.itemIconTintList = null

        CoroutineScope(Dispatchers.Main).launch {
            DBHelper.createFolder(
                FolderBean(
                    folder_name = "Favorites ♥", folder_type = "favorite", id = 1, mDate = System.currentTimeMillis().toString()
                )
            )
        }

    }

    fun initFragment() {
        spin_kit.visibility = View.GONE
        vp_main.visibility = View.VISIBLE
        main_bottom_navigation_bar.visibility = View.VISIBLE
        val fragments = listOf<Fragment>(
            MusicFragment(),
            RadioFragment(),
            MyFragment()
        )
        vp_main.offscreenPageLimit = 3
        vp_main.adapter = object :
            FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val logTime = ImageUtil.getContext().getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE).getBoolean(
            "BASE_KEY9", true
        )

        if (logTime && SuperSp.isFromFacebook()) {
            initFragment()
        } else {
            val handler = object : AppLinkData.CompletionHandler {
                override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
                    if (appLinkData != null) {
                        //查询到了来自facebook的标志
                        Log.d(TAG, "appLinkData != null")
                        try {
                            ImageUtil.getContext().getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE).edit().putBoolean("BASE_KEY2", true).apply()
                            try {
                                EventBus.getDefault().post(FBEvent())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } catch (e: Exception) {

                        }
                    }
                    Thread {
                        try {
                            Thread.sleep(1500L)
                            Log.d(TAG, "getShowRealContentTag:" + ImageUtil.getContext().getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE).getBoolean(
                                "BASE_KEY9", true
                            ))
                            Log.d(TAG, "isFromFacebook:" + SuperSp.isFromFacebook())
                            if (ImageUtil.getContext().getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE).getBoolean(
                                    "BASE_KEY9", true
                                ) && SuperSp.isFromFacebook()) {
                                runOnUiThread {
                                    initFragment()//正常地展示内容
                                }
                            } else {
                                ARouter.getInstance()
                                    .build("/localmusic/LocalMusicActivity").navigation()
                                finish()
                            }
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }.start()
                }
            }
            AppLinkData.fetchDeferredAppLinkData(this, handler)
        }

        val client = OkHttpClient()
        val url = "https://api.appupdate.example/api/appupdate/" + getString(R.string.app_name)
        val request = Request.Builder().url(url).build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {

            override fun onResponse(call: Call, response: okhttp3.Response) {
                if (response.isSuccessful) {
                    try {
                        val responseData = response.body!!.string()
                        val jsonObject = JSONObject(responseData)
                        val mVersionCode = jsonObject.getString("version_code")
                        val mRemarks = jsonObject.getString("Remarks")


                        val versionName = this@MainActivity.packageManager.getPackageInfo(
                            this@MainActivity.packageName,
                            0
                        ).versionName
                        val remoteVersion = mVersionCode.replace(".", "")
                        val localVersion = versionName.replace(".", "")
                        if (localVersion.toInt() < remoteVersion.toInt() && mRemarks.isNotEmpty()) {
                            runOnUiThread {
                                PromptDialog(this@MainActivity)
                                    .setDialogType(PromptDialog.DIALOG_TYPE_INFO)
                                    .setAnimationEnable(true)
                                    .setTitleText("Update reminder")
                                    .setContentText(mRemarks)
                                    .setPositiveListener(getString(R.string.dialog_confirm)) { dialog ->
                                        dialog.dismiss()
                                        // Open the store page of this app
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + this@MainActivity.packageName)
                                            )
                                        )
                                    }
                                    .show()
                            }
                        }
                        Log.i(TAG, "remote version :$remoteVersion")
                        Log.i(TAG, "local version :$localVersion")


                    } catch (e: org.json.JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            }

            override fun onFailure(call: Call, e: IOException) {
            }
        })

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        val httpClient =
            OkHttpClient.Builder().addInterceptor(logging)
                .build()
        val retrofit: Retrofit = Retrofit.Builder()
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .baseUrl("https://www.youtube.com/")
            .client(httpClient)
            .build()

        val mService_musicApi = retrofit.create(PlayListMoreService::class.java)
        val keyObservable = mService_musicApi.getSearchKey("bad")
        keyObservable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any?> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(value: Any?) {
                    val page = value as String?
                    // The key is looked for in the 200 characters after its name, or up to the page's
                    // end; a page without it leaves the stored key as it was.
                    if (page != null) try {
                        var key = page.substring(
                            page.indexOf("\"INNERTUBE_API_KEY\"", 0, false),
                            minOf(page.indexOf("\"INNERTUBE_API_KEY\"", 0, false) + 200, page.length)
                        )
                        key = key.substring(key.indexOf(":\"", 0, false) + 2, key.indexOf("\",", 0, false))
                        val baseSP = ImageUtil.getContext().getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE)
                        baseSP.edit().putString("BASE_KEY10", key).apply()
                    } catch (e: StringIndexOutOfBoundsException) {
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })

        val splashAdMobInterimInstance =
            AdmobInterstitial.getInstance(this)
        if (splashAdMobInterimInstance != null) {
            AdmobInterstitial.lastShowAdTimeStamp = System.currentTimeMillis()
        }

        NotiManager.topListViewModel =
            ViewModelProvider(
                this,
                Injection.topVideoListViewModelFactory()
            )[TopVideoListViewModel::class.java]

        NotiManager.searchFirstViewModel =
            ViewModelProvider(
                this,
                Injection.searchListFirstViewModelFactory()
            )[SearchListFirstViewModel::class.java]

        NotiManager.playlistViewModel =
            ViewModelProvider(
                this,
                Injection.playListViewModelFactory(this)
            )[PlayListViewModel::class.java]


        //initService all viewModelObserver
        DBHelper.getPlaylistHistory()?.observe(this, NotiHistoryObserver)
        DBHelper.favoriteSingerDao?.getAllFavoriteSinger()?.observe(this, NotiFavoriteSingerObserver)
        NotiManager.searchFirstViewModel?.searchListFirstResult?.observe(this, NotiPlaylistObserver)
        NotiManager.playlistViewModel?.playListResult?.observe(this, NotiFavoriteMusicObserver)
        NotiManager.topListViewModel?.topVideoListResult?.observe(this, NotiCountryMusicObserver)
        NotiManager.topListViewModel?.getTopVideoList(this)

        //定期刷新音乐推荐列表
        val mAlarmManager = (getSystemService(Context.ALARM_SERVICE)) as AlarmManager
        val i = Intent(this, MusicUpdateReceiver::class.java) //这是一个计划任务，当任务执行时会激下一行代码定义的receiver
        val pi = PendingIntent.getBroadcast(
            this,
            1234567,
            i,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = SystemClock.elapsedRealtime()
        calendar.add(Calendar.HOUR, 10)
        val mRepeatTime =
            calendar.timeInMillis
        val type: Int = AlarmManager.ELAPSED_REALTIME_WAKEUP
        //开启计划任务
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mAlarmManager.setExact(
                type,
                mRepeatTime,
                pi
            )
        } else {
            mAlarmManager.setExactAndAllowWhileIdle(type, mRepeatTime, pi)
        }


    }

    override fun onResume() {
        super.onResume()
        when (vp_main.currentItem) {
            0 -> {
                setTitleText(R.string.main_music_title)
                setSettingVisible(false)
                setToolBarColorPrimary(false)
                setSearchVisible(true)
                setToolBarItemColor(R.color.gray_33)
            }
            1 -> {
                setTitleText(R.string.main_radio)
                setSettingVisible(false)
                setToolBarColorPrimary(false)
                setSearchVisible(true)
                setToolBarItemColor(R.color.gray_33)
            }
            2 -> {
                setTitleText(R.string.main_me_title)
                setSettingVisible(true)
                setSearchVisible(false)
                setToolBarColorPrimary(true)
                setToolBarItemColor(R.color.white)
            }
        }
    }
}
