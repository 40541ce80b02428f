/*
 * Shows the user's favourite radio stations, and shows a list of recommended genres instead when
 * there are none. The FavoriteRadioViewModel, built by the factory in setViewModuleFactory,
 * supplies two LiveData streams. Genre maps are reduced to their titles for the recommendation
 * adapter. The favourites decide which list is visible and load a native ad banner when non-empty.
 * Deleting goes through a bottom dialog opened from a row's more button, which removes the station
 * at the remembered position by its id.
 */
package com.selreto.module_ui.me.favoriteradio

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fentelin.module_ad.AdMobListener
import com.fentelin.module_ad.AdmobNativeBanner
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseViewModuleActivity
import com.selreto.lib_ui.dialog.BottomMoreDialog
import com.selreto.module_database.module.module.MusicBean

class FavoriteRadioActivity : BaseViewModuleActivity<FavoriteRadioViewModel>() {

    val adapter = FavoriteRadioAdapter()
    val commandAdapter = RadioRecommandAdapter()
    /**
     * Holds the latest non-empty favourites emission so an adapter position can be mapped back to
     * its MusicBean.
     */
    var radioList = listOf<MusicBean>()
    var topicList = arrayListOf<String>()
    /**
     * Position of the row whose more button was tapped last; the dialog's delete callback reads it
     * when pressed.
     */
    var currentPosition = 0
    override fun initView2() {
        setToolBarColorPrimary(true)
        setTitleText(R.string.my_radio)
        setToolBarItemColor(R.color.white)
        setSearchVisible(false)
        setProgressBarVisible(true)


        val recyclerView = findViewById<RecyclerView>(R.id.rec_favorite_radio)
        recyclerView.adapter = adapter
        adapter.moreClick = {
            currentPosition = it
            val dialog = BottomMoreDialog()
            dialog.singleDelete = true
            dialog.show(supportFragmentManager, "add")
            dialog.delete = {
                getViewmodel().deleteById(radioList[currentPosition].mVideoId)
            }
        }

        val cmdRv = findViewById<RecyclerView>(R.id.recyclerview_recommand)
        cmdRv.adapter = commandAdapter
        getViewmodel().radioGenreData.observe(this) {
            if (!it.isNullOrEmpty()) {
                // Built afresh, as the same genres come again after a recreation.
                topicList.clear()
                for (map in it) {
                    // Each genre map needs a String under "title"; a missing or non-string value
                    // makes this cast throw.
                    topicList.add(map["title"] as String)
                }
                commandAdapter.radioList = topicList
                commandAdapter.notifyDataSetChanged()
            }
        }
        // Starts loading the genres that the observer above turns into recommendation titles.
        getViewmodel().getRadioGenre(this@FavoriteRadioActivity)


        getViewmodel().favoriteRadio.observe(this) {
            setProgressBarVisible(false)
            // Null or empty favourites hide the favourites list and show the empty state and
            // recommendations; radioList keeps its previous entries.
            if (it.isNullOrEmpty()) {
                showLoadNull(true)
                findViewById<RecyclerView>(R.id.rec_favorite_radio).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerview_recommand).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.rec_favorite_radio).visibility = View.VISIBLE
                radioList = it
                adapter.data = it
                adapter.notifyDataSetChanged()

                // A new banner is loaded into ad_container on every non-empty emission, for
                // example after each delete that leaves stations behind.
                val nativeBanner = AdmobNativeBanner()
                nativeBanner.load(
                    this,
                    "ca-app-pub-0000000000000000/0000000000",
                    findViewById<LinearLayout>(R.id.ad_container),
                    object : AdMobListener {
                        // Ad results are ignored; the layout stays the same whether loading
                        // succeeds or fails.
                        override fun failed() {
                        }

                        override fun onAdClicked() {
                        }

                        override fun onAdClosed() {
                        }

                        override fun success() {
                        }
                    })
                // Recommendations are visible only while there are no favourites.
                findViewById<RecyclerView>(R.id.recyclerview_recommand).visibility = View.GONE
            }
        }
    }

    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        return FavoriteRadioViewModelFactory(FavoriteRadioRepository())
    }

    override fun setLayoutId2(): Int {
        return R.layout.activity_u_i_favorite_radio
    }
}
