/*
 * Builds ViewModel factories for several UI screens by wiring each repository to its data source:
 * Retrofit services for the network-backed lists and a database DAO for folders. Each network
 * factory call creates fresh OkHttp clients and Retrofit instances. Each of these has BASIC
 * logging, an RxJava3 call adapter and a scalars converter, so service methods can return Rx types
 * carrying raw string bodies. Nothing network-related is cached between calls, whereas the folder
 * repository is kept as a single shared instance once created.
 */
package com.selreto.module_ui

import android.app.Activity
import android.content.Context

import androidx.lifecycle.ViewModelProvider

import com.selreto.module_database.module.AppBase
import com.selreto.module_ui.me.favoritevideo.FolderRepository
import com.selreto.module_ui.me.favoritevideo.FolderViewModelFactory
import com.selreto.module_ui.music.singer.SearchListFirstRepository
import com.selreto.module_ui.music.singer.SearchListFirstViewModelFactory
import com.selreto.module_ui.music.topnearby_recommend.TopVideoListRepository
import com.selreto.module_ui.music.topnearby_recommend.TopVideoListService
import com.selreto.module_ui.music.topnearby_recommend.TopVideoListViewModelFactory
import com.selreto.module_ui.playlist.PlayListMoreService
import com.selreto.module_ui.playlist.PlayListRepository
import com.selreto.module_ui.playlist.PlayListServerService
import com.selreto.module_ui.playlist.PlayListService
import com.selreto.module_ui.playlist.PlayListViewModelFactory

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object Injection {

    /**
     * The playlist repository needs three services, each on its own client and base URL:
     * PlayListService on the site root, PlayListMoreService under the API path, and
     * PlayListServerService on a separate backend host.
     */
    fun playListViewModelFactory(activity: Activity): ViewModelProvider.Factory {
        // BASIC logs only the request and response lines, not headers or bodies.
        val level = HttpLoggingInterceptor.Level.BASIC
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = level
        val okHttpBuilder = OkHttpClient.Builder().addInterceptor(interceptor)
        val ok: OkHttpClient = okHttpBuilder.build()
        // Retrofit requires the base URL to end with a slash, and service paths are resolved
        // relative to it. Changing the trailing segment would change every request URL for that
        // service.
        val retrofit = Retrofit.Builder()
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(ok)
            .baseUrl("https://www.youtube.com/")
            .build()
        val service = retrofit.create(PlayListService::class.java)

        val levelList = HttpLoggingInterceptor.Level.BASIC
        val interceptorList = HttpLoggingInterceptor()
        interceptorList.level = levelList
        val okHttpBuilderList = OkHttpClient.Builder().addInterceptor(interceptorList)
        val okList: OkHttpClient = okHttpBuilderList.build()
        val retrofitList = Retrofit.Builder()
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(okList)
            .baseUrl("https://www.youtube.com/youtubei/v1/")
            .build()
        val serviceList = retrofitList.create(PlayListMoreService::class.java)

        val levelServer = HttpLoggingInterceptor.Level.BASIC
        val interceptorServer = HttpLoggingInterceptor()
        interceptorServer.level = levelServer
        val okHttpBuilderServer = OkHttpClient.Builder().addInterceptor(interceptorServer)
        val okServer: OkHttpClient = okHttpBuilderServer.build()
        val retrofitServer = Retrofit.Builder()
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(okServer)
            .baseUrl("https://api.backend.example/")
            .build()
        val serviceServer = retrofitServer.create(PlayListServerService::class.java)

        // The activity goes into the repository together with the three services.
        val repository = PlayListRepository(service, serviceList, serviceServer, activity)

        return PlayListViewModelFactory(repository)
    }

    fun provideFolderListViewRepository(context: Context): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if getInstance yields no database.
        val database = AppBase.getInstance(context)
        val dao = database!!.foldDao()
        // Lazily create the shared repository, double-checked under the companion's lock
        val repo = FolderRepository.instance ?: synchronized(FolderRepository) {
            // Once set, the instance is reused on every later call, and the dao fetched on those
            // calls is ignored.
            FolderRepository.instance ?: FolderRepository(dao).also { FolderRepository.instance = it }
        }
        return FolderViewModelFactory(repo)

    }

    /**
     * Uses the same root host and PlayListService interface as the first playlist service, but on
     * its own client and without the activity or the other two services.
     */
    fun searchListFirstViewModelFactory(): ViewModelProvider.Factory {
        val levelList = HttpLoggingInterceptor.Level.BASIC
        val interceptorList = HttpLoggingInterceptor()
        interceptorList.level = levelList
        val okHttpBuilderList = OkHttpClient.Builder().addInterceptor(interceptorList)
        val okList: OkHttpClient = okHttpBuilderList.build()
        val retrofitList = Retrofit.Builder()
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(okList)
            .baseUrl("https://www.youtube.com/")
            .build()
        val serviceList = retrofitList.create(PlayListService::class.java)
        val repository = SearchListFirstRepository(serviceList)
        return SearchListFirstViewModelFactory(repository)
    }

    /**
     * Chart data uses a separate charts host and its own TopVideoListService, again on a fresh
     * client.
     */
    fun topVideoListViewModelFactory(): ViewModelProvider.Factory {
        val levelList = HttpLoggingInterceptor.Level.BASIC
        val interceptorList = HttpLoggingInterceptor()
        interceptorList.level = levelList
        val okHttpBuilderList = OkHttpClient.Builder().addInterceptor(interceptorList)
        val okList: OkHttpClient = okHttpBuilderList.build()
        val retrofitList = Retrofit.Builder()
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(okList)
            .baseUrl("https://charts.youtube.com/youtubei/v1/")
            .build()
        val serviceList = retrofitList.create(TopVideoListService::class.java)
        val repository = TopVideoListRepository(serviceList)
        return TopVideoListViewModelFactory(repository)
    }


}
