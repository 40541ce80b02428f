/*
 * Abstract fragment base: onCreateView inflates the layout id returned by setLayoutResourceID.
 * Once the host activity is created, init, initview and setUpData run in that order. Subclasses
 * must supply the layout id and the two abstract hooks; init is optional and does nothing by
 * default.
 */
package com.selreto.supermusic.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * Fragment基类， 封装Fragment中通用的方法
 */
abstract class BaseFragment : Fragment() {
    private var mContentView: View? = null


    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        // onActivityCreated follows onCreateView, so the inflated views already exist when
        // initview runs.
        init()
        initview()
        setUpData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the Fragment framework adds the returned view to container
        // itself.
        mContentView = inflater.inflate(setLayoutResourceID(), container, false)

        return mContentView
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * 用于赋予fragment的layout
     *
     * @return layout的资源id
     */
    protected abstract fun setLayoutResourceID(): Int

    open fun init() {}
    protected abstract fun initview()

    protected abstract fun setUpData()


}
