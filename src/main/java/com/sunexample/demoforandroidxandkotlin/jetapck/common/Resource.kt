package com.sunexample.demoforandroidxandkotlin.jetapck.common

/**
 * A loaded value with its state: the data when it came, the message when it failed.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?)
