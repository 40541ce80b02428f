package com.selreto.module_database.module.module

import android.os.Parcel
import android.os.Parcelable

/**
 * An online playlist: the asset lists (genres, rankings), the backend and YouTube playlists.
 */
data class PlaylistBean(
        var title: String = "",
        var thumbnail: String = "",
        var playlistId: String = "",
        var views: String? = null,
        var description: String? = null,
        var id: String? = null,
        var count: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(title, thumbnail, playlistId, views, description, id, count).forEach { parcel.writeString(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PlaylistBean> {
        override fun createFromParcel(parcel: Parcel): PlaylistBean {
            // Fields are read in the order writeToParcel wrote them
            return PlaylistBean(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PlaylistBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaylistBean> = Creator()
    }
}
