package com.selreto.module_database.module.module

import android.os.Parcel
import android.os.Parcelable

/**
 * A song stored on the device, as the media store lists it; duration is in milliseconds, size in bytes.
 */
class Song : Parcelable {
    var name: String? = null
    var singer: String = ""
    var path: String = ""
    var duration: Int = 0
    var size: Long = 0
    var id: Long = 0
    var albumId: Long = 0
    var albumName: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(singer)
        parcel.writeString(path)
        parcel.writeInt(duration)
        parcel.writeLong(size)
        parcel.writeLong(id)
        parcel.writeLong(albumId)
        parcel.writeString(albumName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Song> {
        override fun createFromParcel(parcel: Parcel): Song {
            // Fields are read in the order writeToParcel wrote them
            return Song().apply {
                name = parcel.readString()
                singer = parcel.readString()!!
                path = parcel.readString()!!
                duration = parcel.readInt()
                size = parcel.readLong()
                id = parcel.readLong()
                albumId = parcel.readLong()
                albumName = parcel.readString()
            }
        }

        override fun newArray(size: Int): Array<Song?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Song> = Creator()
    }
}
