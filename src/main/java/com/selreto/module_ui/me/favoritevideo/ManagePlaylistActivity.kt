/*
 * Shows the favorite playlists with checkboxes so the user can pick some and delete them from the
 * database. The activity builds a FolderViewModel through a factory backed by a shared
 * FolderRepository, observes its folderList, and hands each emitted list to PlaylistManageAdapter.
 * A SparseBooleanArray keyed by list position holds the selection. The activity creates it on each
 * non-empty emission and gives the same instance to the adapter, whose click listeners write into
 * it and call back here to update the title and the select-all toggle. Deleting collects the ids
 * at checked positions, launches the removal and closes the screen.
 */
package com.selreto.module_ui.me.favoritevideo

import android.util.SparseBooleanArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseViewModuleActivity
import com.selreto.module_database.module.AppBase
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.folder.FolderBean
import kotlinx.coroutines.launch

class ManagePlaylistActivity : BaseViewModuleActivity<FolderViewModel>(), View.OnClickListener {
    var adapter: PlaylistManageAdapter? = null

    /**
     * Selection state keyed by position in list, shared by reference with the adapter so writes
     * from either side are seen by both; null until the first non-empty list arrives.
     */
    var booleanArray: SparseBooleanArray? = null
    /**
     * Last list emitted by folderList; index i here matches key i in booleanArray.
     */
    var list: List<FolderBean>? = null
    /**
     * Whether every row counts as selected; flipped by the tv_select button and also set by the
     * adapter's select-all callback.
     */
    var mSelectAll = false

    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        // The !! throws at once if no database instance is returned.
        val folderDao = AppBase.getInstance(this)!!.foldDao()
        // 仓库单例：双重检查加锁创建
        val folderILocalRepository = FolderRepository.instance ?: synchronized(FolderRepository) {
            FolderRepository.instance ?: FolderRepository(folderDao).also { FolderRepository.instance = it }
        }
        return FolderViewModelFactory(folderILocalRepository)
    }

    override fun setLayoutId2(): Int {
        return R.layout.activity_u_i_manage_playlist
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_delete).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select).setOnClickListener(this)

    }

    override fun initView2() {
        setToolBarVisible(false)
        setProgressVisible(true)
        // The first callback gets whether all rows are checked and refreshes the toggle and title;
        // the second gets the shared selection map after any row click.
        adapter = PlaylistManageAdapter({ b ->
            mSelectAll = b
            refreshSelectAll()
        }, selectBack@{ select ->
            booleanArray = select
            // Counts the true entries to build the title, e.g. three checked rows out of five give
            // "3Selected"; keys not in the map read as false.
            val size: Int = select.size()
            var i = 0
            var index = 0
            while (i <= size) {
                if (select[i]) index++
                i++
            }
            val content = "${index}Selected"
            findViewById<TextView>(R.id.tv_title).text = content
        })
        findViewById<RecyclerView>(R.id.rv_manage).adapter = adapter
        // Each emission replaces the adapter data and resets every row to unchecked, so a
        // selection never carries over to a new list.
        getViewmodel().folderList.observe(this, Observer {
            adapter?.submitList(it)
            setProgressVisible(false)
            list = it
            // With nothing to show, the empty view appears and the select and delete controls are
            // hidden.
            if (null == it || it.isEmpty()) {
                findViewById<LinearLayout>(R.id.search_null).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_base).visibility = View.GONE
                findViewById<TextView>(R.id.tv_select).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_delete).visibility = View.GONE
            } else {
                //初始化选中状态集
                val booleanArray = SparseBooleanArray(list!!.size)
                this.booleanArray = booleanArray
                // Pre-fills keys 0 to size-1 so size() equals the list size, which the adapter's
                // all-selected check compares against.
                for (position in list!!.indices) booleanArray.put(position, false)
                adapter?.let {
                    it.booleanArray = booleanArray
                    it.notifyDataSetChanged()
                }
                findViewById<TextView>(R.id.tv_select).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_delete).visibility = View.VISIBLE
            }
        })
        getViewmodel().typeLiveData.postValue("favorite")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_select -> {
                // Ignored until a non-empty list has created the selection map.
                if (null == booleanArray) return
                mSelectAll = !mSelectAll
                refreshSelectAll()
                // Rebuilds every key with the new flag, e.g. with 4 rows and mSelectAll true, keys
                // 0 to 3 all become true.
                booleanArray?.clear()
                val size = list!!.size
                for (position in 0 until size) booleanArray!!.put(position, mSelectAll)
                adapter?.let {
                    it.booleanArray = booleanArray
                    it.notifyDataSetChanged()
                }
            }
            R.id.ll_delete -> {
                // This local list of ids hides the list field, so the field is reached as
                // this.list below.
                val list = ArrayList<Int>()
                val length = booleanArray!!.size()
                for (i in 0 until length) {
                    // Position i maps to the folder at index i of the last emitted list.
                    if (booleanArray!![i]) list.add(this.list!![i].id)
                }
                // The delete is launched and the activity finishes without waiting for it to
                // complete.
                lifecycleScope.launch {
                    DBHelper.deleteFolder(list)
                }
                finish()
            }
            R.id.iv_finish -> finish()
        }
    }

    /**
     * Sets the toggle label to the opposite action and the title to either the full count or zero;
     * it does not read booleanArray, so the title reflects an all-or-none state.
     */
    fun refreshSelectAll() {
        val content: String
        if (mSelectAll) {
            findViewById<TextView>(R.id.tv_select).text = getString(R.string.select_unselect_all)
            content = list!!.size.toString() + "Selected"
        } else {
            findViewById<TextView>(R.id.tv_select).text = getString(R.string.select_select_all)
            content = "0Selected"
        }
        findViewById<TextView>(R.id.tv_title).text = content
    }

    fun setProgressVisible(visible: Boolean) {
        findViewById<ProgressBar>(R.id.progressbar_base).visibility =
            if (visible) View.VISIBLE else View.GONE
    }
}
