/*
 * Shows a splash screen that asks for privacy consent if needed, then opens MainActivity after a
 * fixed delay and closes itself. initView first runs loadAgreements, which stores the agreement
 * page URLs in SpUtil. These come either from fixed values or from an IO coroutine. It then starts
 * the timer directly, or only from the dialog's agree callback. startSplashTimer requests account
 * data, copies the incoming "index" extra into the index field and posts goMainTask, which
 * forwards that index. All of this runs on one handler, which is cleared in onDestroy.
 */
package com.client.feature.launch

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.client.feature.launch.base.BaseActivity
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.platform.runtime.app.AppApplication
import com.tj.battery.gldc.R
import common.data.privacy.state.PrivacyManager
import common.network.remote.api.ApiClient
import common.ui.widget.dialog.privacy.agreement.PrivacyDialog
import common.ui.widget.dialog.privacy.agreement.PrivacyDialogCallback
import common.utils.core.support.ChannelUtil
import common.utils.core.support.LogUtil
import common.utils.core.support.SpUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    /**
     * Set from the launching intent in startSplashTimer, defaulting to 0, and passed on as
     * MainActivity's "index" extra.
     */
    private var index: Int = 0
    private val handler = Handler()

    /**
     * Reads index when it runs, not when it is created, so it uses the value set by
     * startSplashTimer.
     */
    private val goMainTask = Runnable {
        LogUtil.d("splash", "goMain")
        startNextActivity(index)
    }

    override fun getLayoutResId(): Int = R.layout.activity_splash

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message, including goMainTask, so
        // leaving during the wait does not launch MainActivity later.
        handler.removeCallbacksAndMessages(null)
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadAgreements()
        if (PrivacyManager.isAgreed()) {
            startSplashTimer()
        } else {
            // Ask for privacy consent first; the SDKs are only initialised after the user agrees
            PrivacyDialog.show(this, object : PrivacyDialogCallback {
                override fun onAgree() {
                    PrivacyManager.setAgreed(true)
                    (AppApplication.getAppContext() as AppApplication).initSdk()
                    // The timer starts only after consent is stored; on disagree the activity
                    // finishes and nothing is posted.
                    startSplashTimer()
                }

                override fun onDisagree() {
                    finish()
                }
            })
        }
    }

    private fun loadAgreements() {
        // The baidu channel uses fixed agreement pages instead of fetching them
        if (ChannelUtil.getChannel(this) == "baidu") {
            SpUtil.putString("privacy_agreement", "https://h5.demo-org.example/protocol-config/demoapp/2ed685734bb94da786efa12686441c99.html")
            SpUtil.putString("user_agreement", "https://h5.demo-org.example/protocol-config/demoapp/179afc07a69044bca459499c8cc0ffb1.html")
            SpUtil.putString("sdk_list_agreement", "https://h5.demo-org.example/protocol-config/demoapp/422d7ea39afe448898c771c2d5652ef5.html")
            SpUtil.putString("detailed_list_agreement", "https://h5.demo-org.example/protocol-config/demoapp/30e43258fc7541edb9b37721a28d9364.html")
            // Returning here skips the network fetch, so these fixed values are not overwritten.
            return
        }
        // The fetch is not awaited, so stored URLs may change after the timer has started; any
        // exception is swallowed and earlier values stay in place.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = ApiClient(1).getApiService().getAgreementList()
                if (result.code == 200 && result.data != null) {
                    for (item in result.data!!) {
                        // Only types 1, 2, 7 and 8 are stored, and a later item with the same type
                        // overwrites an earlier one.
                        if (item?.protocolType == 1) {
                            SpUtil.putString("privacy_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 2) {
                            SpUtil.putString("user_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 7) {
                            SpUtil.putString("sdk_list_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 8) {
                            SpUtil.putString("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
            } catch (_: Exception) {
                // Ignore
            }
        }
    }

    private fun startNextActivity(index: Int) {
        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("tag", "splash")
            putExtra("index", index)
            putExtra("fromTag", 1)
            // If a MainActivity is already in the task, the activities above it are cleared.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        finish()
    }

    private fun fetchAccountInfo() {
        KeyInfro.getAcccount("demoapp", false, "demo_org", object : AccountCallBack() {
            override fun zijieInfro(ak: String?, sk: String?) {
                // Runs whenever the callback fires and stores both strings as given, including
                // null.
                SpUtil.putString("huoshan_ak", ak)
                SpUtil.putString("huoshan_sk", sk)
            }
        })
    }

    fun startSplashTimer() {
        fetchAccountInfo()
        index = intent.getIntExtra("index", 0)
        // For example, when launched with index 2, MainActivity receives index 2 after 3000 ms.
        handler.postDelayed(goMainTask, 3000)
    }

    override fun initData() {}
}
