/*
 * Starts the providers so that SDK init requests the channel's cloud config from the game server.
 * It then checks the parsed values, the request state, the row kept in Luffy and the protocol
 * addresses given to the game.
 */
package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;
import com.evrivel.unreal.GameServer;
import com.evrivel.unreal.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** SDK init loads the channel's cloud config from the server; it is kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {

    @Test
    public void sdkInitLoadsCloudConfigFromServer() {
        TestHost.startProviders();
        ICloudService cloud = ModuleManager.INSTANCE.getService(ICloudService.class);
        // isRequestSuccess turns true once the init chain's request has been answered.
        TestHost.waitUntil(cloud::isRequestSuccess);

        String pages = "http://127.0.0.1:" + GameServer.PORT + "/agreement/bsdkintl";
        assertEquals(pages + "/user", cloud.userProtocolUrl());
        assertEquals(pages + "/privacy", cloud.fetchValue("policy_url"));
        assertEquals(Arrays.asList(1, 2), cloud.fetchValue("login_list"));
        // The compare-and-set fails because the state is no longer 1, and a failed swap leaves the
        // state as it is.
        assertFalse("the init chain has taken the request state from 1 to 2", cloud.compareAndSetRequestState(1, 2));

        // without the database (config.json), the row is kept in Luffy after the database's row was moved there
        TestHost.waitUntil(() -> cloud.getLuffyDaoImpl().getLastWithThread() != null);
        // The stored row holds the user page and the policy version 1.0.0 from the server's
        // answer.
        RequestCloudData stored = cloud.getLuffyDaoImpl().getLastWithThread();
        assertEquals(pages + "/user", stored.protocolUrl);
        assertEquals("1.0.0", stored.policyUrlVersion);
        assertTrue(cloud.isMigratedSuccess());

        // The callback path gives the game the same privacy page and version.
        ProtocolAddressData address = CloudFallbackTest.protocolAddress(cloud);
        assertEquals(pages + "/privacy", address.privacyPolicy);
        assertEquals("1.0.0", address.protocolUrlVersion);
    }
}
