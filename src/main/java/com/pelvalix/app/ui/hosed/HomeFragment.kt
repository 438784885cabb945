/*
 * Drives the home screen of a battery app. It shows live battery level, voltage, temperature and
 * current, estimates charge or remaining time, lists games fetched page by page from a server, and
 * checks a remote config for a newer app version. initView wires two BatteryViewModel observers.
 * Battery info stores percent and redraws the gauge texts; charge state opens an animation screen
 * on plug-in and redraws the time estimate, which needs percent to be set first. loadData starts
 * the first game page and the config request, and load-more bumps page and reloads. The navigation
 * buttons and load-more show an interstitial first and act only in its callback.
 */
package com.pelvalix.app.ui.hosed

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.BatteryManager
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ads.manager.core.showBanner
import com.ads.manager.core.showInterstitial
import com.base.mvvm.ui.fragment.BaseVmFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.common.util.helper.AppVersionUtil
import com.common.util.helper.ChannelUtil
import com.common.util.helper.ClickUtil
import com.common.util.helper.SpUtil
import com.common.util.helper.StatusBarUtil
import com.common.util.helper.TextUtil
import com.common.util.helper.ToastUtil
import com.common.util.helper.VersionCompare
import com.entity.battery.bean.BatteryInfo
import com.entity.battery.bean.BrainsBean
import com.entity.battery.bean.ChargeState
import com.entity.battery.bean.ConfigRequest
import com.entity.battery.bean.ConfigResult
import com.entity.battery.bean.VersionInfo
import com.games.list.adapter.GamesAdapter
import com.google.gson.Gson
import com.monitor.battery.temp.BatteryTempRecorder
import com.network.retrofit.client.HttpClient
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelrano.xnv.ourd.cool.PhoneCoolActivity
import com.pelrano.xnv.ourd.hosed.DetectionStartActivity
import com.pelrano.xnv.ourd.mnie.UsageAnimationActivity
import com.pelrano.xnv.ourd.hosed.SettingsActivity
import com.textspan.builder.util.SpanBuilder
import com.tj.battery.gldc.R
import com.update.version.dialog.UpdateDialog
import com.viewmodel.battery.vm.BatteryViewModel
import com.viewmodel.battery.vm.HomeViewModel
import com.widget.progress.view.CircleProgressView

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLHandshakeException

import kotlin.math.abs
import kotlin.math.absoluteValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeFragment : BaseVmFragment<HomeViewModel>() {

    /**
     * Holds the dialog built in checkUpdate so it stays referenced after it is shown.
     */
    var updateDialog: UpdateDialog? = null

    /**
     * Every game loaded so far. Page 1 replaces it with the server list, later pages append to it,
     * and the adapter is handed this same list.
     */
    var games: MutableList<BrainsBean>? = mutableListOf()

    /**
     * -1 means no battery reading has arrived yet. updateChargeTime returns early until the
     * batteryInfo observer stores a real percentage.
     */
    var percent: Int = -1

    init {
        BluetoothAdapter.getDefaultAdapter()
    }

    /**
     * Last charging connection state seen by the chargeState observer.
     */
    var connected = false
    /**
     * 1-based page number sent as pagenum. Load-more increments it, and a failed later page
     * decrements it again.
     */
    var page = 1

    var adapter: GamesAdapter? = null

    /**
     * Requests page `page` with five games per page. Page 1 replaces the adapter data, and any
     * other page appends to it. The coroutine runs on the main dispatcher, so the view and adapter
     * updates after the call happen on the main thread.
     */
    fun loadGameList() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val params = hashMapOf(
                    "appkey" to "YOUR_APP_KEY",
                    "pagenum" to page,
                    "pagesize" to 5,
                )
                val result = HttpClient(2)
                    .createService().getGameList(params)

                // The matching indicator is closed before the result is checked, so the spinner
                // stops whether or not msg is "ok". If the fragment's view is gone, the null-safe
                // lookup skips this step.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.run { if (page == 1) finishRefresh() else finishLoadMore() }

                // Any msg other than "ok" counts as failure: a later page is given back as in the
                // catch block, and page 1 stays at 1.
                if (result.msg == "ok") {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.setEnableLoadMore(result.result.list!!.size >= 5)
                    if (page == 1) {
                        games = result.result.list
                        adapter?.setNewInstance(games)
                    } else {
                        games?.addAll(result.result.list!!)
                        adapter?.setList(games)
                    }
                    // The child-click listener is set again after every successful page. Only a
                    // tap on the btnDown child starts a download for that row.
                    adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
                        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                            if (view.id == R.id.btnDown) {
                                this@HomeFragment.adapter?.downloadAt(position)
                            }
                        }
                    })
                } else if (page > 1) page--
            } catch (e: Exception) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.run { if (page == 1) finishRefresh() else finishLoadMore() }
                // Only unknown-host, timeout and TLS handshake errors show the toast asking the
                // user to check the network. Other exceptions close the indicator without a
                // message.
                when (e) {
                    is UnknownHostException, is SocketTimeoutException, is SSLHandshakeException -> ToastUtil.show("请检查网络是否连接!")
                }
                // A failed load-more gives its page back, so the next one asks for it again.
                if (page > 1) page--
            }
        }
    }

    /**
     * Parses the JSON in configValue into VersionInfo. The dialog opens only for status 1 with a
     * non-null versionId that VersionCompare rates as newer than the installed version name. It
     * receives the version body, download URL and mustUpdate flag.
     */
    override fun checkUpdate() {
        mPresenter.configData()
            .observe(this, object : Observer<ConfigResult> {
                override fun onChanged(result: ConfigResult) {
                    val appConfig = Gson().fromJson(result.configValue, VersionInfo::class.java)
                    if (result.status == 1) {
                        if (appConfig != null && (appConfig.versionId != null)) {
                            if (VersionCompare.needUpdate(
                                    AppVersionUtil.getVersionName(),
                                    appConfig.versionId!!
                                )
                            ) {
                                updateDialog =
                                    UpdateDialog(
                                        requireActivity(),
                                        appConfig.versionId!!,
                                        appConfig.versionBody,
                                        appConfig.downloadUrl,
                                        appConfig.mustUpdate
                                    )
                                updateDialog!!.show()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Pushes one BatteryInfo reading to the screen. It is only called when percent changes, so
     * voltage, temperature and current text refresh only then.
     */
    fun updateBatteryUi(result: BatteryInfo) {
        if (!TextUtil.isEmpty(result.batteryTem)) {
            BatteryTempRecorder.getInstance().record(result.batteryTem!!.toDouble())
        }
        requireView().findViewById<CircleProgressView>(R.id.circle_progress)
            .setProgress(result.percent, true)
        requireView().findViewById<TextView>(R.id.tv_electricity_top).text =
            result.percent.toString() + "%"
        requireView().findViewById<TextView>(R.id.tv_battery_level).text =
            result.percent.toString() + "%"
        requireView().findViewById<TextView>(R.id.tv_voltage).text =
            result.batteryVoltage
        requireView().findViewById<TextView>(R.id.tv_temp).text =
            result.batteryTem + "°"
        val mBatteryManager =
            requireContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // CURRENT_NOW is in microamperes. Integer division by 1000 truncates toward zero to
            // give mA, and abs drops the sign, so -1234567 shows as 1234mA.
            val current = mBatteryManager!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
            requireView().findViewById<TextView>(R.id.tv_electricity).text = abs(current / 1000).toString() + "mA"

        }

    }

    /**
     * Writes the charge-time or remaining-time estimate into tv_time, and isCharge picks the
     * wording.
     */
    fun updateChargeTime(isCharge: Boolean) {
        // Only charge-state events call this method. A charge event that arrives before the first
        // battery reading shows nothing until the next charge event.
        if (percent == -1) {
            return
        }
        val mBatteryManager =
            requireContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This current value is computed but not used by either estimate below.
            val current = abs(mBatteryManager!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) / 1000)
            // Time estimates assume about ten minutes per percent of battery.
            if (isCharge) {
                // At 100% both branches show the fully-charged text instead of an estimate.
                if (percent == 100) {
                    requireView().findViewById<TextView>(R.id.tv_time).text = "已充满"
                } else {
                    SpanBuilder.with(this.requireView().findViewById(R.id.tv_time)).apply {
                        append("预计需要")
                        // Charging time covers the missing percent: at 85%, 15 × 10 / 60 = 2.5
                        // hours, shown as 2小时30分钟.
                        append((((100 - percent) * 10.0f) / 60).formatDuration())
                        setForegroundColor(Color.parseColor("#FF5B1F"))
                        append("充满")
                        create()
                    }
                }
            } else {
                if (percent == 100) {
                    requireView().findViewById<TextView>(R.id.tv_time).text = "已充满"
                } else {
                    SpanBuilder.with(this.requireView().findViewById(R.id.tv_time)).apply {
                        append("预计可用")
                        // Remaining time scales with the current percent: at 45%, 450 / 60 = 7.5
                        // hours, shown as 7小时30分钟.
                        append(((percent * 10.0f) / 60).formatDuration())
                        setForegroundColor(Color.parseColor("#FF5B1F"))
                        create()
                    }
                }
            }
        }

    }

    /**
     * Starts loading the current game page and sends a config request identified by app source,
     * channel name and the version_message_info key.
     */
    override fun loadData() {
        loadGameList()
        mPresenter.getConfig(ConfigRequest().apply {
            this.appSource = "gldc"
            this.channelName = ChannelUtil.getChannelName(requireActivity())
            this.configKey = "version_message_info"
        })

    }

    /**
     * Splits fractional hours into whole hours and minutes, truncating both. 2.5 gives 2 hours and
     * 30 minutes, and absoluteValue keeps both parts unsigned.
     */
    fun Float.formatDuration(): String {
        val h = this.toInt()
        val t = ((this - h) * 60)
        return "${h.absoluteValue}" + "小时" + "${(t.toInt()).absoluteValue}" + "分钟"
    }

    override fun initView() {
        var rl_home_top = requireView().findViewById<RelativeLayout>(R.id.rl_home_top)
        StatusBarUtil.setTopPadding(requireContext(), rl_home_top)

        // The isFirst1 flag set here is what onResume checks before showing the banner.
        SpUtil.put("isFirst1", true)
        val batteryViewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        batteryViewModel.chargeState().observe(this, object :
            Observer<ChargeState> {
            override fun onChanged(result: ChargeState) {
                // UsageAnimationActivity opens only on a transition to connected. Because connected
                // starts false, a device already plugged in when observation begins opens it once.
                if (connected != result.isConnected) {
                    connected = result.isConnected
                    if (result.isConnected) {
                        startActivity(Intent(requireActivity(), UsageAnimationActivity::class.java))
                    }
                }
                updateChargeTime(result.isConnected)
            }
        })
        batteryViewModel.batteryInfo().observe(this, object :
            Observer<BatteryInfo> {
            override fun onChanged(result: BatteryInfo) {
                // Readings with an unchanged percent are dropped, so neither the stored percent
                // nor the battery UI changes until the level moves.
                if (percent != result.percent) {
                    percent = result.percent
                    updateBatteryUi(result)
                }
            }
        })

        // Each entry button shows an interstitial and starts its screen only inside the completion
        // callback.
        ClickUtil.setNoRepeatClick(requireView().findViewById<ImageView>(R.id.iv_setting), object : ClickUtil.OnClick {
            override fun onClick() {
                showInterstitial(requireActivity()) {
                    startActivity(Intent(requireActivity(), SettingsActivity::class.java))
                }
            }
        })
        ClickUtil.setNoRepeatClick(requireView().findViewById<LinearLayout>(R.id.ll_dcyj), object : ClickUtil.OnClick {
            override fun onClick() {
                showInterstitial(requireActivity()) {
                    startActivity(Intent(requireActivity(), DetectionStartActivity::class.java))
                }
            }
        })
        ClickUtil.setNoRepeatClick(requireView().findViewById<LinearLayout>(R.id.ll_phonecool), object : ClickUtil.OnClick {
            override fun onClick() {
                showInterstitial(requireActivity()) {
                    startActivity(Intent(requireActivity(), PhoneCoolActivity::class.java))
                }
            }
        })

        // canScrollVertically returning false stops the RecyclerView from scrolling its own rows
        // vertically.
        val mLayoutManager = object : LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rcv_games).layoutManager = mLayoutManager
        adapter = GamesAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_games).adapter = adapter!!
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is incremented inside the ad callback, so the next page is requested only
                // once the interstitial step calls back.
                showInterstitial(requireActivity()) {
                    page++
                    loadGameList()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {

            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.fragment_splamain_app_ijd
    }

    /**
     * Koin supplies the HomeViewModel that the rest of the fragment uses as mPresenter.
     */
    override fun createPresenter(): HomeViewModel {
        return getViewModel(HomeViewModel::class)
    }

    override fun onResume() {
        super.onResume()
        // On every resume while the flag is true, the banner is placed into fl_a_container.
        if (SpUtil.getBoolean("isFirst1")) {
            requireActivity().showBanner(requireView().findViewById<FrameLayout>(R.id.fl_a_container))
        }
    }
}
