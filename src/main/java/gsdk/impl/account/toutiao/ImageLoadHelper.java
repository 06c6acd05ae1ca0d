/*
 * Shows the placeholder resource at once, then downloads and decodes the URL's image on executor 0
 * of the core service and posts the bitmap to the main looper, because views may only be changed
 * there. A failed download or decode leaves the placeholder in place, and any exception is only
 * logged.
 */
package gsdk.impl.account.toutiao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.module.account.api.LoginLogger;

import java.io.InputStream;
import java.net.URL;

/** An image from a URL, the placeholder until it comes or when it does not. */
public class ImageLoadHelper {

    public static void loadImage(FragmentActivity activity, ImageView view, String url, int placeholderRes) {
        view.setImageResource(placeholderRes);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(0).execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode, and then nothing is posted
                // and no error is logged.
                if (bitmap != null) {
                    main.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                LoginLogger.e("gsdk_account_image", e);
            }
        });
    }
}
