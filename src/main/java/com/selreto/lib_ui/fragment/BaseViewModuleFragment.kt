package com.selreto.lib_ui.fragment

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import com.selreto.supermusic.base.BaseFragment
import com.selreto.supermusic.base.BaseViewModule
import java.lang.reflect.ParameterizedType

/**
 * Base fragment that creates its [BaseViewModule] with the factory from
 * [setViewModuleFactory] and registers it as a lifecycle observer.
 *
 * @param VIEW_MODEL The fragment's corresponding [BaseViewModule], resolved from the
 *                   first type argument of the subclass.
 */
abstract class BaseViewModuleFragment<VIEW_MODEL : BaseViewModule> : BaseFragment() {

    /**
     * Set in initview; reading it earlier throws.
     */
    lateinit var viewModule: VIEW_MODEL

    abstract fun setViewModuleFactory(): ViewModelProvider.Factory?

    override fun initview() {
        // The type comes from the direct superclass, so subclasses must extend this class directly
        // with a concrete type; otherwise the cast fails. A null factory throws.
        viewModule = ViewModelProvider(
                this, setViewModuleFactory()!!)
                .get(
                        (javaClass
                                .genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VIEW_MODEL>)
        // Registered before initview2, so subclass setup sees a view module that already receives
        // lifecycle events.
        lifecycle.addObserver(viewModule)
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
