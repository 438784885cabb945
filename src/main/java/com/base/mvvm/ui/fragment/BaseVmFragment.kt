/*
 * Subclasses supply the layout, the presenter and the setup steps. Because mPresenter is lateinit,
 * initView, checkUpdate and loadData can use it, but code that runs before onViewCreated cannot.
 */
package com.base.mvvm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/** Inflates layoutId(), sets mPresenter from createPresenter(), then calls initView, checkUpdate and loadData. */
abstract class BaseVmFragment<VM : ViewModel> : Fragment() {
    /**
     * Reading this before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: VM

    abstract fun layoutId(): Int

    abstract fun createPresenter(): VM

    abstract fun initView()

    open fun checkUpdate() {}

    abstract fun loadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created again on each onViewCreated, so a recreated view gets a fresh presenter.
        mPresenter = createPresenter()
        initView()
        checkUpdate()
        loadData()
    }
}
