/*
 * Declares folder record operations keyed by playlist id or row ids, with the folder list returned
 * as observable LiveData.
 */
package com.selreto.module_database.module.folder

import androidx.lifecycle.LiveData

interface FolderDao {

    fun ifLiked(playId: String): Int



    /*增加文件夹记录*/
    fun createFolder(folder: FolderBean)


    /*按 id 删除多条记录*/
    fun deleteFolder(ids: List<Int>)


    fun getFolderList(playId: String): LiveData<List<FolderBean>>
    fun isRepeated(playId: String): Int


    fun deleteFolderByPlayID(playId: String)


}
