/*
 * Binds each platform of the list to a plain Button whose tap checks the stored agreement ticks
 * and then calls that platform's login. When agreement is missing for any platform except More,
 * the tapped position and a pending flag are kept here. The hosting panel reads them and resets
 * them through the getters and setters once agreement is given.
 */
package gsdk.impl.account.toutiao;

import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;

import java.util.List;

/**
 * The row of platform buttons. A tap logs in with that platform; while the agreement is missing
 * the tapped platform is remembered (pending) so the panel can resume it once agreed.
 */
public class LoginPlatformAdapter extends RecyclerView.Adapter<LoginPlatformAdapter.Holder> {

    private final FragmentActivity activity;
    private final List<LoginPlatformType> platforms;
    private final boolean canVisitor;
    private boolean loginPending;
    /**
     * Stays -1 until a tap without agreement records a position.
     */
    private int selectedPosition = -1;

    public LoginPlatformAdapter(FragmentActivity activity, List<LoginPlatformType> platforms, boolean canVisitor) {
        this.activity = activity;
        this.platforms = platforms;
        this.canVisitor = canVisitor;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new Button(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LoginPlatformType platform = platforms.get(position);
        holder.button.setText(platform.getDisplayName());
        holder.button.setOnClickListener(view -> {
            // Read at tap time instead of being captured at bind, so the position stays correct
            // after items move.
            int current = holder.getBindingAdapterPosition();
            boolean landscape = LoginActivity.isLandscape();
            // Agreement needs the protocol tick, and in landscape the age-gate tick as well. Both
            // are stored as the strings true or false, and a missing key counts as false.
            boolean agreed = Boolean.parseBoolean(LoginPreferenceHelper.getString("Login", "key_cb_agree_protocol", "false"))
                    && (!landscape || Boolean.parseBoolean(LoginPreferenceHelper.getString("Login", "key_cb_agree_age_gate", "false")));
            // The More button never marks a pending login. The platform's login call below runs in
            // both cases.
            if (platform != LoginPlatformType.More && !agreed) {
                selectedPosition = current;
                loginPending = true;
            }
            platform.login(view, activity, getItemCount(), landscape, "home");
        });
    }

    @Override
    public int getItemCount() {
        return platforms == null ? 0 : platforms.size();
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    public void setLoginPending(boolean loginPending) {
        this.loginPending = loginPending;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final Button button;

        Holder(Button button) {
            super(button);
            this.button = button;
        }
    }
}
