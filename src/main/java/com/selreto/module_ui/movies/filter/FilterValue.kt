/*
 * Pairs a filter option's displayed label with the value sent in a request.
 */
package com.selreto.module_ui.movies.filter

data class FilterValue(
    val uiValue:String,
    val requestValue:String
)
