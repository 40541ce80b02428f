/*
 * Reads radio stations from numbered JSON pages in the app's assets on an IO thread, then shows
 * them in a RecyclerView and loads a native banner ad. initView takes the title and type from the
 * intent: the title names the asset folder and file prefix, and the type picks the topic or
 * regular folder. The loop appends stations to musicList and advances page until a page cannot be
 * opened or parsed, which sets loadFinish. Back on the main thread, the progress bar is hidden and
 * the adapter is built over the finished list.
 */
package com.selreto.module_ui.radio.list

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.fentelin.module_ad.AdMobListener
import com.fentelin.module_ad.AdmobNativeBanner
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseToolbarActivity
import com.selreto.module_database.module.module.MusicBean
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class RadioListActivity: BaseToolbarActivity() {
    override fun setLayoutId(): Int = R.layout.activity_u_i_radio_list

    var type = 0//0 regular 1 topic


    override fun initView() {
        setSearchVisible(false)

        if(intent!=null)
        {
            // The intent must carry a "title" extra; the !! throws if it is missing, and the title
            // is needed later for every asset path.
            title=intent.getStringExtra("title")!!
            setTitleText(title)
            type=intent.getIntExtra("type",0)
        }

        lifecycleScope.launch{
            withContext(Dispatchers.IO)
            {
                // Read pages from the assets until one is missing or cannot be parsed
                while(!loadFinish)
                {
                    var fileName:String=""
                    // For title "Jazz", page 2 and type 0, this yields "radiodb/jazz/jazz_2.json";
                    // any type above 0 uses "radiotopics" instead.
                    if(type>0)
                    {
                        fileName="radiotopics/"+title.lowercase(Locale.getDefault())+"/"+title.lowercase(Locale.getDefault())+"_"+page+".json"

                    }
                    else{
                        fileName="radiodb/"+title.lowercase(Locale.getDefault())+"/"+title.lowercase(Locale.getDefault())+"_"+page+".json"
                    }
                    Log.e("fileName",fileName)
                    try {
                        val stringBuilder = StringBuilder()
                        // An IOException here, such as a missing page file, is only logged, which
                        // leaves the builder empty.
                        try {
                            // Create a BufferedReader to read the file from the "assets" folder
                            val bf: BufferedReader = BufferedReader(
                                    InputStreamReader(
                                            assets.open(fileName),
                                            "utf-8"
                                    )
                            )
                            // Read each line from the file and append it to the StringBuilder
                            var line: String? = ""
                            while ((bf.readLine().also { line = it }) != null) {
                                stringBuilder.append(line)
                            }
                        } catch (e: IOException) {
                            // Handle any exceptions that occur during file reading and print the stack trace
                            e.printStackTrace()
                        }

                        // An empty builder makes this throw, so a missing file reaches the outer
                        // catch and ends the loop.
                        val jsonObject=JSONObject(stringBuilder.toString())
                        val dataObject=jsonObject.getJSONObject("data")
                        val radioList=dataObject.getJSONArray("radiolist")
                        for (i in 0 until radioList.length() ) {
                            // Get each item (JSONObject) from the "radiolist" JSONArray
                            val station = radioList.getJSONObject(i)

                            // Extract information from each station object
                            val streamArray = station.getJSONArray("stream")
                            // Only the first stream URL of each station is kept.
                            val url = streamArray.getString(0)
                            val logo = station.getString("logo300x300")
                            val radioName = station.getString("radio_name")
                            val genre = station.getString("genres")
                            val musicBean=MusicBean(url,radioName,logo,genre)
                            musicList.add(musicBean)
                        }
                    }catch (e:Exception)
                    {
                        // Stations already added from a page stay in the list even if a later
                        // station on that page fails to parse; page is not advanced past the
                        // failed page.
                        loadFinish=true
                        break
                    }
                    page++
                }

            }
            // This runs on the main thread only after withContext returns, so the adapter gets the
            // complete list.
            findViewById<ProgressBar>(R.id.progress).visibility=View.GONE
            val adapter=RadioListAdapter(musicList)
            findViewById<RecyclerView>(R.id.radio_list_rec).adapter=adapter
        }
        // The ad loads independently of the coroutine and may finish before or after the station
        // list. All four callbacks do nothing.
        val nativeBanner = AdmobNativeBanner()
        nativeBanner.load(this, "ca-app-pub-0000000000000000/0000000000", findViewById(R.id.ad_container), object : AdMobListener {
            override fun success() {
                // Ad loaded successfully
            }

            override fun failed() {
                // Ad failed to load
            }

            override fun onAdClosed() {
            }

            override fun onAdClicked() {
            }
        })

    }
    /**
     * Filled only on the IO thread and then handed to the adapter as the same list object.
     */
    var musicList: MutableList<MusicBean> = ArrayList()
    lateinit var title:String
    /**
     * Set only when a page fails, and that is the only way the read loop stops.
     */
    var loadFinish=false
    /**
     * Starts at 1, so the first file read has the suffix _1.
     */
    var page=1


}
