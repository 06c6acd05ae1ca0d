/*
 * Lists, in a vertical RecyclerView, the login platforms left after the home panel's share, in the
 * configured order. Its back image returns up the login navigation graph.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;

import java.util.List;

import gsdk.impl.account.toutiao.LoginPlatformAdapter;
import gsdk.impl.account.toutiao.LoginPlatformType;

/** "More": the platforms that did not fit on the home panel (all but its first three). */
public class LoginMoreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_more, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // LoginPlatformType decides which platforms are available, keeping the order of
        // AuthConfig.sort.
        List<LoginPlatformType> platforms = LoginPlatformType.getAvailablePlatforms(AccountConstants.AuthConfig.sort);
        // Skips the first three. Math.min keeps subList in range: with five platforms this keeps
        // indices 3 and 4, and with two it gives an empty list instead of throwing.
        platforms = platforms.subList(Math.min(3, platforms.size()), platforms.size());
        RecyclerView list = view.findViewById(R.id.rv_login);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new LoginPlatformAdapter(getActivity(), platforms, true));
        // Back here only pops this page; no login result is published.
        view.findViewById(R.id.img_back).setOnClickListener(v -> Navigation.findNavController(v).navigateUp());
    }
}
