/*
 * Forwards idList, even an empty one, to folderDao.deleteFolder; skipped when the DAO is null.
 */
package com.selreto.module_database.module

suspend fun deleteFolder(idList: List<Int>) {
    DBHelper.folderDao?.deleteFolder(idList)
}
