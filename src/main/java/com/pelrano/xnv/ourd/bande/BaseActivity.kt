/*
 * Every hook except getLayoutId has an empty default. After the content view is set, initView and
 * then initViews run with the saved state, and initData runs last.
 */
package com.pelrano.xnv.ourd.bande

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Sets the layout from getLayoutId(), then calls initView, initViews and initData. */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initViews(savedInstanceState: Bundle?) {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initViews(savedInstanceState)
        initData()
    }
}
