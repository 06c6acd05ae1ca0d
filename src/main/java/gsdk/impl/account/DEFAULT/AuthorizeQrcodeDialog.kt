/*
 * Shows a full-screen, non-cancellable dialog asking the user to authorize a QR-code action, and
 * reports the choice through a Boolean callback. onCreate sets up an edge-to-edge transparent
 * window, hides the system bars and wires three buttons. Close and cancel both pass false and
 * authorize passes true, each before dismissing.
 */
package gsdk.impl.account.DEFAULT

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.sdk.module.skin.SkinManager

class AuthorizeQrcodeDialog(val ctx: Context, private val callback: (Boolean) -> Unit) : Dialog(ctx, R.style.nbdialog_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_authorize_qrcode)
        window?.decorView?.setPadding(0,0,0,0)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        //隐藏虚拟按键
        window?.decorView?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE)
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Display-cutout modes exist only from API 28. SHORT_EDGES lets the full-screen content
        // extend into a notch area.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.P) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window?.attributes =
                    window?.attributes?.apply {
                        layoutInDisplayCutoutMode =
                                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    }
        }

        // When the system bars reappear, this listener ignores the new visibility value and
        // re-applies the hide flags. It adds IMMERSIVE_STICKY so the bars hide themselves again.
        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            //保持全屏状态
            window?.decorView?.apply {
                val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                systemUiVisibility = uiOptions
            }
        }

        if (isCnFlavor()) {
            SkinManager.registerDialogView(ctx, window?.decorView, R.id.qrcode_dialog)
        }

        // With back and outside touches disabled, the three buttons are the only way out, so the
        // callback always runs before the dialog closes.
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tv_cancel_auth).setOnClickListener { onCancelClick(it) }
        findViewById<TextView>(R.id.tv_authorize).setOnClickListener { onAuthorizeClick(it) }
    }

    private fun onCloseClick(view : View) {
        callback(false)
        dismiss()
    }

    private fun onCancelClick(view : View) {
        callback(false)
        dismiss()
    }

    private fun onAuthorizeClick(view : View) {
        callback(true)
        dismiss()
    }
}
