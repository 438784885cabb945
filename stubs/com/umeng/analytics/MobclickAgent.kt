// Stand-in for the Umeng analytics SDK: the served artifact's bytecode can't be loaded under
// Robolectric. It logs the events it is given once the app has started it.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    private var started = false

    fun init(context: Context) {
        started = true
    }

    fun onEvent(context: Context, eventId: String) {
        if (started) Log.d("MobclickAgent", "event $eventId")
    }
}
