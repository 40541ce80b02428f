/*
 * Hosts the settings screen by placing one SettingFragment into the settings container.
 */
package com.selreto.module_ui.me.setting

import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseToolbarActivity

/**
 * 设置
 */
class SettingActivity : BaseToolbarActivity() {
    override fun setLayoutId() = R.layout.activity_u_i_setting

    override fun initView() {
        setSearchVisible(false)
        setTitleText(R.string.setting)
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentById(R.id.setting_frag_container)
        // After recreation, the fragment manager restores the old fragment, so a new one is added
        // only when the container is empty, and the field below stays null.
        if (fragment == null) {
            settingFragment = SettingFragment()
            fragmentManager.beginTransaction()
                .add(R.id.setting_frag_container, settingFragment!!).commit()
        }
    }

    private var settingFragment: SettingFragment? = null

}
