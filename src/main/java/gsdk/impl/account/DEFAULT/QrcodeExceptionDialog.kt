/*
 * Shows a full-screen, non-cancellable message dialog with a tip text and one confirm button, and
 * runs the callback after it closes. Confirm only dismisses. The callback hangs on the dismiss
 * listener, so it fires for any dismissal, including a dismiss() called from outside.
 */
package gsdk.impl.account.DEFAULT

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.sdk.module.skin.SkinManager

class QrcodeExceptionDialog(val ctx: Context,
                            private val tipText : String?,
                            private val callback: () -> Unit) : Dialog(ctx) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        setContentView(R.layout.dialog_qrcode_exception)


        if (isCnFlavor()) {
            SkinManager.registerDialogView(ctx, window?.decorView, R.id.qrcode_dialog)
        }

        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        // A null tipText leaves the tip view with empty text.
        findViewById<TextView>(R.id.tv_tip).text = tipText
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { onConfirmClick(it) }
        this.setOnDismissListener {
            onDismissed(it)
        }
    }

    private fun onConfirmClick(view : View) {
        dismiss()
    }

    private fun onDismissed(dialog : DialogInterface) {
        callback()
    }
}
