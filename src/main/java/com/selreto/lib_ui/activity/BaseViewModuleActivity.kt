/*
 * Adds one view model to the toolbar shell: initView builds it with the subclass factory from the
 * direct subclass's first generic argument, registers it as a lifecycle observer, then calls
 * initView2. setLayoutId forwards to setLayoutId2.
 */
package com.selreto.lib_ui.activity

import androidx.lifecycle.ViewModelProvider
import com.selreto.supermusic.base.BaseViewModule
import java.lang.reflect.ParameterizedType

abstract class BaseViewModuleActivity<VIEW_MODEL : BaseViewModule> : BaseToolbarActivity() {
    lateinit var viewmodel: VIEW_MODEL

    @JvmName("viewmodelOf")
    fun getViewmodel(): VIEW_MODEL = viewmodel
    /**
     * The cast to ParameterizedType needs the concrete class to extend this one directly with an
     * explicit type argument; a null factory makes !! throw.
     */
    override fun initView() {
        // 视图模型类取自子类的第一个泛型参数
        viewmodel =
            ViewModelProvider(this, setViewModuleFactory()!!).get((this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VIEW_MODEL>)
        lifecycle.addObserver(viewmodel)
        initView2()
    }

    override fun setLayoutId(): Int {
        return setLayoutId2()
    }

    abstract fun setLayoutId2(): Int

    abstract fun setViewModuleFactory(): ViewModelProvider.Factory?

    abstract fun initView2()
}
