/*
 * Declares the single charts request: a POST to browse with alt and key query parameters, a
 * caller-built RequestBody, and a fixed set of headers added to every call. The response is
 * delivered as an Observable of the raw body string.
 */
package com.selreto.module_ui.music.topnearby_recommend

import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface TopVideoListService {
    @Headers(
        "Host: charts.youtube.com",
        "User: Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:69.0) Gecko/20100101 Firefox/69.0",
        "Referer: https://charts.youtube.com/charts/TopVideos/us",
        "Content-Type: application/json",
        "Cookie: GPS=1; YSC=YOUR_YSC; PREF=f1=50000000; VISITOR_INFO1_LIVE=YOUR_VISITOR_INFO; _ga=YOUR_GA_ID; _gid=YOUR_GID; _gat=1"
    )
    @POST("browse?")
    fun getTopVideoList(
        @Query("alt") alt: String,
        @Query(value = "key", encoded = true) apiKey: String, @Body body: RequestBody
    ): Observable<String>
}
