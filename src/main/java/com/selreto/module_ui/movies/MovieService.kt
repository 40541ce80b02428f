/*
 * Declares the Retrofit calls for the site, each returning the raw response body as a String in an
 * Observable for the caller to parse. getMovies puts the page number in the path and sends each
 * filter field as a query parameter.
 */
package com.selreto.module_ui.movies

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Path
import retrofit2.http.Query

interface MovieService {
    @GET("search/{query}/page/{page}/")
    fun searchMovie(
        @Path("query") query: String,
        @Path("page") page: String
    ): Observable<String>


    @HTTP(
        method = "GET",
        path = "filter-movies/page/{page}/?"
    )
    fun getMovies(
        @Path("page") page: Int,
        @Query("sort") sort: String,
        @Query("formality") formality: String,
        @Query("status") status: String,
        @Query("country") country: String,
        @Query("release") release: String,
        @Query("category") category: String,
        @Query("_wp_http_referer") referer: String
    ): Observable<String>
}
