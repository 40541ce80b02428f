package com.selreto.lib_ui.fragment

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import com.selreto.supermusic.base.BaseFragment
import com.selreto.supermusic.base.BaseViewModule
import java.lang.reflect.ParameterizedType

/**
 * Base fragment that creates two [BaseViewModule]s with the factories from
 * [setViewModuleFactory] and [setViewModuleFactory2] and registers both as lifecycle observers.
 *
 * @param VIEW_MODEL The first [BaseViewModule], resolved from the first type argument of the subclass.
 * @param VIEW_MODEL2 The second [BaseViewModule], resolved from the second type argument of the subclass.
 */
abstract class BaseViewModuleFragment2<VIEW_MODEL : BaseViewModule, VIEW_MODEL2 : BaseViewModule> : BaseFragment() {

    lateinit var ViewModule: VIEW_MODEL
    lateinit var ViewModule2: VIEW_MODEL2

    @JvmName("viewModuleOf")
    fun getViewModule(): VIEW_MODEL = ViewModule

    @JvmName("viewModule2Of")
    fun getViewModule2(): VIEW_MODEL2 = ViewModule2

    abstract fun setViewModuleFactory(): ViewModelProvider.Factory?

    abstract fun setViewModuleFactory2(): ViewModelProvider.Factory?

    override fun initview() {
        // Both factories must be non-null. The type arguments are read from the direct superclass,
        // so subclasses must extend this class directly.
        ViewModule = ViewModelProvider(
                this, setViewModuleFactory()!!)
                .get(
                        (javaClass
                                .genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VIEW_MODEL>)
        // Index 1 is the second type argument. If both arguments are the same class,
        // ViewModelProvider returns the existing instance and the second factory is unused.
        ViewModule2 = ViewModelProvider(
                this, setViewModuleFactory2()!!)
                .get(
                        (javaClass
                                .genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VIEW_MODEL2>)
        // Both are registered before initview2 runs, with ViewModule first.
        lifecycle.addObserver(ViewModule)
        lifecycle.addObserver(ViewModule2)
        initview2()
    }

    abstract fun initview2()

    abstract fun setLayoutResourceID2(): Int

    abstract fun setUpData2()

    @LayoutRes
    override fun setLayoutResourceID(): Int {
        return setLayoutResourceID2()
    }

    override fun setUpData() {
        setUpData2()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
