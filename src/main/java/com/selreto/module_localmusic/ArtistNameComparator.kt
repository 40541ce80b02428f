/*
 * Orders rows by name with case-sensitive String.compareTo; when either name is null it returns
 * -1.
 */
package com.selreto.module_localmusic

import com.selreto.module_localmusic.module.TempItem

object ArtistNameComparator : Comparator<TempItem> {
    override fun compare(o1: TempItem, o2: TempItem): Int {
        return if (o1.name != null && o2.name != null) {
            o1.name!!.compareTo(o2.name!!)
        } else -1
    }
}
