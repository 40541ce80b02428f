package com.sunexample.demoforandroidxandkotlin.jetapck.common

/**
 * State of a Resource.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
