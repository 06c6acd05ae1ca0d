package gsdk.impl.main.DEFAULT;

import com.bytedance.common.utility.NetworkClient;

/** The event log's default HTTP client, over the SDK's network service. */
public class DefaultNetworkClient implements NetworkClient {

    private final NetworkClient client;

    public DefaultNetworkClient(NetworkClient client) {
        this.client = client;
    }
}
