/*
 * Captures List<PlaylistBean?>? so Gson parses top_region.json with its element type.
 */
package com.selreto.module_ui.music.ranking

import com.selreto.module_database.module.module.PlaylistBean
import com.google.gson.reflect.TypeToken

class TopRegionTypeToken : TypeToken<List<PlaylistBean?>?>()
