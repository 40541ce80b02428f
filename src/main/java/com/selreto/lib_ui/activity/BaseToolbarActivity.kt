/*
 * Gives every subclass a shared screen shell: a toolbar with back and search buttons, a status bar
 * view, a progress bar, an empty-result prompt and a content frame that holds the subclass layout.
 * onCreate builds this shell, then calls the subclass hooks setLayoutId, initView and setListener
 * in that order, so initView can already find both shell and subclass views. The other public
 * methods only change visibility, colours and titles of shell views looked up by id, so they
 * belong after onCreate has set the content view.
 */
package com.selreto.lib_ui.activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.launcher.ARouter
import com.selreto.crazymusic.R
import com.selreto.supermusic.base.BaseActivity
import com.selreto.supermusic.view.StatusBarView

abstract class BaseToolbarActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_u_i_base)
        // setLayoutId is read only here, and the layout is attached inside content_frame
        // (attachToRoot true) rather than replacing the shell.
        layoutInflater.inflate(setLayoutId(), findViewById<FrameLayout>(R.id.content_frame), true)
        // Plain assignment replaces all earlier system UI flags instead of adding to them;
        // setToolBarColorPrimary later swaps between this flag and LAYOUT_STABLE.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR //让状态栏字体变成深色
        setSupportActionBar(findViewById<Toolbar>(R.id.tool_bar))
        // The built-in action bar title is turned off; titles appear through tv_left_title and
        // tv_center_title, which setTitleText fills.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<FrameLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            // Navigation goes by ARouter path string, so this class holds no compile-time
            // reference to the search screen; the path must match that screen's route.
            ARouter.getInstance().build("/module_search/ui/SearchActivity").navigation()
        }
        // initView runs before setListener, so listeners can use views that initView prepared.
        initView()
        setListener()
    }


    abstract fun setLayoutId(): Int
    abstract fun initView()
    /**
     * Optional hook, empty by default, called once from onCreate after initView.
     */
    open fun setListener() {

    }


    /**
     * GONE rather than INVISIBLE, so a hidden toolbar also gives up its layout space.
     */
    fun setToolBarVisible(visible: Boolean) {
        when {
            visible -> findViewById<ViewGroup>(R.id.tool_bar).visibility = View.VISIBLE
            !visible -> findViewById<ViewGroup>(R.id.tool_bar).visibility = View.GONE
        }
    }

    /**
     * true drops the dark-icon flag and tints toolbar and status bar view with the theme attribute
     * skin_startColor; false restores dark icons and paints both colorPrimaryDark.
     */
    fun setToolBarColorPrimary(visible: Boolean) {
        when {
            visible -> {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // The stored theme id is only logged; the colour below comes from the activity's
                // current theme, not from this value.
                val selectThemm: String? = getSharedPreferences("themes", Context.MODE_PRIVATE).getString("id", "THEME_DEFAULT")
                Log.e("selectThemm::", selectThemm ?: "")
                val arrt = TypedValue()
                // resolveRefs true follows attribute references, so arrt.data ends up holding the
                // final colour value.
                this.theme.resolveAttribute(R.attr.skin_startColor, arrt, true)
                findViewById<Toolbar>(R.id.tool_bar).setBackgroundColor(arrt.data)
                findViewById<StatusBarView>(R.id.status_barview).setBackgroundColor(arrt.data)
            }
            !visible -> {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR //让状态栏字体变成深色
                findViewById<Toolbar>(R.id.tool_bar).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
                findViewById<StatusBarView>(R.id.status_barview).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            }
        }
    }

    fun setSearchVisible(visible: Boolean) {
        when {
            visible -> findViewById<ImageView>(R.id.iv_search).visibility = View.VISIBLE
            !visible -> findViewById<ImageView>(R.id.iv_search).visibility = View.GONE
        }
    }

    fun setSettingVisible(visible: Boolean) {
        when {
            visible -> findViewById<ImageView>(R.id.iv_setting).visibility = View.VISIBLE
            !visible -> findViewById<ImageView>(R.id.iv_setting).visibility = View.GONE
        }
    }

    fun setCleanVisible(visible: Boolean) {
        when {
            visible -> findViewById<TextView>(R.id.tv_clean).visibility = View.VISIBLE
            !visible -> findViewById<TextView>(R.id.tv_clean).visibility = View.GONE
        }
    }

    /**
     * Both title views always receive the same text; the layout decides which one shows.
     */
    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.tv_left_title).text = title
        findViewById<TextView>(R.id.tv_center_title).text = title

    }

    fun setTitleText(id: Int) {
        findViewById<TextView>(R.id.tv_left_title).text = getString(id)
        findViewById<TextView>(R.id.tv_center_title).text = getString(id)
    }

    /**
     * colorId is a colour resource id, not an ARGB value; it tints the icons and colours every
     * toolbar label.
     */
    fun setToolBarItemColor(colorId: Int) {
        findViewById<ImageView>(R.id.iv_scan).setColorFilter(resources.getColor(colorId))
        findViewById<ImageView>(R.id.iv_back).setColorFilter(resources.getColor(colorId))
        findViewById<ImageView>(R.id.iv_search).setColorFilter(resources.getColor(colorId))
        findViewById<ImageView>(R.id.iv_setting).setColorFilter(resources.getColor(colorId))
        findViewById<TextView>(R.id.tv_left_title).setTextColor(resources.getColor(colorId))
        findViewById<TextView>(R.id.tv_center_title).setTextColor(resources.getColor(colorId))
        findViewById<TextView>(R.id.tv_clean).setTextColor(resources.getColor(colorId))
    }

    /**
     * Showing the empty prompt also hides the progress bar; hiding the prompt leaves the progress
     * bar as it is.
     */
    fun showLoadNull(isShow: Boolean) {
        when {
            isShow -> {
                findViewById<LinearLayout>(R.id.search_null_prompt).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_base).visibility = View.GONE
            }
            !isShow -> findViewById<LinearLayout>(R.id.search_null_prompt).visibility = View.GONE
        }
    }

    /**
     * Mirrors showLoadNull: showing progress hides the empty prompt, so these two calls never show
     * both at once.
     */
    fun setProgressBarVisible(visible: Boolean) {
        when {
            visible -> {
                findViewById<ProgressBar>(R.id.progressbar_base).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.search_null_prompt).visibility = View.GONE
            }
            !visible -> findViewById<ProgressBar>(R.id.progressbar_base).visibility = View.GONE
        }
    }

    /**
     * Only content_frame is hidden; toolbar, progress bar and empty prompt keep their state.
     */
    fun setContentVisible(visible: Boolean) {
        when {
            visible -> findViewById<FrameLayout>(R.id.content_frame).visibility = View.VISIBLE
            !visible -> findViewById<FrameLayout>(R.id.content_frame).visibility = View.GONE
        }
    }

}
