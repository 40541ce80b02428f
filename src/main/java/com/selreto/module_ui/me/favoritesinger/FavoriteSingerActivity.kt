/*
 * Lists the user's favourite singers and lets them remove one. initView2 sets up the toolbar,
 * attaches the adapter and observes viewmodel.favoriteSingers. Each emission either shows the
 * empty state or stores the list in both the activity and the adapter and redraws the rows.
 * setListener connects the adapter's "more" callback to a bottom dialog whose delete action asks
 * the view model to delete by singer name. A native banner ad is also loaded into ad_container.
 */
package com.selreto.module_ui.me.favoritesinger

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fentelin.module_ad.AdMobListener
import com.fentelin.module_ad.AdmobNativeBanner
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseViewModuleActivity
import com.selreto.lib_ui.dialog.BottomMoreDialog
import com.selreto.module_database.module.module.SingerBean
import kotlinx.android.synthetic.main.activity_u_i_favorite_singer.*

class FavoriteSingerActivity : BaseViewModuleActivity<FavoriteSingerViewModel>() {

    val adapter = FavoriteSingerItemAdapter()
    var favoriteSingers = listOf<SingerBean>()
    // Position of the row whose dialog was opened last. The delete action reads it when it runs
    // and uses it to index favoriteSingers.
    var currentPosition = 0

    override fun setLayoutId2(): Int = R.layout.activity_u_i_favorite_singer

    override fun setViewModuleFactory(): ViewModelProvider.Factory =
        FavoriteSingerViewModelFactory(FavoriteSingerRepository())

    override fun initView2() {
        setToolBarColorPrimary(true)
        setTitleText(R.string.favorite_singer)
        setToolBarItemColor(R.color.white)
        setSearchVisible(false)
        setProgressBarVisible(true)

        rec_favorite_singer.adapter = adapter

        viewmodel.favoriteSingers.observe(this, object : Observer<List<SingerBean>?> {
            override fun onChanged(t: List<SingerBean>?) {
                setProgressBarVisible(false)
                // For null or empty data the list is hidden and the empty view is shown, but the
                // adapter keeps the list it had before.
                if (t == null || t.isEmpty()) {
                    showLoadNull(true)
                    rec_favorite_singer.visibility = View.GONE
                } else {
                    rec_favorite_singer.visibility = View.VISIBLE
                    // The activity and the adapter hold the same list, so a position reported by
                    // the adapter indexes the same singer here.
                    favoriteSingers = t
                    adapter.favoriteSingers = t
                    adapter.notifyDataSetChanged()
                }
            }

        })

        // All ad callbacks are empty, so ad success, failure or clicks change nothing on this
        // screen.
        val banner = AdmobNativeBanner()
        banner.load(
            this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", ad_container,
            object : AdMobListener {
                override fun onAdClicked() {
                }

                override fun success() {
                }

                override fun failed() {
                }

                override fun onAdClosed() {
                }

            })
    }

    override fun setListener() {
        // The dialog is created for each tap, and its delete action removes the singer by name.
        // The list changes only when the observer above receives new data.
        adapter.itemClick = {
            currentPosition = it
            val bottomMoreDialog = BottomMoreDialog()
            bottomMoreDialog.singleDelete = true
            bottomMoreDialog.show(supportFragmentManager, "add")
            bottomMoreDialog.delete = {
                viewmodel.deleteByName(favoriteSingers[currentPosition].name)
            }
        }
    }

}
