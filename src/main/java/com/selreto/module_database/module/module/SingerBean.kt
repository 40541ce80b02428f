package com.selreto.module_database.module.module

import android.os.Parcel
import android.os.Parcelable

/**
 * A singer of the singer lists; total_plays is a number in text form.
 */
data class SingerBean(
        var name: String = "",
        var thumbnail: String = "",
        var total_plays: String = "",
        var isHot: Boolean? = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(thumbnail)
        parcel.writeString(total_plays)
        parcel.writeInt(if (isHot == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SingerBean> {
        override fun createFromParcel(parcel: Parcel): SingerBean {
            // Fields are read in the order writeToParcel wrote them
            return SingerBean(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() == 1)
        }

        override fun newArray(size: Int): Array<SingerBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingerBean> = Creator()
    }
}
