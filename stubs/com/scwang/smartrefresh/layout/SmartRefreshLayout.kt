// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves; its served
// successor 2.0.5 is built on the old support library. Only the members the app calls: a pull up with the
// content at its end calls onLoadMore, a pull down with the content at its top calls onRefresh.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {
    private var listener: OnRefreshLoadMoreListener? = null
    private var enableLoadMore = true
    private var loading = false
    private var pulled = false
    private var downY = 0f
    private val slop = ViewConfiguration.get(context).scaledTouchSlop

    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener) = apply { this.listener = listener }

    fun setEnableLoadMore(enabled: Boolean) = apply { enableLoadMore = enabled }

    fun finishRefresh() = this

    fun finishLoadMore() = apply { loading = false }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            downY = ev.y
            pulled = false
        } else if (ev.actionMasked == MotionEvent.ACTION_MOVE && !pulled) {
            val dy = ev.y - downY
            val content = getChildAt(0)
            if (dy < -slop && !content.canScrollVertically(1)) {
                pulled = true
                if (enableLoadMore && !loading) {
                    loading = true
                    listener?.onLoadMore(this)
                }
            } else if (dy > slop && !content.canScrollVertically(-1)) {
                pulled = true
                listener?.onRefresh(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
