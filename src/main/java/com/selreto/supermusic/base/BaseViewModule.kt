package com.selreto.supermusic.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel

/**
 * base ViewModule
 */

open class BaseViewModule : ViewModel(), LifecycleObserver {
}
