/*
 * Shows a retention dialog with a one-item list and agree and disagree buttons, and acts on the
 * user's choice. show builds an NBDialog and picks its layout from the screen orientation. Once
 * the view is shown, bindViews wires both buttons and fills the list, and clicks come back through
 * onClick to onButtonClick. Disagree stores updateProtocolTag as true, posts a ProtocolManageEvent
 * with false and ends the process. Agree stores the tag as false, finishes the hosting activity
 * and posts the event with true. show must run first, because it sets the activity field that
 * every later step unwraps.
 */
package com.bytedance.ttgame.module.compliance.impl.protocol.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolManageEvent
import com.bytedance.ttgame.module.compliance.impl.protocol.R
import com.bytedance.ttgame.sdk.module.ui.NBDialog
import com.bytedance.ttgame.sdk.module.ui.nbDialog
import gsdk.impl.compliance.protocol.ProtocolAdapter
import gsdk.impl.compliance.protocol.ProtocolAnalytics
import gsdk.impl.compliance.protocol.ProtocolLogger
import org.greenrobot.eventbus.EventBus

class LicenseRetainDialog {
    private var activity: Activity? = null
    private var dialog: NBDialog? = null

    private var recyclerView: RecyclerView? = null
    private var disagreeButton: Button? = null
    private var agreeButton: Button? = null
    private var adapter: ProtocolAdapter? = null

    fun show(activity: Activity) {
        this.activity = activity
        dialog = nbDialog {
            element {
                setContext(activity)
                // Only the exact value "sensorPortrait" selects the portrait layout; any other
                // orientation string gets the landscape one. The service lookup is
                // force-unwrapped, so show throws if IMainInternalService is not registered.
                if (ModuleManager.getService<IMainInternalService>(IMainInternalService::class.java)!!.sdkConfig.screenOrientation
                    == "sensorPortrait"
                ) {
                    setLayout(R.layout.fragment_license_retain)
                } else {
                    setLayout(R.layout.fragment_license_retain_land)
                }
            }
            // The buttons and list can only be looked up here, after the layout has been inflated
            // into the passed view.
            onViewShow = {
                bindViews(activity, it)
            }
            onDialogShow = { }
            onClick = {
                if(it!=null){
                    onButtonClick(it)
                }
            }
            onDismiss = {
                this@LicenseRetainDialog.onDismiss()
            }
            onBackPressed = {
                ProtocolLogger.log("LicenseRetainDialog", "onBackPressed")
                false
            }
        }
        dialog?.show()
    }

    private fun bindViews(activity: Activity, view: View) {
        disagreeButton = view.findViewById(R.id.btn_disagree)
        // The dialog itself is the click listener, so taps reach onButtonClick through the onClick
        // callback above, which skips null views.
        disagreeButton!!.setOnClickListener(dialog)
        agreeButton = view.findViewById(R.id.btn_agree)
        agreeButton!!.setOnClickListener(dialog)
        recyclerView = view.findViewById(R.id.recyclerview)
        ProtocolAnalytics.logPopProtocolShow(2)
        setupList()
    }

    private fun setupList() {
        // The adapter is built in MODE_RETAIN from the items list, which holds the single
        // gsdk_retain_item string.
        adapter = ProtocolAdapter(
            activity,
            buildItems(),
            ProtocolAdapter.MODE_RETAIN
        )
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        recyclerView!!.adapter = adapter
    }

    private fun onDismiss() {
        // Nothing to do when the dialog is dismissed.
    }

    private fun buildItems(): List<String> {
        val items: MutableList<String> = ArrayList()
        // This relies on activity having been set by show; if it is null here, the code throws.
        items.add(activity!!.resources.getString(R.string.gsdk_retain_item))
        return items
    }

    private fun onButtonClick(v: View) {
        when (v.id) {
            R.id.btn_disagree -> {
                // 取消
                ProtocolAnalytics.logPopProtocolClick(2, 2)
                SpUtil.setSharedPreferences(
                    "updateProtocolTag",
                    true,
                    ModuleManager.getService<IMainInternalService>(IMainInternalService::class.java)!!.appContext
                )
                // This event is posted right before System.exit(0) ends the process, so only work
                // that subscribers finish before the exit takes effect.
                EventBus.getDefault().post(ProtocolManageEvent(false, 6))
                System.exit(0)
            }
            R.id.btn_agree -> onAgreeButtonClick()
            else -> {}
        }
    }

    private fun onAgreeButtonClick() {
        ProtocolAnalytics.logPopProtocolClick(2, 1)
        SpUtil.setSharedPreferences(
            "updateProtocolTag",
            false,
            ModuleManager.getService<IMainInternalService>(IMainInternalService::class.java)!!.appContext
        )
        // This writes to the "Login" preferences with apply, which saves the change
        // asynchronously.
        activity!!.applicationContext.getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
            .putString("key_cb_agree_protocol", "false").apply()

        activity?.apply {
            // The activity is only finished if it is not already finishing. Passing 0,0 to
            // overridePendingTransition removes the closing animation, and any exception from it
            // is logged instead of being thrown.
            if (!isFinishing) {
                finish()
                try {
                    overridePendingTransition(0, 0)
                } catch (e: Exception) {
                    ProtocolLogger.log("PrivacyProtectionFragment", "", e)
                }
            }
        }
        // This event is posted after the activity has been told to finish, with true as the first
        // argument, unlike the disagree path.
        EventBus.getDefault().post(ProtocolManageEvent(true, 6))
    }

    companion object
}
