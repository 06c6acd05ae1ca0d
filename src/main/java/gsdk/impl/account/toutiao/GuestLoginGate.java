package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;

/** Asks the game-protection service whether a guest login may start (allowed without one). */
public class GuestLoginGate {

    public interface Listener {
        void onAllowed();

        void onDenied();
    }

    public static void request(Listener listener) {
        ISecureService service = ModuleManager.INSTANCE.getService(ISecureService.class);
        if (service == null || service.canShowVisitor()) {
            listener.onAllowed();
        } else {
            listener.onDenied();
        }
    }
}
