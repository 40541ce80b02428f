/*
 * Builds the search feature's ViewModel factory by wiring two Retrofit clients into one
 * SearchRepository. Each client has its own OkHttp instance with basic logging, the RxJava3 call
 * adapter and the scalars converter, so SearchService calls return raw response strings as Rx
 * types. Both clients share the SearchService interface but resolve paths against different base
 * URLs: the site root and its youtubei v1 API path.
 */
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

        val apiLogging = HttpLoggingInterceptor()
        // BASIC logs only the request and response lines, not headers or bodies.
        apiLogging.level = HttpLoggingInterceptor.Level.BASIC
        val apiClient = okhttp3.OkHttpClient.Builder().addInterceptor(apiLogging).build()
        val apiRetrofit = Retrofit.Builder()
            .baseUrl("https://www.youtube.com/")
            .client(apiClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
        val youtubeapi = apiRetrofit.create(SearchService::class.java)


        val relatedLogging = HttpLoggingInterceptor()
        relatedLogging.level = HttpLoggingInterceptor.Level.BASIC
        val relatedClient = okhttp3.OkHttpClient.Builder().addInterceptor(relatedLogging).build()
        // Retrofit needs the base URL to end with a slash; relative paths in SearchService resolve
        // beneath this deeper prefix.
        val relatedRetrofit = Retrofit.Builder()
            .baseUrl("https://www.youtube.com/youtubei/v1/")
            .client(relatedClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
        val youtubeRelated = relatedRetrofit.create(SearchService::class.java)

        // Each call builds fresh clients and a new repository, so separate factories never share
        // network state.
        return ViewModelFactory(SearchRepository(youtubeapi, youtubeRelated))
    }


}
