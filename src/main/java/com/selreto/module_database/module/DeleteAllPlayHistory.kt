/*
 * Forwards type unchanged to playHistoryDao.deleteAll; the call is skipped when that DAO is null.
 */
package com.selreto.module_database.module

suspend fun deleteAllPlayHistory(type: Int) {
    DBHelper.playHistoryDao?.deleteAll(type)
}
