/*
 * Forwards postId to favoriteVideoDao.deleteByID; the call is skipped when that DAO is null.
 */
package com.selreto.module_database.module

suspend fun deleteCollectVideoById(postId: String) {
    DBHelper.favoriteVideoDao?.deleteByID(postId)
}
