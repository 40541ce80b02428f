/*
 * True when the DAO's count for title is above zero; a null DAO throws NullPointerException.
 */
package com.selreto.module_database.module

suspend fun DBHelper.movieInMovieHistory(title: String): Boolean =
    (movieHistoryDao?.isRepeated(title) ?: throw NullPointerException()) > 0
