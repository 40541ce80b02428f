/*
 * Same shell as BaseViewModuleActivity but with two view models, taken from the direct subclass's
 * first and second generic arguments, each built with its own factory, and both observing the
 * lifecycle before initView2 runs.
 */
package com.selreto.lib_ui.activity

import androidx.lifecycle.ViewModelProvider
import com.selreto.supermusic.base.BaseViewModule
import java.lang.reflect.ParameterizedType

abstract class BaseViewModuleActivity2<VIEW_MODEL : BaseViewModule, VIEW_MODEL2 : BaseViewModule> :
    BaseToolbarActivity() {
    lateinit var viewmodel: VIEW_MODEL
    lateinit var viewmodel2: VIEW_MODEL2

    /**
     * JvmName renames the JVM method so it does not clash with the getter Kotlin generates for the
     * viewmodel property.
     */
    @JvmName("viewmodelOf")
    fun getViewmodel(): VIEW_MODEL = viewmodel

    @JvmName("viewmodel2Of")
    fun getViewmodel2(): VIEW_MODEL2 = viewmodel2
    override fun initView() {
        // 视图模型类取自子类的第一、第二个泛型参数
        viewmodel =
            ViewModelProvider(this, setViewModuleFactory()!!).get((this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VIEW_MODEL>)
        // The second model uses setViewModuleFactory2, which must also return non-null.
        viewmodel2 =
            ViewModelProvider(this, setViewModuleFactory2()!!).get((this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VIEW_MODEL2>)
        lifecycle.addObserver(viewmodel)
        lifecycle.addObserver(viewmodel2)
        initView2()
    }

    override fun setLayoutId(): Int {
        return setLayoutId2()
    }

    abstract fun setLayoutId2(): Int

    abstract fun setViewModuleFactory(): ViewModelProvider.Factory?

    abstract fun setViewModuleFactory2(): ViewModelProvider.Factory?

    abstract fun initView2()
}
