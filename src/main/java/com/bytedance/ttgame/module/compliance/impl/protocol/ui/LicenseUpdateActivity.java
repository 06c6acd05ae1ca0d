/*
 * Shows the updated terms in a list and waits for the user's choice. Agree stores the preference
 * flag, closes the screen and posts a type 6 event so ProtocolService can answer the game.
 * Decline, by button or Back, leaves the screen open and shows the adapter's retain dialog. Both
 * clicks are logged against popup 1.
 */
package com.bytedance.ttgame.module.compliance.impl.protocol.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolManageEvent;
import com.bytedance.ttgame.module.compliance.impl.protocol.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

import gsdk.impl.compliance.protocol.ProtocolAdapter;
import gsdk.impl.compliance.protocol.ProtocolAnalytics;

/**
 * The updated terms (popup 1): the list with the agreement links; agree answers ProtocolService with a
 * type 6 event, decline shows the retain dialog.
 */
public class LicenseUpdateActivity extends Activity {

    private ProtocolAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_update);
        // The adapter gets two item strings and MODE_UPDATE, so it renders the update variant of
        // the list.
        adapter = new ProtocolAdapter(this, Arrays.asList(getString(R.string.gsdk_protocol_update_item_first),
                getString(R.string.gsdk_protocol_update_item_mid)), ProtocolAdapter.MODE_UPDATE);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.btn_agree).setOnClickListener(v -> agree());
        findViewById(R.id.btn_disagree).setOnClickListener(v -> decline());
        ProtocolAnalytics.logPopProtocolShow(1);
    }

    private void agree() {
        // The click is logged as popup 1 with choice 1 (agree); decline logs choice 2.
        ProtocolAnalytics.logPopProtocolClick(1, 1);
        // false is stored under updateProtocolTag before the screen closes.
        SpUtil.setSharedPreferences("updateProtocolTag", false, getApplicationContext());
        finish();
        // The event carries hasAgreed true; ProtocolService, subscribed on the default EventBus,
        // turns it into the game's answer.
        EventBus.getDefault().post(new ProtocolManageEvent(true, 6));
    }

    /** Back declines, as the Decline button does: the game's callback is answered from the retain dialog. */
    @Override
    public void onBackPressed() {
        decline();
    }

    private void decline() {
        ProtocolAnalytics.logPopProtocolClick(1, 2);
        // The activity stays open, and the retain dialog built by the adapter decides what happens
        // next.
        adapter.showLicenseRetainDialog(this);
    }
}
