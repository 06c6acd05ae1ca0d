/*
 * Points the SDK config at a closed port before init, so the cloud request cannot connect, and
 * checks that the agreement pages fall back to the bundled string resources. It then stores rows
 * with id 1 and reruns loadCloudInfo twice. The first run goes to the server with an empty
 * channelOp and gets an error answer; the second goes to a closed port. Each time the stored page
 * must win and a login_initialization code is logged.
 */
package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;
import com.evrivel.unreal.TestHost;
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A failed cloud request falls back to the stored row, and with none to the bundled agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class CloudFallbackTest {

    @Test
    public void failedRequestFallsBackToStoredRowOrAgreementPages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkConfig config = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
        String serverHost = config.host;
        // Must be set before startProviders, because init sends its first request to the host
        // configured at that moment.
        config.host = closedHost();
        TestHost.startProviders();
        ICloudService cloud = ModuleManager.INSTANCE.getService(ICloudService.class);

        // the init chain's request gets no connection, and nothing is stored yet
        TestHost.waitUntil(() -> loginInitializationCodes().size() == 1);
        assertEquals("-103001", loginInitializationCodes().get(0));
        assertFalse(cloud.isRequestSuccess());
        String userPage = context.getString(R.string.gsdk_account_default_user_pro);
        String privacyPage = context.getString(R.string.gsdk_account_default_private_pro);
        assertEquals(userPage, cloud.userProtocolUrl());
        assertEquals(privacyPage, cloud.privatePolicyUrl());
        ProtocolAddressData address = protocolAddress(cloud);
        assertEquals(userPage, address.userAgreementUrl);
        assertEquals(privacyPage, address.privacyPolicy);

        // an error answer of the server: the stored row is used
        ModuleManager.INSTANCE.getService(IDatabaseService.class).requestCloudDao().insert(row("https://stored.example/1"));
        config.host = serverHost;
        // An empty channelOp gets an error answer from the server, logged as the second code,
        // 1001.
        config.channelOp = "";
        cloud.loadCloudInfo();
        TestHost.waitUntil(() -> loginInitializationCodes().size() == 2);
        assertEquals("1001", loginInitializationCodes().get(1));
        // The fallback arrives in the background, so the page is polled rather than checked once.
        TestHost.waitUntil(() -> "https://stored.example/1".equals(cloud.userProtocolUrl()));

        // no connection: the stored row is read again
        ModuleManager.INSTANCE.getService(IDatabaseService.class).requestCloudDao().insert(row("https://stored.example/2"));
        config.host = closedHost();
        cloud.loadCloudInfo();
        TestHost.waitUntil(() -> "https://stored.example/2".equals(cloud.userProtocolUrl()));
        // The third attempt logs -103001 again and leaves the request unsuccessful.
        assertEquals("-103001", loginInitializationCodes().get(2));
        assertFalse(cloud.isRequestSuccess());
    }

    private static RequestCloudData row(String protocolUrl) {
        RequestCloudData row = new RequestCloudData();
        row.id = 1;
        row.protocolUrl = protocolUrl;
        return row;
    }

    /** A port of this machine that nothing listens on. */
    private static String closedHost() throws Exception {
        // Port 0 lets the system pick a free port. Closing the socket at the end of the block
        // leaves nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    private static List<String> loginInitializationCodes() {
        List<String> codes = new ArrayList<>();
        for (JSONObject event : AppLog.getEvents()) {
            if ("login_initialization".equals(event.optString("event"))) {
                // Collects each event's error_code as a string, in log order.
                codes.add(event.optJSONObject("params").optString("error_code"));
            }
        }
        return codes;
    }

    /** The protocol addresses the cloud service gives the game. */
    static ProtocolAddressData protocolAddress(ICloudService cloud) {
        // The reference carries the result from the callback to the waiting test thread. onFailed
        // does nothing, so a failure shows up as waitUntil's 10 s timeout.
        AtomicReference<ProtocolAddressData> address = new AtomicReference<>();
        cloud.loadCloudInfo(new ICloudServiceCallback<ProtocolAddressData>() {
            @Override
            public void onSuccess(ProtocolAddressData result) {
                address.set(result);
            }

            @Override
            public void onFailed(ProtocolAddressData error) {
            }
        });
        TestHost.waitUntil(() -> address.get() != null);
        return address.get();
    }
}
