package com.selreto.module_database.module.module

import android.os.Parcel
import android.os.Parcelable

/**
 * A song of the online lists: a YouTube video with its title, thumbnail, channel and chart data.
 */
data class MusicBean(
        var mVideoId: String = "",
        var mTitle: String = "",
        var mThumbnails: String = "",
        var mChannelTitle: String = "",
        var mDuration: String = "",
        var mViewCount: String = "",
        var mPlaylistId: String = "",
        var mLastPlayTime: String = "",
        var mCurrentRanks: String = "",
        var mPreviousRanks: String = "",
        var mPeriodsOnChart: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(mVideoId, mTitle, mThumbnails, mChannelTitle, mDuration, mViewCount, mPlaylistId,
                mLastPlayTime, mCurrentRanks, mPreviousRanks, mPeriodsOnChart).forEach { parcel.writeString(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MusicBean> {
        override fun createFromParcel(parcel: Parcel): MusicBean {
            // Fields are read in the order writeToParcel wrote them
            val f = Array(11) { parcel.readString() ?: "" }
            return MusicBean(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10])
        }

        override fun newArray(size: Int): Array<MusicBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MusicBean> = Creator()
    }
}
