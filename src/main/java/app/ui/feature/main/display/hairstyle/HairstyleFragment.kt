/*
 * Shows the promo page for a hairstyle feature: it sets the title and message, plays a Lottie
 * animation from assets, and wires a use button, a report button and the top bar. The use button
 * asks ActionHelper for the required permissions, then runs a full-screen step, then launches
 * HairstylePhotoActivity with type 8. The report button runs an interstitial step before it opens
 * FeedbackActivity. The SpHelper flag "isFirst3" is set in initView and cleared in onResume, so
 * the native block loads once for each setup. onResume, onPause and onDestroy play, pause and
 * cancel the same animation.
 */
package app.ui.feature.main.display.hairstyle

import android.content.Intent
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.pelrano.xnv.ourd.hosna.amers.HairstylePhotoActivity
import com.pelrano.xnv.ourd.mnie.FeedbackActivity
import com.tj.battery.gldc.R

import app.core.feature.main.ActionHelper
import app.common.feature.main.ClickUtil
import app.common.feature.main.TopBarHelper
import app.common.feature.main.SpHelper
import app.ui.feature.main.base.BaseFragment

class HairstyleFragment : BaseFragment() {

    override fun initView() {
        // This re-arms the one-time check in onResume each time initView runs, so it must happen
        // before that check.
        SpHelper.putBoolean("isFirst3", true)

        requireView().findViewById<TextView>(R.id.functional_display_title).text = "百变发型"
        requireView().findViewById<TextView>(R.id.functional_display_message).text = "百变造型，超多发型随心换！"

        // The images folder is set before the JSON is loaded so the animation's image layers can
        // be found there.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
            imageAssetsFolder = "display_bbfx/images"
            setAnimation("display_bbfx/data.json")
            playAnimation()
        }

        // Ask for the needed permissions first, then open the hairstyle screen
        ClickUtil.setOnClick(requireView().findViewById<TextView>(R.id.tv_functional_display_immediate_use),
            object : ClickUtil.Listener {
                override fun onClick() {
                    // Request code 0 and the spread permission list go to ActionHelper, and the
                    // trailing lambda is the step that follows.
                    ActionHelper.requestPermissions(requireActivity(), 0, *ActionHelper.requiredPermissions()) {
                        ActionHelper.showFullScreenThen(requireActivity()) { startDisplayActivity(8) }
                    }
                }
            })


        ClickUtil.setOnClick(requireView().findViewById<TextView>(R.id.tv_report), object :
            ClickUtil.Listener {
            override fun onClick() {
                // The feedback screen is started only from the continuation passed to
                // showInterstitialThen.
                ActionHelper.showInterstitialThen(requireActivity()) {
                startActivity(
                    Intent(
                        requireActivity(),
                        FeedbackActivity::class.java
                    ).putExtra("title", "投诉举报")
                )
            }
            }
        })
        TopBarHelper.setup(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_bbfx_top))
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hairstyle
    }

    private fun startDisplayActivity(type: Int) {
        startActivity(Intent(requireActivity(), HairstylePhotoActivity::class.java).apply {
            putExtra("type", type)
            // Type 8 with isCameraToGallery false is what this hairstyle entry passes to
            // HairstylePhotoActivity.
            putExtra("isCameraToGallery", false)
        })
    }

    override fun onResume() {
        super.onResume()

        // This restarts the animation that onPause paused.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()

        // The native block is shown only on the first resume after the page was set up
        if (SpHelper.getBoolean("isFirst3")) {
            SpHelper.putBoolean("isFirst3", false)
            ActionHelper.showNativeAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_native))
        }
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_functional_display).pauseAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is already gone here once onDestroyView has run
        view?.findViewById<LottieAnimationView>(R.id.lottie_functional_display)?.cancelAnimation()
    }
}
