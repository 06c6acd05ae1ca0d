/*
 * Checks that IProtocolService.protocolAddress answers with the cloud config's agreement URLs both
 * before and after the config has loaded. The first call is made on a GameActivity that is built
 * but not yet set up, before TestHost starts the providers, so no config exists yet. That answer
 * arrives only after setup, once the cloud load has succeeded. A second call after the load must
 * add its answer at once, and both answers must carry the user and privacy URLs under the local
 * server's agreement path.
 */
package com.bytedance.ttgame.module.compliance.impl.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.evrivel.unreal.GameActivity;
import com.evrivel.unreal.GameServer;
import com.evrivel.unreal.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** protocolAddress answers with the cloud URLs, before the start's cloud load has come back and after. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolAddressTest {

    @Test
    public void protocolAddressAnswersWithTheCloudUrls() {
        String pages = "http://127.0.0.1:" + GameServer.PORT + "/agreement/bsdkintl";
        ICloudService cloud = ModuleManager.INSTANCE.getService(ICloudService.class);
        IProtocolService protocol = Rocket.getInstance().getComponent(IProtocolService.class);
        List<ProtocolAddressData> answers = new ArrayList<>();
        ICallback<ProtocolAddressData> callback = new ICallback<ProtocolAddressData>() {
            @Override
            public void onSuccess(ProtocolAddressData result) {
                answers.add(result);
            }

            @Override
            public void onFailed(ProtocolAddressData error) {
                throw new AssertionError(error);
            }
        };

        // the game asks as its activity starts: the config is not there yet, so it is requested
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class);
        // buildActivity only creates the activity and runs none of its lifecycle until setup, so
        // the call below is made before the game has started anything.
        assertFalse(cloud.isRequestSuccess());
        protocol.protocolAddress(game.get(), callback);
        TestHost.startProviders();
        game.setup();
        // The wait covers both conditions: the pending request has been answered exactly once, and
        // the cloud load reports success.
        TestHost.waitUntil(() -> answers.size() == 1 && cloud.isRequestSuccess());

        // The config is loaded now, so the answer is added before protocolAddress returns, and the
        // count is checked without waiting.
        protocol.protocolAddress(game.get(), callback);
        assertEquals(2, answers.size());
        for (ProtocolAddressData answer : answers) {
            assertEquals(pages + "/user", answer.userAgreementUrl);
            assertEquals(pages + "/privacy", answer.privacyPolicy);
        }
    }
}
