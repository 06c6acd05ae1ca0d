/*
 * Implements the compliance protocol service, which opens user-agreement and privacy panels and
 * reads or clears the stored "updateProtocolTag" flag. It also runs the license-update guide and
 * resolves the agreement and privacy URLs. Each interface method is wrapped in moduleApiMonitor
 * enter and exit calls that name the interface, the implementation and the method. The panel and
 * license flows register this object on the default EventBus and store a pending callback; onEvent
 * answers that callback when a matching ProtocolManageEvent arrives, then clears it. Panel
 * contents come from getProtocolData or getPrivateData, and URL lookup either reads loaded cloud
 * values or defers to ProtocolAddressCallback.
 */
package com.bytedance.ttgame.module.compliance.impl.protocol

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolPanelCallback
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolInfo
import com.bytedance.ttgame.module.compliance.impl.protocol.ui.LicenseUpdateActivity
import gsdk.impl.compliance.protocol.ProtocolAnalytics
import gsdk.impl.compliance.protocol.ProtocolLogger
import gsdk.impl.compliance.protocol.ProtocolPanelActivity
import gsdk.impl.compliance.protocol.ProtocolPanelOpener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ProtocolService : IProtocolService {

    private var DEFAULT: Int = 0
    /**
     * This is the pending panel callback set by both open methods, and each new open call
     * overwrites it. onEvent clears it after the first type-4 event.
     */
    private var closeOpenPanelCallback: IProtocolPanelCallback? = null
    /**
     * This holds the pending result for showLicenseUpdateGuide. While it is non-null, either the
     * no-update branch or the first type-6 event answers it and then unregisters from EventBus.
     */
    private var iLicenseUpdateCallback: ICallback<Boolean>? = null
    @Volatile
    private var openPrivacyPanel: Boolean = false
    private val GAME = 1
    private val USERCENTER = 2
    private val UPDATE = 3

    /**
     * EventBus calls this only while the service is registered, by default on the posting thread.
     * eventType 4 answers the panel callback, 6 answers the license-update callback, and every
     * other type is ignored.
     */
    @Subscribe
    fun onEvent(event: ProtocolManageEvent?) {
        if (event == null) {
            return
        }
        when(event.eventType) {
            4 -> {
                // A close event with no stored callback is ignored. This happens, for example,
                // after the one-argument openProtocolPanel, which stores null.
                if (closeOpenPanelCallback == null) return
                ProtocolLogger.log(
                    "protocol",
                    "onEvent: ${event.result.code} "
                )
                // Only a user close triggers OnPanelClosedByUser. Any other result code just drops
                // the callback, so each open gets at most one notification.
                if (event.result.code == ProtocolPanelActivity.CLOSED_BY_USER) {
                    closeOpenPanelCallback?.OnPanelClosedByUser()
                }
                // Unlike the type-6 branch, this branch does not unregister, so the service stays
                // subscribed after a panel closes.
                closeOpenPanelCallback = null
            }
            6 -> {
                // The null check makes a repeated type-6 event a no-op once the first one has been
                // answered.
                if (iLicenseUpdateCallback != null) {
                    openPrivacyPanel = false
                    iLicenseUpdateCallback?.onSuccess(event.hasAgreed)
                    iLicenseUpdateCallback = null
                    // Unregistering here also stops type-4 events until a later open call
                    // registers again.
                    EventBus.getDefault().unregister(this)
                }
            }
        }
    }

    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    override fun openProtocolPanel(activity: Activity?, closeOpenPanelCallback: IProtocolPanelCallback?) {
        moduleApiMonitor.onApiEnter(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "openProtocolPanel",
            arrayOf(Activity::class.java.name, IProtocolPanelCallback::class.java.name),
            Void.TYPE.name
        )

        // The isRegistered guard is needed because EventBus throws if the same subscriber
        // registers twice. Registration happens before the callback is stored, so the close event
        // for this panel can reach onEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        this.closeOpenPanelCallback = closeOpenPanelCallback

        val intent = activity?.intent
        val bundle = Bundle()

        // If the launching activity's intent already carries protocol_info, that value is
        // forwarded and protocol_from_game is false. Otherwise a one-entry user-agreement list is
        // built and the flag is true. getProtocolData can return null, and then null is stored
        // under protocol_info.
        if (intent?.getSerializableExtra("protocol_info") != null) {
            bundle.putSerializable("protocol_info", intent.getSerializableExtra("protocol_info"))
            bundle.putBoolean("protocol_from_game",false)
        } else {
            bundle.putSerializable("protocol_info", getProtocolData())
            bundle.putBoolean("protocol_from_game",true)
        }
        bundle.putBoolean("is_open_protocol_panel", true)
        ProtocolLogger.log(
            "ProtocolService",
            "openProtocolPanel: PROTOCOL_DEFAULT"
        )
        // The panel opens on the UI thread after this method returns. With a null activity nothing
        // opens, but the registration and the stored callback remain.
        activity?.runOnUiThread {
            ProtocolPanelOpener().open(activity, bundle)
        }

        moduleApiMonitor.onApiExit(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "openProtocolPanel",
            arrayOf(Activity::class.java.name, IProtocolPanelCallback::class.java.name),
            Void.TYPE.name
        )
    }

    /**
     * This follows the same registration and callback handling as openProtocolPanel, but it
     * ignores the intent and always sends the privacy-policy list with protocol_from_game true.
     */
    override fun openPrivacyPanel(activity: Activity?, closeOpenPanelCallback: IProtocolPanelCallback?) {
        moduleApiMonitor.onApiEnter(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "openPrivacyPanel",
            arrayOf(Activity::class.java.name, IProtocolPanelCallback::class.java.name),
            Void.TYPE.name
        )
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        this.closeOpenPanelCallback = closeOpenPanelCallback

        activity?.intent
        val bundle = Bundle()

        // getPrivateData may return null, and then the bundle carries null under protocol_info.
        bundle.putSerializable("protocol_info", getPrivateData())
        bundle.putBoolean("is_open_protocol_panel", true)
        bundle.putBoolean("protocol_from_game",true)
        ProtocolLogger.log(
            "ProtocolService",
            "openProtocolPanel: PROTOCOL_DEFAULT"
        )
        activity?.runOnUiThread {
            ProtocolPanelOpener().open(activity, bundle)
        }

        moduleApiMonitor.onApiExit(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "openPrivacyPanel",
            arrayOf(Activity::class.java.name, IProtocolPanelCallback::class.java.name),
            Void.TYPE.name
        )
    }

    /**
     * This overload passes no close callback, so onEvent ignores the later type-4 event. The
     * monitor records this overload's enter and exit around the nested two-argument call.
     */
    override fun openProtocolPanel(activity: Activity?) {
        moduleApiMonitor.onApiEnter(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "openProtocolPanel",
            arrayOf(Activity::class.java.name),
            Void.TYPE.name
        )
        openProtocolPanel(activity, null)
        moduleApiMonitor.onApiExit(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "openProtocolPanel",
            arrayOf(Activity::class.java.name),
            Void.TYPE.name
        )
    }

    /**
     * This returns the stored "updateProtocolTag" flag, which is false when it was never written.
     * A true value sends showLicenseUpdateGuide down its re-consent path.
     */
    override fun checkProtocolVersion(): Boolean {

        moduleApiMonitor.onApiEnter(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "checkProtocolVersion",
            arrayOf(),
            java.lang.Boolean.TYPE.name
        )

        // The !! throws NullPointerException if ModuleManager has no IMainInternalService
        // registered.
        val service: IMainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        val fromSP = SpUtil.getSharedPreferences("updateProtocolTag", service.appContext, false)
        ProtocolLogger.log("ProtocolService", "checkProtocolVersion: $fromSP")
        moduleApiMonitor.onApiExit(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "checkProtocolVersion",
            arrayOf(),
            java.lang.Boolean.TYPE.name
        )
        return fromSP
    }

    override fun setUserHasAgreedProtocolsUpdate() {
        moduleApiMonitor.onApiEnter(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "setUserHasAgreedProtocolsUpdate",
            arrayOf(),
            Void.TYPE.name
        )
        val service: IMainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        // Writing false makes checkProtocolVersion return false and sends showLicenseUpdateGuide
        // down its no-update branch until the flag is set true again.
        SpUtil.setSharedPreferences("updateProtocolTag", false, service.appContext)
        moduleApiMonitor.onApiExit(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "setUserHasAgreedProtocolsUpdate",
            arrayOf(),
            Void.TYPE.name
        )
    }

    override fun showLicenseUpdateGuide(activity: Activity?, callback: ICallback<Boolean>) {
        moduleApiMonitor.onApiEnter(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "showLicenseUpdateGuide",
            arrayOf(
                Activity::class.java.name,
                ICallback::class.java.name
            ),
            Void.TYPE.name
        )
        // Without an activity nothing can be shown, so the caller gets true immediately and no
        // EventBus registration happens.
        if (activity == null) {
            callback.onSuccess(true)
            moduleApiMonitor.onApiExit(
                "compliance:impl:protocol",
                "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
                "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
                "showLicenseUpdateGuide",
                arrayOf(
                    Activity::class.java.name,
                    ICallback::class.java.name
                ),
                Void.TYPE.name
            )
            return
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The caller's callback is wrapped in LicenseUpdateCallback and stored. Both the no-update
        // branch below and a later type-6 event answer it through this wrapper.
        this.iLicenseUpdateCallback = LicenseUpdateCallback(callback)

        //判断协议版本是否更新
        val service: IMainInternalService =
            ModuleManager.getService(IMainInternalService::class.java)!!
        // The flag defaults to false, so preferences that were never written take the no-update
        // branch.
        val checkUpdate = SpUtil.getSharedPreferences("updateProtocolTag", service.appContext, false)

        // The second argument mirrors checkUpdate as 1 or 0.
        ProtocolAnalytics.logUpdateProtocolResult(
            1,
            if (checkUpdate) 1 else 0
        )
        // On the re-consent path, the Login preference key_cb_agree_protocol is set to the string
        // "false" and LicenseUpdateActivity starts. The callback stays pending until a type-6
        // event carries the user's choice. apply() updates memory at once but writes to disk
        // asynchronously.
        if (checkUpdate) {
            //需要重新拉取授权弹窗
            activity.applicationContext.getSharedPreferences("Login", Context.MODE_PRIVATE)
                .edit()
                .putString("key_cb_agree_protocol", "false")
                .apply()

            val intent =  Intent(activity,LicenseUpdateActivity::class.java)
            intent.putExtras(Bundle())
            activity.startActivity(intent)
        }else{
            //不需要重新拉取授权弹窗
            if (iLicenseUpdateCallback != null) {
                // When no update is needed, true is answered synchronously on the caller's thread
                // and the service unregisters, in the same way as onEvent's type-6 branch.
                openPrivacyPanel = false
                iLicenseUpdateCallback?.onSuccess(true)
                iLicenseUpdateCallback = null
                EventBus.getDefault().unregister(this)
            }
        }
        moduleApiMonitor.onApiExit(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "showLicenseUpdateGuide",
            arrayOf(
                Activity::class.java.name,
                ICallback::class.java.name
            ),
            Void.TYPE.name
        )
    }

    override fun setOpenPrivacyPanel(openPrivacyPanel: Boolean) {
       moduleApiMonitor.onApiEnter(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "setOpenPrivacyPanel",
            arrayOf(
                java.lang.Boolean.TYPE.name
            ),
            Void.TYPE.name
        )
        ProtocolLogger.log("openPrivacyPanel", "setOpenPrivacyPanel:$openPrivacyPanel")
        // This only stores the flag. Both license-update answer paths reset it to false.
        this.openPrivacyPanel = openPrivacyPanel
        moduleApiMonitor.onApiExit(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "setOpenPrivacyPanel",
            arrayOf(
                java.lang.Boolean.TYPE.name
            ),
            Void.TYPE.name
        )
    }

    override fun protocolAddress(
        activity: Activity?,
        callback: ICallback<ProtocolAddressData>?
    ) {
        moduleApiMonitor.onApiEnter(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "protocolAddress",
            arrayOf(
                Activity::class.java.name,
                ICallback::class.java.name
            ),
            Void.TYPE.name
        )
        val cloudService: ICloudService = ModuleManager.getService(ICloudService::class.java)!!
        // If cloud config is already loaded, the URLs are read and delivered directly. Otherwise
        // loadCloudInfo fetches them and ProtocolAddressCallback delivers the result later.
        if (cloudService.isRequestSuccess) {
            val protocolData = ProtocolAddressData()
            val userAgreementUrl = cloudService.fetchValue("protocol_url")
            // A missing protocol_url throws NullPointerException to the caller after the monitor
            // exit is recorded, so the callback is never invoked. policy_url below is handled the
            // same way.
            if (userAgreementUrl == null) {
                val exception = NullPointerException("null cannot be cast to non-null type kotlin.String")
                moduleApiMonitor.onApiExit(
                    "compliance:impl:protocol",
                    "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
                    "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
                    "protocolAddress",
                    arrayOf(
                        Activity::class.java.name,
                        ICallback::class.java.name
                    ),
                    Void.TYPE.name
                )
                throw exception
            }
            // The cast throws ClassCastException if the stored value is not a String. Note the
            // mapping: protocol_url fills userAgreementUrl and policy_url fills privacyPolicy.
            protocolData.userAgreementUrl = userAgreementUrl as String
            val privacyPolicy = cloudService.fetchValue("policy_url")
            if (privacyPolicy == null) {
                val exception = NullPointerException("null cannot be cast to non-null type kotlin.String")
                moduleApiMonitor.onApiExit(
                    "compliance:impl:protocol",
                    "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
                    "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
                    "protocolAddress",
                    arrayOf(
                        Activity::class.java.name,
                        ICallback::class.java.name
                    ),
                    Void.TYPE.name
                )
                throw exception
            }
            protocolData.privacyPolicy = privacyPolicy as String
            ProtocolLogger.log(
                "ProtocolService",
                "protocolAddress: $protocolData"
            )
            // The callback runs later on the UI thread, after this method has returned. A null
            // activity throws here on the calling thread, while a null callback throws later on
            // the UI thread.
            activity!!.runOnUiThread { callback!!.onSuccess(protocolData) }
        } else {
            // The activity and callback are passed on unchecked, and their null checks happen in
            // ProtocolAddressCallback when the reply arrives.
            cloudService.loadCloudInfo(
                ProtocolAddressCallback(activity, callback)
            )
        }
        moduleApiMonitor.onApiExit(
            "compliance:impl:protocol",
            "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            "protocolAddress",
            arrayOf(
                Activity::class.java.name,
                ICallback::class.java.name
            ),
            Void.TYPE.name
        )
    }

    /**
     * This builds a one-entry list with the localized user-agreement title and the cloud service's
     * userProtocolUrl. It returns null when the app context or its resources are null.
     */
    fun getProtocolData(): ArrayList<ProtocolInfo>? {
        val cloudService: ICloudService? = ModuleManager.getService(ICloudService::class.java)
        val service: IMainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        if (service.appContext == null || ModuleManager.getService(IMainInternalService::class.java)!!.appContext
                .resources == null
        ) {
            ProtocolLogger.log("ProtocolService", "getProtocolData : null")
            return null
        }
        val protocolInfo = ProtocolInfo()
        val outerService: IMainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        protocolInfo.protocolTitle = outerService.appContext.resources.getString(
            R.string.gsdk_account_user_agree)
        // The !! throws if ICloudService is not registered, but only after the resources check has
        // passed.
        protocolInfo.protocolUrl = cloudService!!.userProtocolUrl()

        val protocolInfoList = ArrayList<ProtocolInfo>()
        protocolInfoList.add(protocolInfo)
        return protocolInfoList
    }

    /**
     * This has the same shape as getProtocolData, but it uses the privacy-policy title and
     * privatePolicyUrl. Its null-resources log message is the same text that getProtocolData
     * writes.
     */
    fun getPrivateData(): ArrayList<ProtocolInfo>? {
        val cloudService: ICloudService? = ModuleManager.getService(ICloudService::class.java)
        val service: IMainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        if (service.appContext == null || ModuleManager.getService(IMainInternalService::class.java)!!.appContext
                .resources == null
        ) {
            ProtocolLogger.log("ProtocolService", "getProtocolData : null")
            return null
        }

        val protocolInfoPrivacy = ProtocolInfo()
        val outerService: IMainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        protocolInfoPrivacy.protocolTitle = outerService.appContext.resources.getString(
            R.string.gsdk_account_privacy_policy)
        // As in getProtocolData, a missing ICloudService throws here only after the title lookup
        // has succeeded.
        protocolInfoPrivacy.protocolUrl = cloudService!!.privatePolicyUrl()

        val protocolInfoList = ArrayList<ProtocolInfo>()
        protocolInfoList.add(protocolInfoPrivacy)
        return protocolInfoList
    }
}
