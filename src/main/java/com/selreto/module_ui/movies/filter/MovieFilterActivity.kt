/*
 * Lists movies or TV series fetched page by page with one mutable request, and opens a drop-down
 * popup for changing filters. The intent's type extra sets the formality before the first request.
 * Scrolling near the end increments the page and asks the repository for more unless it reports no
 * more data. Results arrive as Resource objects on the view model's movieResult. The popup's four
 * adapters report changes through MovieFilterChangeObserver. The factory builds a Retrofit client
 * with scalar conversion, RxJava 3 call adapters and basic HTTP logging.
 */
package com.selreto.module_ui.movies.filter

import android.view.Gravity

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseViewModuleActivity
import com.selreto.module_database.module.module.MovieBean
import com.selreto.module_ui.movies.MovieRepository
import com.selreto.module_ui.movies.MovieService
import com.selreto.module_ui.movies.MovieViewModel
import com.selreto.module_ui.movies.MovieViewModelFactory
import com.selreto.module_ui.movies.MoviesAdapter
import com.selreto.module_ui.movies.module.RequestBean
import com.selreto.supermusic.utils.ImageUtil

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory

import kotlinx.android.synthetic.main.activity_u_i_movie_filter.*

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status

class MovieFilterActivity:BaseViewModuleActivity<MovieViewModel>()
{

    lateinit var movieFilterPopup:MovieFilterPopup
    val moviesAdapter = MoviesAdapter()
    /**
     * Holds only the most recent page received, not the accumulated list; a null result leaves it
     * unchanged.
     */
    var movieList:List<MovieBean?> = listOf()
    /**
     * Scrolling increments page on this same object and sends it again, so each later request
     * carries whatever filter values it currently holds.
     */
    var requestBean = RequestBean(
        page = 1,
        sort = "viewcount",
        formality =  "single_movies",
        category = "",
        country = "",
        release ="2020",
        status = "")

    override fun initView2()
    {
        var type = 1
        if(intent != null)
        {
            // A missing extra defaults to 1; values other than 1 or 2 keep the default
            // single_movies formality but are still passed to the popup.
            type = intent.getIntExtra("type",1)
            if(type == 2) requestBean.formality = FilterData.type[1].requestValue
            else if(type == 1) requestBean.formality = FilterData.type[0].requestValue
        }
        setTitleText(ImageUtil.getString(R.string.movie_tv))
        setProgressBarVisible(true)
        setToolBarColorPrimary(true)
        setToolBarItemColor(R.color.white)
        setCleanVisible(true)
        val text = ImageUtil.getString(R.string.filter)
        if(text.isNotEmpty()) tv_clean.text = text
        setSearchVisible(false)
        movieFilterPopup = MovieFilterPopup(this,type)

        rec_filter_movie.adapter = moviesAdapter

        //弹出popup
        tv_clean.setOnClickListener {
            movieFilterPopup?.apply {
                if(!this.isShowing) this.showAsDropDown(v_devider,Gravity.BOTTOM,0,0)
            }
        }

        //rec_filter_movie监听滑动
        rec_filter_movie.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This cast throws unless the list's layout manager is a LinearLayoutManager or a
                // subclass of it.
                val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
                val itemCount = layoutManager.itemCount
                val findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                if(requestBean != null)
                {
                    viewmodel.apply {
                        // On page 1 the threshold drops back to 1, so a fresh first page can
                        // trigger loading again.
                        if(requestBean.page == 1) previousLastPosition = 1
                        // Example with 20 items: at last visible position 18, 18 + 2 > 20 is
                        // false. At 19, 21 > 20 and 19 > 1, so page 2 is requested and 19 becomes
                        // the threshold, which blocks repeat requests until a later position is
                        // reached.
                        if(findLastVisibleItemPosition + 2 > itemCount && findLastVisibleItemPosition > previousLastPosition)
                        {
                            requestBean?.let {
                                // The page is incremented before the noMoreData check, so it keeps
                                // rising even when no request is sent.
                                it.page += 1
                                if(!repository.noMoreData) repository.requestPlayListData(it)
                            }
                            previousLastPosition = findLastVisibleItemPosition
                        }
                    }
                }

            }
        })

        viewmodel.movieResult.observe(this,object : Observer<Any>{
            override fun onChanged(resource: Any) {
                // The observer is typed Any; this cast throws ClassCastException if anything other
                // than a Resource is emitted.
                resource as Resource<*>
                val status = resource.status
                when(status)
                {
                    Status.SUCCESS->{
                        val  movies = resource.data as List<MovieBean?>?
                        movies?.apply {
                            movieList = this
                            if(this.isNotEmpty())
                            {
                                setContentVisible(true)
                                // Null entries are dropped before reaching the adapter;
                                // MoviesAdapter decides whether setData appends or replaces.
                                moviesAdapter.setData(this.filterNotNull())
                            }
                            else
                            {
                                // An empty later page is ignored, so the items already shown stay
                                // visible.
                                if(requestBean.page == 1)
                                {
                                    setContentVisible(false)
                                    showLoadNull(true)
                                }
                            }
                        }

                        // This repeats the empty check because null data skips the block above; in
                        // that case movieList still holds the previous page.
                        if(requestBean.page == 1 && movieList.isEmpty())
                        {
                            showLoadNull(true)
                            setContentVisible(false)
                        }else showLoadNull(false)


                    }
                    // Only a failed first page shows the empty state; a later one keeps the results.
                    Status.ERROR->
                    {
                        if(requestBean.page == 1)
                        {
                            showLoadNull(true)
                            setContentVisible(false)
                        }
                    }
                }
            }
        })


        movieFilterPopup?.apply {
            // The numbers 0 to 3 tag the type, sort, release and genres adapters, in that order,
            // for MovieFilterChangeObserver.
            typeAdapter.requestValue.observe(this@MovieFilterActivity, MovieFilterChangeObserver(0,this@MovieFilterActivity))
            sortByAdapter.requestValue.observe(this@MovieFilterActivity,MovieFilterChangeObserver(1,this@MovieFilterActivity))
            releaseAdapter.requestValue.observe(this@MovieFilterActivity,MovieFilterChangeObserver(2,this@MovieFilterActivity))
            genresAdapter.requestValue.observe(this@MovieFilterActivity,MovieFilterChangeObserver(3,this@MovieFilterActivity))
        }

        //启动请求
        viewmodel.getMovies(requestBean)
    }

    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()

        // The scalars converter handles String and primitive bodies, and the RxJava 3 adapter lets
        // service methods return reactive types.
        val retrofit = Retrofit
            .Builder()
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .baseUrl("https://ww2.123moviesoknow.com/")
            .client(client)
            .build()

         val movieService = retrofit.create(MovieService::class.java)

        // Each call builds a new OkHttp client, Retrofit instance and repository, and the
        // repository also receives this activity.
        val repository = MovieRepository(movieService, this)
         return MovieViewModelFactory(repository)

    }

    override fun setLayoutId2(): Int {
        return R.layout.activity_u_i_movie_filter
    }
}
