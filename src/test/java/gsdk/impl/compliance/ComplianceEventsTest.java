/*
 * Calls the age-gate tracker and the agreement analytics directly and checks the parameters of the
 * event each one appends to the event log. The login id is read from the config service and must
 * match the one stamped on the age-gate event.
 */
package gsdk.impl.compliance;

import static org.junit.Assert.assertEquals;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import gsdk.impl.compliance.agegate.AgeGateTracker;
import gsdk.impl.compliance.protocol.ProtocolAnalytics;

/** The age gate's and the agreements' events reach the event log with their parameters. */
@RunWith(RobolectricTestRunner.class)
public class ComplianceEventsTest {

    /**
     * Reads only the newest event, so each check must follow its call directly. An empty log
     * throws here.
     */
    private static JSONObject last(String event) {
        List<JSONObject> events = AppLog.getEvents();
        JSONObject last = events.get(events.size() - 1);
        assertEquals(event, last.optString("event"));
        return last.optJSONObject("params");
    }

    @Test
    public void eventsCarryTheirParameters() {
        String loginId = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId();

        AgeGateTracker.logAgeGateIsPassed(true, true, "birthday");
        JSONObject params = last("age_gate_is_passed");
        // The two booleans come out as the strings "1" or "0" for status and ui_flag.
        assertEquals("1", params.optString("status"));
        assertEquals("1", params.optString("ui_flag"));
        assertEquals("birthday", params.optString("window_type"));
        assertEquals(loginId, params.optString("login_id"));

        // without a window, its type is reported as be_null whatever the caller passed
        AgeGateTracker.logAgeGateIsInCd(false, false, "birthday");
        params = last("age_gate_is_in_cd");
        assertEquals("0", params.optString("status"));
        assertEquals("0", params.optString("ui_flag"));
        assertEquals("be_null", params.optString("window_type"));

        // With no client code saved the field is empty. After policy_client_code is set in
        // SharedPreferences, the next event carries it, so the code is read at the time of
        // logging.
        ProtocolAnalytics.logAgreementShow();
        assertEquals("", last("agreement_show").optString("client_code"));
        SpUtil.setSharedPreferences("policy_client_code", "cc-7", RuntimeEnvironment.getApplication());
        ProtocolAnalytics.logAgreementSuccess();
        assertEquals("cc-7", last("agreement_success").optString("client_code"));
    }
}
