/*
 * Declares no members; the factory passes an instance into the view model.
 */
package com.selreto.module_ui.movies.history

class MovieHistoryRepository {
}
