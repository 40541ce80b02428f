/*
 * Retrofit interface whose two calls each return the raw response body as a single-item string
 * Observable. One posts a caller-built request body to browse, and the other runs a GET search on
 * results.
 */
package com.selreto.module_ui.playlist

import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PlayListMoreService {
    /**
     * The request body is sent exactly as built by the caller, and key goes in the query string.
     */
    @POST("browse?")
    fun getOtherPage(@Query("key") key: String, @Body rawBody: RequestBody): Observable<String>

    @GET("results?")
    fun getSearchKey(
        @Query("search_query") value: String
    ): Observable<String>

}
