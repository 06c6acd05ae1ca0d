package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window

/**
 * A dialog over an activity, made from a layout. show() inflates the layout and hands the view to
 * onViewShow before the dialog appears; the dialog is the click listener the caller gives its views.
 */
class NBDialog internal constructor(private val builder: Builder) : View.OnClickListener {

    private var dialog: Dialog? = null
    private var tag: String? = null

    fun show() {
        val activity = builder.element.context ?: return
        val view = LayoutInflater.from(activity).inflate(builder.element.layout, null)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.setOnDismissListener {
            dialogDismissed(tag, this)
            builder.onDismiss()
        }
        // onBackPressed answers whether it consumed the back key; if not, the dialog closes as usual.
        dialog.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && builder.onBackPressed()
        }
        this.dialog = dialog
        builder.onViewShow(view)
        dialog.show()
        tag = dialogShown(this)
        builder.onDialogShow()
    }

    /** Showing over an activity that is still there. */
    internal fun isUp(): Boolean {
        val activity = builder.element.context
        return dialog?.isShowing == true && activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    override fun onClick(v: View?) {
        builder.onClick(v)
    }

    class Builder {
        internal val element = Element()
        var onViewShow: (View) -> Unit = {}
        var onDialogShow: () -> Unit = {}
        var onClick: (View?) -> Unit = {}
        var onDismiss: () -> Unit = {}
        var onBackPressed: () -> Boolean = { false }

        fun element(block: Element.() -> Unit) {
            element.block()
        }
    }

    class Element {
        internal var context: Activity? = null
        internal var layout: Int = 0

        fun setContext(context: Activity) {
            this.context = context
        }

        fun setLayout(layout: Int) {
            this.layout = layout
        }
    }
}

fun nbDialog(block: NBDialog.Builder.() -> Unit): NBDialog = NBDialog(NBDialog.Builder().apply(block))
