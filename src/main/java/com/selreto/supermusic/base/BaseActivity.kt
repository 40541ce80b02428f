/*
 * Base activity that applies the theme saved in the "themes" preferences and records screen sizes
 * into ScreenSize during onCreate. On each resume it rereads the saved theme id and recreates
 * itself if the id has changed since onCreate. Subclasses get the themed style as long as they
 * call super.onCreate before setting their content.
 */
package com.selreto.supermusic.base

import android.content.Context
import android.graphics.Point
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.selreto.crazymusic.R
import com.selreto.supermusic.utils.ScreenSize

open class BaseActivity: AppCompatActivity() {


    /**
     * Theme id read in onCreate; onResume compares it with the stored value to decide whether to
     * rebuild.
     */
    lateinit var currentTheme: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sp = getSharedPreferences("themes", Context.MODE_PRIVATE)
        currentTheme = sp.getString("id", "THEME_DEFAULT") ?: ""
        // setTheme only affects views inflated after it, so this runs before subclasses set
        // content. Any unknown id, including an empty string, falls back to Theme_Default.
        when (currentTheme) {
            "THEME_DEFAULT" -> setTheme(R.style.Theme_Default)
            "THEME_2" -> setTheme(R.style.Theme_2)
            "THEME_3" -> setTheme(R.style.Theme_3)
            "THEME_4" -> setTheme(R.style.Theme_4)
            "THEME_5" -> setTheme(R.style.Theme_5)

            else -> setTheme(R.style.Theme_Default)
        }


        // Looks up the platform dimension by name, so other code can read STATUS_BAR_HEIGHT
        // without needing a view.
        var resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        ScreenSize.STATUS_BAR_HEIGHT = resources.getDimensionPixelSize(resourceId)
        resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        resources.getDimensionPixelSize(resourceId)

        val windowManager = getWindowManager()
        val display = windowManager.defaultDisplay
        val size = Point()
        // getSize fills the point with the default display's width and height in pixels.
        display.getSize(size)
        ScreenSize.SCREEN_WIDTH = size.x
        ScreenSize.SCREEN_HEIGHT = size.y

    }

    override fun onResume() {
        super.onResume()
       val sp = getSharedPreferences("themes", Context.MODE_PRIVATE)

        // Uses the same key and default as onCreate. A theme changed in another screen therefore
        // rebuilds this activity with the new style when it returns.
        if(currentTheme!=sp.getString("id","THEME_DEFAULT")?:""){

            recreate()
        }
    }
}
