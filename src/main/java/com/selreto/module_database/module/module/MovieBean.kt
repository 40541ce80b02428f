/*
 * Holds one movie entry as five strings plus an integer type and turns it into an Android Parcel
 * and back. writeToParcel and Creator must stay in step, because a Parcel stores values by
 * position, not by name.
 */
package com.selreto.module_database.module.module

import android.os.Parcel
import android.os.Parcelable

data class MovieBean(


        var mTitle: String= "",
        var mThumbnails: String= "",
        var mMovieUrl: String= "",
        var mStatus: String=  "",
        var mEpisode: String=  "",
        var mType: Int= 1

) : Parcelable {


    /**
     * Writes the five strings first and the Int last; any added field must go in the same place
     * here and in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mTitle)
        parcel.writeString(mThumbnails)
        parcel.writeString(mMovieUrl)
        parcel.writeString(mStatus)
        parcel.writeString(mEpisode)
        parcel.writeInt(mType)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MovieBean> {
        /**
         * Each !! throws if the Parcel holds a null string there.
         */
        override fun createFromParcel(parcel: Parcel): MovieBean {
            // Fields are read in the order writeToParcel wrote them
            return MovieBean(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<MovieBean?> {
            return arrayOfNulls(size)
        }
    }



    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MovieBean> = Creator()
    }
}
