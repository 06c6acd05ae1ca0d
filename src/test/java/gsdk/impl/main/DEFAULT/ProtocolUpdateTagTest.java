/*
 * Starts the providers and waits for the cloud service's first stored row. It then repeatedly
 * rewrites that row and reloads the cloud config from the local GameServer to see whether the
 * updateProtocolTag preference turns true. Matching URLs with a stored version of 1.0.0, 2.0.0 or
 * 1.0 leave the flag false. A stored 0.9.9, or a different user-agreement URL, sets it true.
 */
package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.evrivel.unreal.GameServer;
import com.evrivel.unreal.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A loaded cloud config marks the agreements as updated (updateProtocolTag) when the stored row
 * has other URLs or a lower version than the server's (1.0.0).
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolUpdateTagTest {

    /**
     * Base of the agreement pages the test GameServer serves; the stored row must point here to
     * count as unchanged.
     */
    private final String pages = "http://127.0.0.1:" + GameServer.PORT + "/agreement/bsdkintl";

    @Test
    public void storedRowAgainstServerVersion() {
        TestHost.startProviders();
        ICloudService cloud = ModuleManager.INSTANCE.getService(ICloudService.class);
        // updateTagAfterLoad edits the row stored by the first load, so it must exist first.
        TestHost.waitUntil(() -> cloud.getLuffyDaoImpl().getLastWithThread() != null);

        assertEquals(false, updateTagAfterLoad(cloud, pages + "/user", "1.0.0"));
        assertEquals(false, updateTagAfterLoad(cloud, pages + "/user", "2.0.0"));
        assertEquals(false, updateTagAfterLoad(cloud, pages + "/user", "1.0"));
        assertEquals(true, updateTagAfterLoad(cloud, pages + "/user", "0.9.9"));
        assertEquals(true, updateTagAfterLoad(cloud, "https://other.example/user", "1.0.0"));
    }

    /** Stores a row with this user agreement and policy version, loads the server's config and reads the tag. */
    private static boolean updateTagAfterLoad(ICloudService cloud, String protocolUrl, String policyVersion) {
        Context context = RuntimeEnvironment.getApplication();
        // Cleared before each load so the value read afterwards reflects only this load.
        SpUtil.setSharedPreferences("updateProtocolTag", false, context);
        RequestCloudDao store = cloud.getLuffyDaoImpl();
        RequestCloudData row = store.getLastWithThread();
        row.protocolUrl = protocolUrl;
        row.policyUrlVersion = policyVersion;
        // A marker value: the reload overwrites logoUrl, so seeing it change shows the server's
        // row has been stored.
        row.logoUrl = "stored";
        store.insert(row);
        cloud.loadCloudInfo();
        // Polls the row rather than the flag, because in the false cases the flag never changes.
        TestHost.waitUntil(() -> !"stored".equals(store.getLastWithThread().logoUrl));
        return SpUtil.getSharedPreferences("updateProtocolTag", context, false);
    }
}
