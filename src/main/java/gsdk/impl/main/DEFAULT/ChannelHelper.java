package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import gsdk.impl.core.DEFAULT.Channel;

/** Sets the channel constants once the channel and the did are both ready. */
public class ChannelHelper {

    public static void initChannel(Context context) {
        if (ChannelConstants.CHANNEL == null) {
            ChannelConstants.CHANNEL = Channel.getChannel();
            ChannelConstants.APP_KEY = Channel.getAppKey();
        }
    }
}
