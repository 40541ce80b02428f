// Stand-in for AndroidAutoSize (me.jessyan.autosize, not served here): marks a screen that AutoSize
// leaves alone.
package me.jessyan.autosize.internal

interface CancelAdapt
