/*
 * Holds no members; FolderPlaylistActivity hands an instance to FolderItemViewModelFactory.
 */
package com.selreto.module_ui.me.favoritevideo

class FolderItemRepository {


}
