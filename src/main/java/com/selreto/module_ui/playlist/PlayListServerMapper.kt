/*
 * As an Rx map step, saves the raw server text under "playlist_" plus the repository's jsonName,
 * then parses it with parsePlayListDataServer.
 */
package com.selreto.module_ui.playlist

import com.selreto.module_database.module.module.MusicBean
import com.selreto.supermusic.writeTxt

import io.reactivex.rxjava3.functions.Function

class PlayListServerMapper(val repository: PlayListRepository) : Function<String, List<MusicBean>> {
    override fun apply(t: String): List<MusicBean> {
        t.writeTxt("playlist_" + repository.jsonName, repository.activity)
        return repository.parsePlayListDataServer(t)
    }
}
