/*
 * FolderBean holds one folder or album record, such as its name, thumbnail, local and network
 * counts, playlist id and network ownership fields, and can be passed between Android components
 * as a Parcelable. writeToParcel writes every field in declaration order, and
 * Creator.createFromParcel reads them back in that same order into the constructor. The nullable
 * thumbnail_type is sent as a presence flag followed by its value. The other nullable fields go
 * through writeString/readString, which can carry null.
 */
package com.selreto.module_database.module.folder

import android.os.Parcel
import android.os.Parcelable

data class FolderBean(

    /*文件夹名*/
    val folder_name: String = "",
    /*文件夹类型*/
    val folder_type: String = "",

    /*专辑缩略图链接*/
    var thumbnail: String? = "",
    /*专辑缩略图类型*/
    var thumbnail_type: Int? = 0,
    /*专辑缩略图本地路径*/
    var thumbnail_path: String? = "",
    /*专辑/文件夹   本地数量*/
    var count_local: String? = "",
    /*专辑/文件夹   网络数量*/
    var count_net: String? = "",

    /*专辑流行度*/
    val views: String = "",
    /*加入文件夹时间*/
    val mDate: String = "",

    /*歌单id*/
    val playlistId: String = "",
    /*网络数据归属类型*/
    val net_type: String = "",
    /*网络数据归属id*/
    val net_type_id: String = "",
    //区分一个id的 网络自带类型 是歌单 还是 专辑
    val net_type_category: String = "",

    var id: Int = 0

    ) : Parcelable {

    /**
     * Reads must match writeToParcel's order and count exactly, because moving or adding one read
     * or write shifts every field after it.
     */
    class Creator : Parcelable.Creator<FolderBean> {
        override fun createFromParcel(parcel: Parcel): FolderBean {
            return FolderBean(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            /*先读是否为 null 的标记, 非 0 时再读取数值*/
            if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                // A flag of 0 restores thumbnail_type as null, not as the constructor default of
                // 0.
                null
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        )
        }

        override fun newArray(size: Int): Array<FolderBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FolderBean> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(folder_name)
        parcel.writeString(folder_type)
        parcel.writeString(thumbnail)
        /*写入是否为 null 的标记, 非 null 时再写入数值*/
        if (thumbnail_type != null) {
            parcel.writeInt(1)
            // For example, thumbnail_type = 3 writes 1 and then 3, while null writes only 0, so
            // the reader takes one or two ints.
            parcel.writeInt(thumbnail_type!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(thumbnail_path)
        parcel.writeString(count_local)
        parcel.writeString(count_net)

        parcel.writeString(views)
        parcel.writeString(mDate)
        parcel.writeString(playlistId)
        parcel.writeString(net_type)
        parcel.writeString(net_type_id)
        parcel.writeString(net_type_category)

        // id goes last and is matched by the final readInt in createFromParcel.
        parcel.writeInt(id)

    }

    override fun describeContents(): Int {
        // 0 means the parcel holds no file descriptors.
        return 0
    }


}
