/*
 * A View extension forwarding to App.onClick, and a function forwarding to App.runOn.
 */
package app.base.ext.view

import android.app.Activity
import android.view.View
import com.battery.core.app.App

fun View.onSingleClick(action: () -> Unit) = App.onClick(this, action)

fun checkAndRun(activity: Activity, action: () -> Unit) = App.runOn(activity, action)
