/*
 * Carries a page number, starting at 1, and six text filters, each empty by default.
 */
package com.selreto.module_ui.movies.module

data class RequestBean (
    var page:Int = 1,
    var sort:String = "",
    var formality:String = "",
    var status:String = "",
    var country:String = "",
    var release:String = "",
    var category:String = "",
        )
