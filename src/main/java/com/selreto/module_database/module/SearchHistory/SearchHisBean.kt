package com.selreto.module_database.module.SearchHistory

import androidx.room.ColumnInfo
import androidx.room.Entity

//搜索历史
@Entity(tableName = "search",primaryKeys = ["uid", "search_history"])
data class SearchHisBean(
    @ColumnInfo(name = "search_history")
    var search_history: String,
    @ColumnInfo(name = "uid")
    var uid: Int = 0

)
