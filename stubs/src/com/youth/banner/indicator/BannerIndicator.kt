// The banner library's indicator that the served banner 2.2.2 lacks: a row of circles, one per page.
package com.youth.banner.indicator

import android.content.Context

class BannerIndicator(context: Context) : CircleIndicator(context)
