/*
 * True when the DAO's count for postId is above zero; a null DAO throws NullPointerException.
 */
package com.selreto.module_database.module

suspend fun DBHelper.isCollectVideo(postId: String): Boolean =
    (favoriteVideoDao?.isCollected(postId) ?: throw NullPointerException()) > 0
