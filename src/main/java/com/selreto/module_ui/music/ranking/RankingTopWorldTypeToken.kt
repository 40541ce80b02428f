/*
 * Captures List<PlaylistBean>? as a runtime type so Gson can parse charts.json.
 */
package com.selreto.module_ui.music.ranking

import com.selreto.module_database.module.module.PlaylistBean
import com.google.gson.reflect.TypeToken

class RankingTopWorldTypeToken : TypeToken<List<PlaylistBean>?>()
