package gsdk.impl.account.toutiao;

/** The step before a platform login: nothing to wait for, so it is ready at once, then finished. */
public class LoginPreparer {

    public interface Callback {
        void onReady();

        void onFinish();
    }

    public static void prepare(Callback callback) {
        callback.onReady();
        callback.onFinish();
    }
}
