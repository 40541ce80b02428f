/*
 * Holds an int array of attribute ids named CircularSeekBar inside a nested styleable object,
 * reached as R.styleable.CircularSeekBar.
 */
package com.selreto.module_player

object R {

    object styleable {
        @JvmField
        val CircularSeekBar = intArrayOf(
                2130968751,
                2130968752,
                2130968753,
                2130968754,
                2130968755,
                2130968756,
                2130968893,
                2130969113,
                2130969116,
                2130969137,
                2130969146,
                2130969180,
                2130969181,
                2130969182,
                2130969183,
                2130969184,
                2130969185,
                2130969186,
                2130969196,
                2130969342,
                2130969476
        )
    }
}
