package com.selreto.module_search

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.selreto.module_search.ModelFactory.ViewModelFactory
import com.selreto.module_search.api.SearchService
import com.selreto.module_search.data.SearchRepository
import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Enables injection of data sources.
 */
object Injection {

    /**
     * Creates an instance of [ViewModelProvider.Factory] that can be used to create
     * [ViewModel] instances
     */
    fun provideViewModelFactory(
        context: Context
    ): ViewModelProvider.Factory {

        val logging4 = HttpLoggingInterceptor()
        // BASIC logs only request and response lines, not headers or bodies.
        logging4.level = HttpLoggingInterceptor.Level.BASIC
        val httpClient4 = okhttp3.OkHttpClient.Builder().addInterceptor(logging4).build()
        val youtubeinterface = Retrofit.Builder()
            .baseUrl("https://www.youtube.com/")
            .client(httpClient4)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
        val youtubeapi = youtubeinterface.create(SearchService::class.java)


        val logging5 = HttpLoggingInterceptor()
        logging5.level = HttpLoggingInterceptor.Level.BASIC
        val httpClient5 = okhttp3.OkHttpClient.Builder().addInterceptor(logging5).build()
        // A separate base URL makes SearchService's relative paths resolve under youtubei/v1/ for
        // this client.
        val youtubeinterface1 = Retrofit.Builder()
            .baseUrl("https://www.youtube.com/youtubei/v1/")
            .client(httpClient5)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
        val youtubeRelated = youtubeinterface1.create(SearchService::class.java)

        // Both clients share the SearchService interface, and the repository picks which one
        // serves each call.
        return ViewModelFactory(SearchRepository(youtubeapi, youtubeRelated))
    }


}
