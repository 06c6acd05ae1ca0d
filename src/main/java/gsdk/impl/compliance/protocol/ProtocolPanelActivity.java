/*
 * Builds the panel's views in code, with no layout file. A close button sits on top, then each
 * page adds a title and a web view. Closing by the button or by back both go through closeByUser,
 * which finishes the activity and posts the event on the default EventBus.
 */
package gsdk.impl.compliance.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolInfo;
import com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolManageEvent;
import com.bytedance.ttgame.module.compliance.impl.protocol.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The protocol panel: each page of "protocol_info", its title over the page in a web view. When the
 * user closes it (close button or back), ProtocolService hears a type 4 event with code 19.
 */
public class ProtocolPanelActivity extends Activity {

    public static final int CLOSED_BY_USER = 19;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(this);
        close.setText(R.string.gsdk_protocol_close);
        close.setOnClickListener(v -> closeByUser());
        panel.addView(close);
        // The extra is cast without a check. If it is missing, the panel shows only the close
        // button.
        ArrayList<ProtocolInfo> pages = (ArrayList<ProtocolInfo>) getIntent().getSerializableExtra("protocol_info");
        if (pages != null) {
            for (ProtocolInfo page : pages) {
                TextView title = new TextView(this);
                title.setText(page.protocolTitle);
                panel.addView(title);
                WebView web = new WebView(this);
                web.loadUrl(page.protocolUrl);
                // A height of 0 with weight 1 makes the web views share the space left after the
                // button and titles equally; with two pages, each gets half.
                panel.addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
        }
        setContentView(panel);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. The activity therefore ends only through closeByUser, and
        // every back press sends the event.
        closeByUser();
    }

    private void closeByUser() {
        finish();
        ProtocolManageEvent event = new ProtocolManageEvent(false, 4);
        event.result = new GSDKError(CLOSED_BY_USER, "protocol panel closed by the user");
        EventBus.getDefault().post(event);
    }
}
