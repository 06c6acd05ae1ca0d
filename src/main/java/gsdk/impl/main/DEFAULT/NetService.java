package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.bytedance.common.utility.NetworkClient;
import com.bytedance.ttgame.main.internal.INetService;

public class NetService implements INetService {

    @Override
    public NetworkClient newTTLogNetworkClient(Context context) {
        return new NetworkClient() {
        };
    }
}
