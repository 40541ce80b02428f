// Stand-in for Facebook's AppLinkData (an attribution service, not rebuilt): it answers as for an
// install that came from no campaign, so no deferred app link is ever found.
package com.facebook.applinks

import android.content.Context

class AppLinkData private constructor() {

    interface CompletionHandler {
        fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?)
    }

    companion object {
        @JvmStatic
        fun fetchDeferredAppLinkData(context: Context, completionHandler: CompletionHandler) {
            completionHandler.onDeferredAppLinkDataFetched(null)
        }
    }
}
