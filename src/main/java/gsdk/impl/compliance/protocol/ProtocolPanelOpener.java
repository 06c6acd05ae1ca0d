package gsdk.impl.compliance.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Opens the protocol panel over the activity with the panel's bundle ("protocol_info" and the flags). */
public class ProtocolPanelOpener {

    public void open(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ProtocolPanelActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
