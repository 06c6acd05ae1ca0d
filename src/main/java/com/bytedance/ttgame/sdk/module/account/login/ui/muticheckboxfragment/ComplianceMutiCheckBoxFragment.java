package com.bytedance.ttgame.sdk.module.account.login.ui.muticheckboxfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.module.account.impl.R;

import gsdk.impl.account.toutiao.LoginPreferenceHelper;
import gsdk.impl.account.toutiao.LoginViewModel;

/**
 * The landscape panel's agreement page: the user agreement and age check boxes. Confirming with
 * both ticked stores them ("Login" preferences), enables the login (the activity's
 * LoginViewModel.getAgreeProtocol) and goes back to the panel.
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
        protocol.setChecked(Boolean.parseBoolean(LoginPreferenceHelper.getString("Login", "key_cb_agree_protocol", "false")));
        ageGate.setChecked(Boolean.parseBoolean(LoginPreferenceHelper.getString("Login", "key_cb_agree_age_gate", "false")));
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            LoginPreferenceHelper.putString("Login", "key_cb_agree_protocol", String.valueOf(protocol.isChecked()));
            LoginPreferenceHelper.putString("Login", "key_cb_agree_age_gate", String.valueOf(ageGate.isChecked()));
            if (protocol.isChecked() && ageGate.isChecked()) {
                Navigation.findNavController(v).navigateUp();
                ViewModelProviders.of(requireActivity()).get(LoginViewModel.class).getAgreeProtocol().setValue(true);
            }
        });
    }
}
