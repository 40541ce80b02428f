/*
 * Retrofit interface that fetches a named file under ytapi/ and returns its raw body as a string.
 */
package com.selreto.module_ui.playlist

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface PlayListServerService {
    @GET("ytapi/{path}")
    fun getPlayList(
        @Path(value = "path") path: String
    ): Observable<String>
}
