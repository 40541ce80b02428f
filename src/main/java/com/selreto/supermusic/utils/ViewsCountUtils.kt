/*
 * Formats a count with a metric suffix and at most one decimal place, truncating rather than
 * rounding. For example, 1234 becomes 1.2k, 1000 becomes 1k and 15,600 becomes 15k.
 */
package com.selreto.supermusic.utils

import java.util.NavigableMap
import java.util.TreeMap

object ViewsCountUtils {

    private val suffixes: NavigableMap<Long, String>

    init {
        suffixes = TreeMap()
        suffixes.put(1000L, "k")
        suffixes.put(1000000L, "M")
        suffixes.put(1000000000L, "G")
        suffixes.put(1000000000000L, "T")
        suffixes.put(1000000000000000L, "P")
        suffixes.put(1000000000000000000L, "E")
    }

    fun getVideoViewsFormat(count: Long): String? {
        // Long.MIN_VALUE cannot be negated, so it is formatted as MIN_VALUE + 1.
        if (count == Long.MIN_VALUE) return getVideoViewsFormat(Long.MIN_VALUE + 1)
        if (count < 0) return "-" + getVideoViewsFormat(-count)
        if (count < 1000) return count.toString()

        // floorEntry picks the largest threshold not above count; since count is at least 1000
        // here, it cannot be null.
        val e = suffixes.floorEntry(count)
        val divideBy = e.key
        val suffix = e.value

        // Keeps one digit past the unit, so 1,999 / 100 = 19 and the result is 1.9k.
        val truncated = count / (divideBy / 10)

        val result: String

        // The decimal is shown only below ten units and only when it is nonzero; 10 gives "1", not
        // "1.0".
        if (truncated < 100 && truncated / 10.0 != (truncated / 10).toDouble()) {
            result = "" + truncated / 10.0
        } else {
            result = "" + truncated / 10
        }

        return result + suffix
    }
}
