/*
 * Fixes the setup order for subclasses: the content view is set first so initView can find views,
 * then initView runs with the saved state, then initData.
 */
package com.client.feature.launch.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Sets the layout from getLayoutResId(), then calls initView and initData. */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutResId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        initView(savedInstanceState)
        initData()
    }
}
