/*
 * RecyclerView adapter that shows protocol text lines, one row per string, in a single layout. One
 * row is replaced by a built header string: row 0 in retain mode, row 1 in update mode. That
 * string holds two clickable spans, one for the user agreement and one for the privacy policy. A
 * click puts a one-item ProtocolInfo list and a source mode on the activity's intent, then asks
 * IProtocolService to open the protocol panel. The activity, items and mode are set once in the
 * constructor and read by both binding and click handling.
 */
package gsdk.impl.compliance.protocol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolInfo;
import com.bytedance.ttgame.module.compliance.impl.protocol.R;
import com.bytedance.ttgame.module.compliance.impl.protocol.ui.LicenseRetainDialog;
import com.bytedance.ttgame.sdk.module.ui.HyperlinkClickableSpan;
import com.bytedance.ttgame.sdk.module.ui.NBDialogManagerKt;

import java.util.ArrayList;
import java.util.List;

public class ProtocolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mode values are 1 and 3. openProtocolPanel always tags the panel with MODE_RETAIN, whatever
     * this adapter's mode.
     */
    public static int MODE_UPDATE = 1;
    public static int MODE_RETAIN = 3;

    /**
     * Holds the caller's list after construction; it must not be null because getItemCount and
     * bindViewHolder read it directly.
     */
    private List<String> items = new ArrayList<>();
    private Activity activity;
    /**
     * Picks which row gets the spans and which header resource is used.
     */
    private int mode;

    @Override
    public ProtocolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row gets the same holder type.
        return createProtocolViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is created by createProtocolViewHolder.
        bindViewHolder((ProtocolViewHolder)holder, position);
    }

    public ProtocolAdapter(Activity activity, List<String> items, int mode) {
        this.items = items;
        this.activity = activity;
        this.mode = mode;
    }

    public ProtocolViewHolder createProtocolViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.item_protocol_update;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ProtocolViewHolder(view);
    }

    public void bindViewHolder(ProtocolViewHolder holder, final int position) {
        String content = items.get(position);

        // Row 0 always has its padding cleared and is set in bold, whatever the mode.
        if (position == 0) {
            holder.contentView.setPadding(0, 0, 0 , 0);
            holder.contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // Example: mode 3 spans row 0 and mode 1 spans row 1, and the item's own text is never
        // shown on that row; any other mode shows every row as plain text.
        if (items != null && (mode == MODE_RETAIN && position == 0 || mode == MODE_UPDATE && position == 1)) {
            applyProtocolSpans(holder.contentView);
        } else {
            holder.contentView.setText(content);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void applyProtocolSpans(TextView text) {
        // With no activity the row's text is left untouched.
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        String topText = "";
        String content = "";
        if (mode == MODE_UPDATE) {
            topText = context.getResources().getString(R.string.gsdk_protocol_update_item_mid);
        } else {
            topText = context.getResources().getString(R.string.gsdk_retain_item);
        }
        // The link texts must appear inside this header string, because the span bounds are found
        // by searching for them.
        content = topText + '\u200B';

        String firstProText = context.getResources().getString(R.string.gsdk_protocol_update_item_first);
        String agreementText = context.getResources().getString(R.string.gsdk_account_user_agree);
        // The bracket resources are wrapped around the title, and the search below looks for this
        // exact string; e.g. if content were "Read 《Terms》", indexOf gives 5 and the span covers 5
        // to 12.
        String agreement = new StringBuffer().append(context.getResources().getString(R.string.gsdk_privacy_title_number_left))
                .append(agreementText).append(context.getResources().getString(R.string.gsdk_privacy_title_number_right)).toString();
        String privacyText = context.getResources().getString(R.string.gsdk_account_privacy_policy);
        String privacy = new StringBuffer().append(context.getResources().getString(R.string.gsdk_privacy_title_number_left))
                .append(privacyText).append(context.getResources().getString(R.string.gsdk_privacy_title_number_right)).toString();

        Spannable spannable = Spannable.Factory.getInstance().newSpannable(content);
        int tsLen = agreement.length();
        int psLen = privacy.length();

        // The agreement entry takes its URL from ICloudService.userProtocolUrl.
        ProtocolInfo info = new ProtocolInfo();
        info.protocolTitle = agreementText;
        info.protocolUrl = ModuleManager.INSTANCE.getService(ICloudService.class).userProtocolUrl();
        ArrayList<ProtocolInfo> protocolList = new ArrayList<>();
        protocolList.add(info);


        try {
            if (mode == MODE_RETAIN) {
                // content.indexOf(content) is 0, so this bolds the whole string.
                spannable.setSpan(new StyleSpan(Typeface.BOLD), content.indexOf(content),
                        content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Both link handlers end in openProtocolPanel; they differ only in which single-item
            // list they pass.
            spannable.setSpan(new HyperlinkClickableSpan(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openProtocolPanel(activity, protocolList);
                }
            }, context.getResources().getColor(R.color.gsdk_account_color_press_purple), false),
                    content.indexOf(agreement), content.indexOf(agreement) + tsLen,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ProtocolInfo privacyInfo = new ProtocolInfo();
            privacyInfo.protocolTitle = privacyText;
            privacyInfo.protocolUrl = ModuleManager.INSTANCE.getService(ICloudService.class).privatePolicyUrl();
            ArrayList<ProtocolInfo> privacyList = new ArrayList<>();
            privacyList.add(privacyInfo);
            // The privacy link uses ICloudService.privatePolicyUrl, set just above.
            spannable.setSpan(new HyperlinkClickableSpan(view -> onLinkClick(privacyList, view),
                            context.getResources().getColor(R.color.gsdk_account_color_press_purple), false),
                    content.indexOf(privacy), content.indexOf(privacy) + psLen,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            text.setText(spannable);

            if (mode == MODE_RETAIN) {
                text.setGravity(Gravity.CENTER);
                // setTextSize(float) takes sp units, so retain mode shows centered 16sp text.
                text.setTextSize(16);
            }

            // Without LinkMovementMethod the clickable spans would not receive taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            ProtocolLogger.e("readProtocol", "privacy protection adapter:" + e);
        }
    }

    private void onLinkClick(ArrayList<ProtocolInfo> protocolInfoList, View view) {
        openProtocolPanel(activity, protocolInfoList);
    }

    public void openProtocolPanel(final Activity activity, final ArrayList<ProtocolInfo> protocolList) {
        // Both extras are written onto the activity's own intent before the service is called,
        // replacing any earlier values under these keys.
        activity.getIntent().putExtra("protocol_from", MODE_RETAIN);
        activity.getIntent().putExtra("protocol_info", protocolList);
        ModuleManager.INSTANCE.getService(IProtocolService.class).openProtocolPanel(activity, null);
    }

    public void showLicenseRetainDialog(Activity activity) {
        // Shows the dialog only when the activity is alive and NBDialogManagerKt.singleTask
        // returns false for this key.
        if (activity != null && !activity.isFinishing() && !NBDialogManagerKt.singleTask("LicenseRetainDialog")) {
            LicenseRetainDialog dialog = new LicenseRetainDialog();
            dialog.show(activity);
        }
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter; the TextView is found once,
     * when the holder is created.
     */
    class ProtocolViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public ProtocolViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.tv_content);
        }
    }
}
