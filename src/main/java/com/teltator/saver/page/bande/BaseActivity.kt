/*
 * Runs screen start-up in a fixed order: the content view, then initView, then setupModeClicks.
 * The views therefore exist before either hook runs.
 */
package com.teltator.saver.page.bande

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Sets the layout from getLayoutId(), then calls initView and setupModeClicks. */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun setupModeClicks() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        setupModeClicks()
    }
}
