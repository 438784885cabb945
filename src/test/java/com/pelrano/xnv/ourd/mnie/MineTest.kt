/*
 * Runs the screen built by MineActivity under Robolectric. Each test builds a fresh activity,
 * clicks rows by view id and drains the main looper so that posted work has run before it asserts.
 * State that outlives a single activity lives in UserConfig, AgreementManager and SPUtils, so
 * tests set those stores before building the screen. Update checks start a local ApiServer on port
 * 18080 and poll in real time for a dialog or a toast. The exit flows confirm each dialog in turn,
 * then step the looper clock to observe the delayed reset.
 */
package com.pelrano.xnv.ourd.mnie

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import app.common.utils.core.SPUtils
import app.data.config.store.AgreementManager
import app.data.config.store.UserConfig
import app.ui.web.page.WebActivity
import app.ui.widget.dialog.DeleteUserDialog
import app.ui.widget.dialog.UnregisterDialog
import androidx.appcompat.app.AlertDialog
import com.tj.battery.gldc.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * This is a getter, so each use fetches the main looper's shadow. Posted work runs only when a
     * test idles or advances it.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun mine() = Robolectric.buildActivity(MineActivity::class.java).setup().get()

    private fun click(activity: Activity, id: Int) = click(activity.window.decorView, id)

    /**
     * findViewById returns null for an id that is not under root, so a wrong id fails here with a
     * NullPointerException. The idle afterwards lets handlers posted by the click run before the
     * caller checks anything.
     */
    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        looper.idle()
    }

    @Test
    fun versionShowsAndToggleFlipsAndPersists() {
        // This screen shows the version with a space ("V 1.0.0"), while the About screen checked
        // at the end shows "V1.0.0".
        val check = mine().apply { assertEquals("V 1.0.0", findViewById<TextView>(R.id.tv_version).text) }
            .findViewById<ImageButton>(R.id.iv_check)
        check.performClick()
        assertTrue(check.isSelected && UserConfig.isCheckEnabled())
        // A second MineActivity, built after the tap, starts with the box selected, which shows
        // the choice was persisted and not kept only in the first view.
        assertTrue(mine().findViewById<ImageButton>(R.id.iv_check).isSelected)
        looper.idleFor(Duration.ofMillis(600))
        check.performClick()
        assertFalse(check.isSelected || UserConfig.isCheckEnabled())
    }

    /** Taps check-update and waits (real time) for the dialog or the toast. */
    private fun checkUpdate(serverUp: Boolean): Any? {
        // With serverUp false nothing listens on 18080, so the request fails and the failure toast
        // is the expected outcome.
        val server = if (serverUp) ApiServer.start(18080) else null
        try {
            click(mine(), R.id.rl_update1)
            // The wait uses a five-second wall-clock deadline. Each pass sleeps 20 ms and then
            // idles the looper, so callbacks posted after the reply arrives get to run.
            val end = System.currentTimeMillis() + 5000
            while (ShadowDialog.getLatestDialog() == null && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                looper.idle()
            }
            // A dialog wins over a toast. If neither appeared, this returns null, and the caller's
            // cast or equality check fails.
            return ShadowDialog.getLatestDialog() ?: ShadowToast.getTextOfLatestToast()
        } finally {
            // Stopping in finally frees port 18080 even when the click throws, so the next test
            // can start its own server.
            server?.stop()
        }
    }

    @Test
    fun updateCheckWithNewerVersionShowsDialog() {
        val dialog = checkUpdate(true) as AlertDialog
        assertEquals("发现新版本 V9.9.9", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun updateCheckWithSameVersionSaysUpToDate() {
        val app = RuntimeEnvironment.getApplication()
        // This raises the installed versionName to the server's 9.9.9, so the check finds no newer
        // version and shows the up-to-date toast instead of the dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "9.9.9"
        assertEquals("您已是最新版本", checkUpdate(true))
    }

    @Test
    fun updateCheckWithServerDownSaysItFailed() {
        assertEquals("检查更新失败，请稍后重试", checkUpdate(false))
    }

    @Test
    fun agreementsOpenWebPageOnStoredUrl() {
        // Each agreement row is paired with the SPUtils key its URL is read from. The URL is
        // written before the activity is built, so the click sees the new value.
        for ((row, key) in listOf(R.id.rl_invite1 to "user_agreement", R.id.rl_ys to "privacy_agreement")) {
            SPUtils.putString(key, "http://localhost/$key.html")
            val activity = mine()
            click(activity, row)
            // The intent MineActivity started is fed into a real WebActivity, so the assertion
            // covers the URL the WebView actually loaded.
            val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            assertEquals("http://localhost/$key.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }

    /**
     * Both flags are set true first so their later clearing can be observed. AboutActivity is
     * built alongside to show that the exit also finishes other open screens.
     */
    private fun assertExitsAfterConfirm(row: Int, vararg dialogs: Class<*>) {
        UserConfig.setCheckEnabled(true)
        AgreementManager.setAgreed(true)
        val activity = mine()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        click(activity, row)
        for (type in dialogs) {
            looper.idleFor(Duration.ofSeconds(3))
            // Until a dialog is confirmed, nothing is reset and the screen is not finishing.
            assertTrue(UserConfig.isCheckEnabled() && AgreementManager.isAgreed() && !activity.isFinishing)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(type.isInstance(dialog) && dialog.isShowing)
            click(dialog.window!!.decorView, R.id.btn_dialog_confirm)
        }
        // After the last confirm, the agreement is still set at 2.9 s of looper time and both
        // flags are cleared by 3.0 s, which pins the delayed reset between those two points.
        looper.idleFor(Duration.ofMillis(2900))
        assertTrue(AgreementManager.isAgreed())
        looper.idleFor(Duration.ofMillis(100))
        assertFalse(UserConfig.isCheckEnabled() || AgreementManager.isAgreed())
        assertTrue(activity.isFinishing && about.isFinishing)
    }

    @Test
    fun unregisterNeedsBothDialogsThenExits() =
        assertExitsAfterConfirm(R.id.rl_account_unregist, UnregisterDialog::class.java, UnregisterDialog::class.java)

    @Test
    fun revokeConfirmedExits() = assertExitsAfterConfirm(R.id.rl_delete_user, DeleteUserDialog::class.java)

    @Test
    fun aboutFromMineShowsVersion() {
        val mine = mine()
        click(mine, R.id.rl_gywm)
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text)
    }
}
