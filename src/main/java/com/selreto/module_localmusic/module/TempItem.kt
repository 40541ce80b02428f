/*
 * Holds one mutable row entry; every field has a default, so TempItem() gives an empty name.
 */
package com.selreto.module_localmusic.module

data class TempItem(var name: String = "", var numbers: String = "", var path: String = "", var type: Int = 0)
