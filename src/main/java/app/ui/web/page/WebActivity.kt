/*
 * Launcher.start packs a settings key and a title into the intent; onCreate pads the top bar,
 * makes the back icon finish the page, and loads the page stored under that key.
 */
package app.ui.web.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.common.utils.core.SPUtils
import com.battery.core.app.App
import com.tj.battery.gldc.R

/** Shows the "title" extra and loads the URL stored in the settings file under the "key" extra. */
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        App.padTop(findViewById(R.id.rl_web_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<WebView>(R.id.web_view).apply {
            // Setting a WebViewClient keeps link navigation inside this WebView.
            webViewClient = WebViewClient()
            // Both the key extra and the stored value default to an empty string when null.
            loadUrl(SPUtils.getString(intent.getStringExtra("key") ?: "") ?: "")
        }
    }

    object Launcher {
        fun start(context: Context, key: String, title: String) = context.startActivity(
            Intent(context, WebActivity::class.java).putExtra("key", key).putExtra("title", title)
        )
    }
}
