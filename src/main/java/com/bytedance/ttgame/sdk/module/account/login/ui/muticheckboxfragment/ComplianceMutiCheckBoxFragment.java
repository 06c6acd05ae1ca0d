/*
 * Restores both check boxes from the "Login" preferences, where each state is kept as the string
 * "true" or "false". It also turns the two agreement names inside the protocol box's label into
 * tappable spans. The confirm button saves both states every time, ticked or not. Only when both
 * are ticked does it pop this page and set agreeProtocol to true on the activity-scoped
 * LoginViewModel.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.muticheckboxfragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.sdk.module.ui.HyperlinkClickableSpan;

import gsdk.impl.account.toutiao.LoginDialogHelper;
import gsdk.impl.account.toutiao.LoginPreferenceHelper;
import gsdk.impl.account.toutiao.LoginViewModel;

/**
 * The landscape panel's agreement page: the user agreement and age check boxes. Confirming with
 * both ticked stores them ("Login" preferences), enables the login (the activity's
 * LoginViewModel.getAgreeProtocol) and goes back to the panel. The two agreements' names open their
 * panels, as the portrait panel's links do.
 */
public class ComplianceMutiCheckBoxFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_compliance_muti_check_box, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CheckBox protocol = view.findViewById(R.id.cb_agree_protocol);
        CheckBox ageGate = view.findViewById(R.id.cb_agree_age_gate);
        // A missing key reads as "false", so the first visit shows both boxes unticked;
        // parseBoolean gives true only for "true", ignoring case.
        protocol.setChecked(Boolean.parseBoolean(LoginPreferenceHelper.getString("Login", "key_cb_agree_protocol", "false")));
        ageGate.setChecked(Boolean.parseBoolean(LoginPreferenceHelper.getString("Login", "key_cb_agree_age_gate", "false")));
        // The spans are laid over a copy of the label as it stands, so each agreement name must
        // appear word for word in that label.
        String text = protocol.getText().toString();
        SpannableString links = new SpannableString(text);
        link(links, getString(R.string.gsdk_account_user_agree), v -> LoginDialogHelper.showProtocolDialog(getActivity(), null, 0));
        link(links, getString(R.string.gsdk_account_privacy_policy),
                v -> ModuleManager.INSTANCE.getService(IProtocolService.class).openPrivacyPanel(getActivity(), null));
        protocol.setText(links);
        // Without LinkMovementMethod the spans would be drawn but taps would not reach their
        // listeners.
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            LoginPreferenceHelper.putString("Login", "key_cb_agree_protocol", String.valueOf(protocol.isChecked()));
            LoginPreferenceHelper.putString("Login", "key_cb_agree_age_gate", String.valueOf(ageGate.isChecked()));
            // With either box unticked the page stays open and agreeProtocol is not set, though
            // the states were just saved.
            if (protocol.isChecked() && ageGate.isChecked()) {
                Navigation.findNavController(v).navigateUp();
                ViewModelProviders.of(requireActivity()).get(LoginViewModel.class).getAgreeProtocol().setValue(true);
            }
        });
    }

    private void link(SpannableString text, String name, View.OnClickListener open) {
        // Links the first occurrence of name. For example, a name of length 6 found at index 10
        // gets a span over characters 10 to 15.
        int start = text.toString().indexOf(name);
        text.setSpan(new HyperlinkClickableSpan(open, getResources().getColor(R.color.gsdk_base_color_999999)),
                start, start + name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
