/*
 * Shows a looping frame animation in a window pinned to the bottom edge and stretched to full
 * width. The animation starts on creation and is stopped when the activity is destroyed.
 */
package com.pelrano.xnv.ourd.mnie

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.tj.battery.gldc.R

class UsageAnimationActivity : AppCompatActivity() {
    private var animationDrawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_anim)
        // Show as a full-width panel anchored to the bottom of the screen
        window.setGravity(Gravity.BOTTOM)
        // Writing the modified attributes back to the window is what applies the new width and
        // height.
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        // The cast throws if the image's drawable in the layout is not an AnimationDrawable.
        animationDrawable = findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        animationDrawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        animationDrawable?.let {
            if (it.isRunning) {
                it.stop()
            }
        }
    }
}
