/*
 * Builds a settings screen whose rows open the agreement pages and the about and feedback screens,
 * switch a stored check setting, ask the server whether a newer version exists, and run two flows
 * that end the app. All wiring happens in initView; initData is empty. The version check runs on
 * an IO coroutine: it sends a ConfigRequest, parses the returned configValue as VersionInfo JSON,
 * and then shows either an UpdateDialog or a toast. Unregistering goes through two chained
 * dialogs, and deleting goes through one. Both flows post the exit runnable on handler three
 * seconds after confirmation, which resets stored state and closes the app.
 */
package com.pelrano.xnv.ourd.mnie

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.fos.apep.cbfd.ConfigRequest
import com.fos.apep.cbfd.VersionInfo
import com.google.gson.Gson
import com.pelrano.xnv.ourd.bande.BaseActivity
import com.tj.battery.gldc.R
import com.umeng.analytics.MobclickAgent

import app.base.ext.view.checkAndRun
import app.base.ext.view.onSingleClick
import app.common.utils.core.AppManager
import app.common.utils.core.AppUtils
import app.common.utils.core.ChannelUtils
import app.common.utils.core.ClickHelper
import app.common.utils.core.SPUtils
import app.common.utils.core.StatusBarUtils
import app.common.utils.core.ToastUtils
import app.common.utils.core.VersionUtils
import app.data.config.store.AgreementManager
import app.data.config.store.UserConfig
import app.data.net.api.RetrofitClient
import app.ui.web.page.WebActivity
import app.ui.widget.dialog.DeleteUserDialog
import app.ui.widget.dialog.UnregisterDialog
import app.ui.widget.dialog.UpdateDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class MineActivity : BaseActivity() {
    /**
     * Second-step unregister dialog, built with mode 1 by showUnregisterConfirmDialog on first use
     * and reused after that.
     */
    private var mUnregisterConfirmDialog: UnregisterDialog? = null
    /**
     * First-step unregister dialog, built with mode 0 on the first tap of the unregister row and
     * reused after that.
     */
    private var mDialog: UnregisterDialog? = null
    private var updateCheckJob: Job? = null
    /**
     * Replaced by a new UpdateDialog each time a check finds a newer version.
     */
    private var updateDialog: UpdateDialog? = null
    //删除账号弹窗
    private var dialog: DeleteUserDialog? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Drops any callbacks still queued on mainHandler so none of them run after the activity is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Both keys are set to true every time this screen is created, whatever they held before.
        SPUtils.put("isFirst1", true)
        SPUtils.put("isFirst", true)
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.rl_mine_top) as RelativeLayout)
        (findViewById(R.id.iv_back) as ImageView).setOnClickListener { finish() }
        (findViewById(R.id.tv_version) as TextView).setText("V " + AppUtils.getVersionName())
        (findViewById(R.id.iv_check) as ImageButton).setSelected(UserConfig.getInstance().isCheckEnabled())
        (findViewById(R.id.iv_check) as ImageButton).onSingleClick {
            // Every row and toggle action here runs inside checkAndRun; only the back button
            // bypasses it.
            checkAndRun(this@MineActivity) {
                // The flip and the save read the same view, so the stored value always equals the
                // new state: a toggle showing false becomes true, and true is saved.
                var select: Boolean = (findViewById(R.id.iv_check) as ImageButton).isSelected()
                (findViewById(R.id.iv_check) as ImageButton).setSelected(!select)
                UserConfig.getInstance().setCheckEnabled((findViewById(R.id.iv_check) as ImageButton).isSelected())
            }
        }
        ClickHelper.bind(findViewById(R.id.rl_update1) as RelativeLayout, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                checkAndRun(this@MineActivity) {
                    MobclickAgent.onEvent(this@MineActivity, "jcgx")
                    val bean = ConfigRequest()
                    // The request names the app source, the install channel and the config key
                    // whose value holds the version JSON.
                    bean.appSource = "gldc"
                    bean.channelName = ChannelUtils.getChannelName(this@MineActivity)
                    bean.configKey = "version_message_info"
                    // The request's Job is kept in updateCheckJob; each tap starts a new request and
                    // overwrites the stored Job.
                    updateCheckJob = CoroutineScope(Dispatchers.IO).launch {
                        try {
                            val response = RetrofitClient(1).getService().getConfig(bean)
                            // A non-200 code, missing data, empty configValue or status other than
                            // 1 shows the "up to date" toast; a failed request or parse says the
                            // check failed.
                            if (response.code == 200 && response.data != null) {
                                if (!response.data!!.configValue.isNullOrEmpty()) {
                                    val data = response.data!!
                                    // Parsing happens before the status check, so malformed JSON
                                    // reaches the catch and shows the failure toast even when
                                    // status is not 1.
                                    val info = Gson().fromJson(data.configValue, VersionInfo::class.java)
                                    if (data.status == 1) {
                                        // When status is 1 but the JSON has no versionId, or
                                        // parses to null, the check ends silently with no dialog
                                        // and no toast.
                                        if (info != null && info.versionId != null) {
                                            // needUpdate receives the installed version name and
                                            // the server's versionId and decides whether to offer
                                            // the dialog.
                                            if (VersionUtils.Checker.needUpdate(AppUtils.getVersionName(), info.versionId!!)) {
                                                // The !! reads of versionBody, downloadUrl and
                                                // mustUpdate throw when the server omits any of
                                                // them; the catch below then says the check
                                                // failed.
                                                updateDialog = UpdateDialog(
                                                    this@MineActivity,
                                                    info.versionId!!,
                                                    info.versionBody!!,
                                                    info.downloadUrl!!,
                                                    info.mustUpdate!!
                                                )
                                                updateDialog!!.show()
                                            } else {
                                                ToastUtils.show("您已是最新版本")
                                            }
                                        }
                                    } else {
                                        ToastUtils.show("您已是最新版本")
                                    }
                                } else {
                                    ToastUtils.show("您已是最新版本")
                                }
                            } else {
                                ToastUtils.show("您已是最新版本")
                            }
                        } catch (e: Exception) {
                            ToastUtils.show("检查更新失败，请稍后重试")
                        }
                    }
                }
            }
        })
        ClickHelper.bind(findViewById(R.id.rl_invite1) as RelativeLayout, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                checkAndRun(this@MineActivity) {
                    MobclickAgent.onEvent(this@MineActivity, "xhys")
                    // This row is tracked as "xhys" and opens the user agreement page in
                    // WebActivity, using "user_agreement" as the page key and 用户协议 as the title.
                    WebActivity.Launcher.start(this@MineActivity, "user_agreement", "用户协议")
                }
            }
        })

        ClickHelper.bind(findViewById(R.id.rl_gywm) as RelativeLayout, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                checkAndRun(this@MineActivity) {
                    MobclickAgent.onEvent(this@MineActivity, "gywm")
                    // Opens AboutActivity with the Anko startActivity helper and passes no extras.
                    this@MineActivity.startActivity<AboutActivity>()
                }
            }
        })

        ClickHelper.bind(findViewById(R.id.rl_yjfk) as RelativeLayout, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                checkAndRun(this@MineActivity) {
                    // The feedback screen receives its title through the "title" extra.
                    startActivity(Intent(this@MineActivity, FeedbackActivity::class.java).putExtra("title", "意见反馈"))
                }
            }
        })
        //隐私协议
        ClickHelper.bind(findViewById(R.id.rl_ys) as RelativeLayout, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                checkAndRun(this@MineActivity) {
                    MobclickAgent.onEvent(this@MineActivity, "ysxy")
                    // Opens the privacy policy page through the same WebActivity launcher, with
                    // the "privacy_agreement" key.
                    WebActivity.Launcher.start(this@MineActivity, "privacy_agreement", "隐私政策")
                }
            }
        })
        ClickHelper.bind(findViewById(R.id.rl_account_unregist) as RelativeLayout, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                checkAndRun(this@MineActivity) {
                    // The dialog is built only once, but its confirm listener is set again on
                    // every tap, so the latest listener is the one that runs.
                    if (mDialog == null) {
                        mDialog = UnregisterDialog(this@MineActivity, 0)
                    }
                    (mDialog as UnregisterDialog).setOnConfirmListener(object :
                        UnregisterDialog.OnConfirmListener {
                        override fun onConfirm() {
                            // Confirming the first step does not end anything by itself; it only
                            // opens the second dialog, where the exit is scheduled.
                            showUnregisterConfirmDialog()
                        }
                    })
                    (mDialog as UnregisterDialog).show()
                }
            }
        })
        ClickHelper.bind(findViewById(R.id.rl_delete_user) as RelativeLayout, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                checkAndRun(this@MineActivity) {
                    // The delete dialog is created lazily like the unregister dialogs and reused
                    // on later taps.
                    if (dialog == null) {
                        dialog =
                            DeleteUserDialog(this@MineActivity)
                    }
                    (dialog as DeleteUserDialog).setOnConfirmListener(object :
                        DeleteUserDialog.OnConfirmListener {
                        override fun onConfirm() {
                            Toast.makeText(this@MineActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                            // Confirming schedules exit after 3000 ms on handler, which gives the
                            // toast time to show first.
                            handler.postDelayed(exit, 3000)
                        }
                    })

                    (dialog as DeleteUserDialog).show()
                }
            }
        })



    }

    /**
     * Shows the final unregister confirmation, whose confirm shows a toast and schedules exit
     * after 3000 ms, the same way the delete flow does.
     */
    fun showUnregisterConfirmDialog() {
        if (mUnregisterConfirmDialog == null) {
            mUnregisterConfirmDialog =
                UnregisterDialog(
                    this,
                    1
                )
        }
        (mUnregisterConfirmDialog as UnregisterDialog).setOnConfirmListener(object :
            UnregisterDialog.OnConfirmListener {
            override fun onConfirm() {
                Toast.makeText(this@MineActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                handler.postDelayed(exit, 3000)

            }

        })
        (mUnregisterConfirmDialog as UnregisterDialog).show()
    }
    /**
     * Created without a looper argument during construction, so it posts to the thread that built
     * the activity.
     */
    private var handler: Handler = Handler()
    /**
     * Shared by the unregister and delete flows. It runs once and then ends the app.
     */
    private val exit = Runnable {
        // Clearing handler first removes any other pending exit: when confirm fires twice within 3
        // s, two exits are queued, and the first to run cancels the second.
        handler.removeCallbacksAndMessages(null)
        // Turns the check setting off and clears the agreement flag before exiting, so both start
        // from false on the next launch.
        UserConfig.getInstance().setCheckEnabled(false)
        AgreementManager.setAgreed(false)
        AppManager.getInstance().exitApp()
    }





    override fun initData() {
    }

    /**
     * Supplies activity_mine as this screen's layout id to BaseActivity.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }


}
