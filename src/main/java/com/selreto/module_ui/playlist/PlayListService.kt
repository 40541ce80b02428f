/*
 * Retrofit interface for fetching a playlist page or a search results page as a raw string. The
 * caller passes every header value on each call, so these requests have no fixed headers.
 */
package com.selreto.module_ui.playlist

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface PlayListService {
    /**
     * The list id and pbj become query parameters, and the four header values are sent as given.
     */
    @GET("playlist?")
    fun getPlayList(
        @Query("list") list: String,
        @Query("pbj") pbj: String,
        @Header("Connection") Connection: String,
        @Header("User-Agent") User_Agent: String,
        @Header("X-YouTube-Client-Name") X_YouTube_Client_Name: String,
        @Header("X-YouTube-Client-Version") X_YouTube_Client_Version: String
    ): Observable<String>

    /**
     * Because search_query and sp are marked encoded, Retrofit inserts them without escaping, so
     * the caller must percent-encode them first. The pbj parameter is still escaped.
     */
    @GET("results?")
    fun getSearchList(
        @Query(
            encoded = true,
            value = "search_query"
        ) value: String,
        @Query(encoded = true, value = "sp") sp: String,
        @Query("pbj") pbj: String,
        @Header("Connection") Connection: String,
        @Header("User-Agent") User_Agent: String,
        @Header("X-YouTube-Client-Name") X_YouTube_Client_Name: String,
        @Header("X-YouTube-Client-Version") X_YouTube_Client_Version: String
    ): Observable<String>
}
