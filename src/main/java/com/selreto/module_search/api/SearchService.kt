/*
 * Retrofit endpoint definitions for search requests against the service's "results" and "search"
 * paths. Each call suspends and returns the raw response body as a String inside a Response, so
 * parsing and checking the HTTP status are left to the caller. The two GET calls take their client
 * headers per call, while the POST call for further pages has them fixed in its annotation.
 */
package com.selreto.module_search.api

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 获取搜索相关
 */
interface SearchService {


    @GET("results?")
    suspend fun getSearchVideo(
        @Query("search_query") search_query: String,
        @Query("pbj") pbj: String,
        @Header("Connection") Connection: String,
        @Header("User-Agent") User_Agent: String,
        @Header("X-YouTube-Client-Name") X_YouTube_Client_Name: String,
        @Header("X-YouTube-Client-Version") X_YouTube_Client_Version: String

    ): Response<String>

    /**
     * Because search_query and sp are marked encoded, Retrofit inserts them as given without
     * percent-encoding, so the caller must pass them already encoded.
     */
    @GET("results?")
    suspend fun getSearchList(
        @Query(value = "search_query", encoded = true) search_query: String,
        @Query(value = "sp", encoded = true) sp: String,
        @Query(value = "pbj") pbj: String,
        @Header("Connection") Connection: String,
        @Header("User-Agent") User_Agent: String,
        @Header("X-YouTube-Client-Name") X_YouTube_Client_Name: String,
        @Header("X-YouTube-Client-Version") X_YouTube_Client_Version: String

    ): Response<String>

    @POST("search?")
    @Headers(
        "Connection: Keep-Alive",
        "Host:www.youtube.com",
        "User-Agent: Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0",
        "X-YouTube-Client-Name: 1",
        "X-YouTube-Client-Version: 2.20200214.04.00"
    )
    /**
     * The key goes in the query string, and the body is sent exactly as the caller built it.
     */
    suspend fun getSearchNextPager(@Query("key") key:String,@Body videoListPost: RequestBody): Response<String>
}
