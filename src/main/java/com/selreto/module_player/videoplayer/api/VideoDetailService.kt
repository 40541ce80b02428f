/*
 * Retrofit endpoint that GETs the given name as a path segment with a trailing slash and emits the
 * response body as a string.
 */
package com.selreto.module_player.videoplayer.api

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface VideoDetailService {
    @GET("{name}/")
    fun getMovieDetail(@Path("name") name: String?): Observable<String?>?
}
