/*
 * An empty repository type that the collect view model's factory hands to each new view model.
 */
package com.selreto.module_ui.movies.collect

class CollectMovieRepository {
}
