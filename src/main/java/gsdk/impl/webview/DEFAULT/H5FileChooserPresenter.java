/*
 * Serves file-upload requests from pages in an android.webkit WebView. It stores the page's
 * pending ValueCallback, checks runtime permissions through PermissionMediator, and then starts a
 * picker, a camera or a video recorder with startActivityForResult. The activity result must be
 * passed back into dispatchActivityResult, which sends request code 120 to handleVideoResult and
 * every other code to handleFileResult; those answer the stored callback and clear it. Camera
 * output locations are created before launch and kept in cameraPhotoPath or cameraVideoUri, so a
 * capture that returns no data can still be reported. At most one callback of each kind is held at
 * a time.
 */
package gsdk.impl.webview.DEFAULT;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.framework.module.util.PermissionUtil;
import com.bytedance.ttgame.module.webview.WebViewService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

/**
 * 文件处理类
 */
public class H5FileChooserPresenter implements FileChooserCallback {
    /**
     * Codes 1 and 2 both reach handleFileResult, which answers fileCallback for code 1 and
     * filesCallback for code 2. Code 120 is used by all three video launchers and is handled by
     * handleVideoResult.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    public static final int REQUEST_IMAGE_CHOOSER = 2;
    public static final int REQUEST_VIDEO_CHOOSER = 120;
    private static final String LOG_TAG = "H5ChooseFilePresenter";

    /**
     * Single-Uri callback, set by openFileChooser or openDefaultFileChooser. While it is set,
     * those methods ignore new requests.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Multi-Uri callback. A new request replaces it, but the old one is first answered with null
     * so the page is never left waiting.
     */
    private ValueCallback<Uri[]> filesCallback;

    private Activity activity;
    /**
     * Holds either a Uri string, from launchImageChooser or launchImageCapture, or a plain
     * absolute path, from createCameraIntent. handleFileResult builds a File from it for code 1
     * and calls Uri.parse on it for code 2, which matches how each launcher stored it.
     */
    private String cameraPhotoPath;
    /**
     * Output Uri of the latest video capture. It is the answer when the recorder returns RESULT_OK
     * with no data, and it is cleared at the end of handleVideoResult.
     */
    private Uri cameraVideoUri;

    public H5FileChooserPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Chooses between a capture-specific launch and the combined image chooser, based on held
     * permissions and the capture hint, and answers filesCallback with null whenever a permission
     * is denied.
     */
    @Override
    public void showFileChooser(ValueCallback<Uri[]> filePathCallback, String accept, String capture) {
        WebViewService.logUtil.d("onShowFileChooser","sdk_int:"+Build.VERSION.SDK_INT);
        if(filesCallback!=null){
            filesCallback.onReceiveValue(null);
        }
        filesCallback = filePathCallback;
        // The capture branch runs only when at least one of the two permissions is missing and
        // capture is non-empty. For example, with both granted and capture "camera", control skips
        // this branch and goes to launchImageChooser.
        if(!PermissionUtil.hasPermissions(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA})&&capture!=null&&!capture.equals(""))
        {
            if("image".equals(capture))
            {
                // On API 33 and above, gallery reads need READ_MEDIA_IMAGES instead of the
                // storage-read permission.
                String choose_permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                //android13.0 图片读写权限更换
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    choose_permission = Manifest.permission.READ_MEDIA_IMAGES;
                }

                PermissionMediator.checkPermission(activity,choose_permission,new PermissionMediator.DefaultPermissionRequest(){
                    @Override
                    public void onPermissionRequest(boolean isGranted, String permission) {
                        super.onPermissionRequest(isGranted, permission);
                        if(isGranted){
                            launchGalleryImage();
                        }else{
                            // The callback is cleared after the null answer so a later request
                            // starts with no pending callback.
                            if (filesCallback != null) {
                                filesCallback.onReceiveValue(null);
                                filesCallback = null;
                            }
                        }
                    }
                });

            }else if("camera".equals(capture)) {

                PermissionMediator.checkPermission(activity,Manifest.permission.CAMERA,new PermissionMediator.DefaultPermissionRequest(){
                    @Override
                    public void onPermissionRequest(boolean isGranted, String permission) {
                        super.onPermissionRequest(isGranted, permission);
                        if (isGranted) {
                            launchImageCapture();
                        } else {
                            if (filesCallback != null) {
                                filesCallback.onReceiveValue(null);
                                filesCallback = null;
                            }
                        }
                    }
                });
            }else{
                // Any capture value other than "image" or "camera" ends the request with a null
                // answer.
                cancelPendingCallbacks();
            }
            return;
        }

        // An array of permissions is passed here, so the multi-permission overload is overridden
        // as well; either overload either opens the image chooser or answers null.
        PermissionMediator.checkPermission(activity,new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},new PermissionMediator.DefaultPermissionRequest(){
            @Override
            public void onPermissionRequest(boolean isGranted, String permission) {
                super.onPermissionRequest(isGranted, permission);
                if(isGranted){
                    launchImageChooser();
                }else{
                    if (filesCallback != null) {
                        filesCallback.onReceiveValue(null);
                        filesCallback = null;
                    }
                }
            }

            @Override
            public void onPermissionRequest(boolean isGranted, String[] permissions, int[] grantResults) {
                super.onPermissionRequest(isGranted, permissions, grantResults);
                if(isGranted){
                    launchImageChooser();
                }else{
                    if (filesCallback != null) {
                        filesCallback.onReceiveValue(null);
                        filesCallback = null;
                    }
                }
            }
        });
    }

    /**
     * Launches the image chooser under code 1 with no permission check. If a single-Uri request is
     * already pending, it returns without ever calling uploadMsg.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (fileCallback != null) {
            return;
        }
        fileCallback = uploadMsg;
        activity.startActivityForResult(createImageChooserIntent(), REQUEST_FILE_CHOOSER);
    }

    /**
     * A null or empty type list behaves exactly like showDefaultFileChooser; any other value
     * replaces filesCallback the same way showFileChooser does.
     */
    @Override
    public void showFileChooserWithAccept(ValueCallback<Uri[]> filePathCallback, String acceptableTypes) {
        if(acceptableTypes == null || "".equals(acceptableTypes)){
            showDefaultFileChooser(filePathCallback);
            return;
        }

        if(filesCallback!=null){
            filesCallback.onReceiveValue(null);
        }

        filesCallback = filePathCallback;

        launchChooserForAcceptType(acceptableTypes);
    }

    /**
     * Replaces any pending multi-Uri callback and goes to the permission-gated video chooser.
     */
    @Override
    public void showDefaultFileChooser(ValueCallback<Uri[]> filePathCallback) {
        if(filesCallback!=null){
            filesCallback.onReceiveValue(null);
        }
        filesCallback = filePathCallback;
        launchGeneralChooser();
    }

    /**
     * Keeps an already pending single-Uri callback and drops the new one; otherwise it goes to the
     * same video chooser as showDefaultFileChooser.
     */
    @Override
    public void openDefaultFileChooser(ValueCallback<Uri> uploadMsg) {
        if (fileCallback != null) {
            return;
        }
        fileCallback = uploadMsg;
        launchGeneralChooser();
    }

    private void launchChooserForAcceptType(String acceptableTypes){
        if(PermissionUtil.hasPermissions(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA})){
            launchGeneralChooser();
            return;
        }
        if("video".equals(acceptableTypes)){
            // On API 33 and above, video reads need READ_MEDIA_VIDEO instead of the storage-read
            // permission.
            String viedo_permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            // 存储权限更换
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                viedo_permission = Manifest.permission.READ_MEDIA_VIDEO;
            }
            PermissionMediator.checkPermission(activity,viedo_permission,new PermissionMediator.DefaultPermissionRequest(){
                @Override
                public void onPermissionRequest(boolean isGranted, String permission) {
                    super.onPermissionRequest(isGranted, permission);
                    if(isGranted){
                        launchGalleryVideo();
                    }else{
                        // On denial, cancelPendingCallbacks answers whichever callback is pending
                        // with null.
                        cancelPendingCallbacks();
                    }
                }
            });
        }else if("camera".equals(acceptableTypes)){
            PermissionMediator.checkPermission(activity,Manifest.permission.CAMERA,new PermissionMediator.DefaultPermissionRequest(){
                @Override
                public void onPermissionRequest(boolean isGranted, String permission) {
                    super.onPermissionRequest(isGranted, permission);
                    if(isGranted){
                        launchVideoCapture();
                    }else{
                        cancelPendingCallbacks();
                    }
                }
            });
        }else{
            launchGeneralChooser();
        }
    }

    private void launchGeneralChooser(){
        PermissionMediator.checkPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},new PermissionMediator.DefaultPermissionRequest(){
            @Override
            public void onPermissionRequest(boolean isGranted, String permission) {
                super.onPermissionRequest(isGranted, permission);
                if(isGranted){
                    launchVideoChooser();
                }else{
                    cancelPendingCallbacks();
                }
            }

            @Override
            public void onPermissionRequest(boolean isGranted, String[] permissions, int[] grantResults) {
                super.onPermissionRequest(isGranted, permissions, grantResults);
                if(isGranted){
                    launchVideoChooser();
                }else{
                    cancelPendingCallbacks();
                }
            }
        });
    }

    /**
     * Answers at most one callback per call and prefers filesCallback. If both kinds are pending,
     * fileCallback stays pending until a later call.
     */
    private void cancelPendingCallbacks(){
        if (filesCallback != null) {
            filesCallback.onReceiveValue(null);
            filesCallback = null;
        }else if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    private void launchVideoChooser(){
        // Prepare intents
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("video/*");

        Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_VIDEO_QUALITY set to 1 asks the recorder for high quality.
        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        Uri videoUri = null;
        try {
            File videoFile;
            // Below Android Q the output is a temp file in the public Pictures directory, passed
            // as a file Uri. On Q and above a MediaStore entry's Uri is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                videoFile = createVideoFile();
                videoUri = Uri.fromFile(videoFile);
            }else{
                videoUri = createVideoUri();
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri); // 设置拍摄视频存储路径
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (videoUri != null) {
            cameraVideoUri = videoUri;
        }


        // The capture intent rides in EXTRA_INITIAL_INTENTS so it appears next to the picker in
        // the system chooser.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { captureIntent });

        activity.startActivityForResult(chooserIntent, REQUEST_VIDEO_CHOOSER);
    }

    /**
     * createTempFile inserts generated characters between the prefix and ".mp4". The prefix is
     * "VIDEO_" plus a 15-character yyyyMMdd_HHmmss stamp plus "_", so two captures in the same
     * second still get distinct files.
     */
    private File createVideoFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String videoFileName = "VIDEO_" + timeStamp + "_";
        return File.createTempFile(videoFileName, ".mp4", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    /**
     * No random part is added here, so the name is "VIDEO_", the 15-character stamp, and "_.mp4".
     * The entry itself comes from MediaStoreUriCreator.
     */
    private Uri createVideoUri() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String videoFileName = "VIDEO_" + timeStamp + "_" + ".mp4";
        return MediaStoreUriCreator.create(videoFileName, MimeTypes.MIME_TYPE_VIDEO,false, activity).getUri();
    }

    /**
     * Returns at once when no callback is pending. Otherwise it answers the pending callback and
     * always clears cameraVideoUri afterwards.
     */
    @Override
    public void handleVideoResult(int requestCode, int resultCode, Intent intent){
        if (fileCallback == null && filesCallback == null) {
            return;
        }
        // A cancel, a failure or a null intent all give a null result at this point.
        Uri result = (intent == null || resultCode != Activity.RESULT_OK)
                ? null
                : intent.getData();
        // A successful recording with no returned data falls back to the output Uri that was
        // chosen before launch.
        if(result == null && resultCode == Activity.RESULT_OK && cameraVideoUri!=null){
            result = cameraVideoUri;
        }

        printLog("handle video："+result);

        // filesCallback takes precedence. On failure it gets an empty array, not null, while
        // fileCallback gets Uri.EMPTY.
        if (filesCallback != null) {
            if (resultCode == Activity.RESULT_OK && result != null) {
                filesCallback.onReceiveValue(new Uri[]{
                        result
                });
                filesCallback = null;
            } else {
                filesCallback.onReceiveValue(new Uri[]{});
                filesCallback = null;
            }
        } else if (fileCallback != null) {
            if (resultCode == Activity.RESULT_OK && result != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            } else {
                fileCallback.onReceiveValue(Uri.EMPTY);
                fileCallback = null;
            }
        }
        // Cleared so the next video result cannot pick up this capture's Uri.
        cameraVideoUri = null;
    }

    private void launchImageChooser(){
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            Uri photoUri = null;
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    photoFile = createImageFile();
                }else{
                    photoUri = createImageUri();
                }
                captureIntent.putExtra("PhotoPath", cameraPhotoPath);
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                photoUri = Uri.fromFile(photoFile);
            }
            // Continue only if the File was successfully created
            if (photoUri != null) {
                // Stored as a Uri string, which handleFileResult later parses for code 2 when the
                // camera returns no data.
                cameraPhotoPath = photoUri.toString();
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            } else {
                // Without an output Uri the camera entry is dropped, so the chooser below gets an
                // empty initial-intent array.
                captureIntent = null;
            }
        }

        // Prepare intents
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intents = new Intent[0];
        if(captureIntent!=null){
            intents = new Intent[] { captureIntent };
        }
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);

        activity.startActivityForResult(chooserIntent, REQUEST_IMAGE_CHOOSER);
    }

    /**
     * Opens the camera directly under code 2. If no camera app resolves or no output Uri can be
     * made, it cancels the pending callback instead.
     */
    private void launchImageCapture(){
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            Uri photoUri = null;
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    photoFile = createImageFile();
                }else{
                    photoUri = createImageUri();
                }
                captureIntent.putExtra("PhotoPath", cameraPhotoPath);
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                photoUri = Uri.fromFile(photoFile);
            }
            // Continue only if the File was successfully created
            if (photoUri != null) {
                cameraPhotoPath = photoUri.toString();
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            } else {
                captureIntent = null;
            }
            if(captureIntent!=null){
                activity.startActivityForResult(captureIntent, REQUEST_IMAGE_CHOOSER);
                return;
            }
        }
        cancelPendingCallbacks();
    }

    private void launchGalleryImage(){
        Intent intent =new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_IMAGE_CHOOSER);
    }

    /**
     * Same output setup as launchVideoChooser, without the picker. The recorder is launched even
     * when creating the output failed.
     */
    private void launchVideoCapture(){
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        Uri videoUri = null;
        try {
            File videoFile;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                videoFile = createVideoFile();
                videoUri = Uri.fromFile(videoFile);
            }else{
                videoUri = createVideoUri();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri); // 设置拍摄视频存储路径
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (videoUri != null) {
            cameraVideoUri = videoUri;
        }

        activity.startActivityForResult(intent, REQUEST_VIDEO_CHOOSER);
    }

    private void launchGalleryVideo(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        activity.startActivityForResult(intent, REQUEST_VIDEO_CHOOSER);
    }

    /**
     * As with createVideoFile, createTempFile adds generated characters between "JPEG_" plus the
     * stamp and ".jpg", keeping names unique.
     */
    private File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName,".jpg",storageDir);
    }

    /**
     * The name is "JPEG_", the 15-character stamp, and "_.jpg", with no random part; the entry
     * comes from MediaStoreUriCreator.
     */
    private Uri createImageUri() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_" + ".jpg";
        return MediaStoreUriCreator.create(imageFileName, MimeTypes.MIME_TYPE_IMAGE,false, activity).getUri();
    }

    private Intent createImageChooserIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooser = null;
        // When external storage is not mounted, createCameraIntent is never called, so
        // cameraPhotoPath keeps whatever value it already had.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            chooser = createChooserIntent(createCameraIntent());
        }else{
            chooser = new Intent(Intent.ACTION_CHOOSER);
        }
        chooser.putExtra(Intent.EXTRA_TITLE, "请选择获取图片方式");
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        return chooser;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }

    /**
     * Writes to DCIM/browser-photos, creating it if needed. It sets cameraPhotoPath to a plain
     * path such as ".../browser-photos/<millis>.jpg", which handleFileResult code 1 opens as a
     * File.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();// 产生目录
        cameraPhotoPath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPhotoPath)));// 指定照片保存路径
        return cameraIntent;
    }

    /**
     * Handles code 1 for fileCallback and code 2 for filesCallback. Any other code returns without
     * answering.
     */
    @Override
    public void handleFileResult(int requestCode, int resultCode, Intent intent){
        // After answering fileCallback, execution goes on to the check below, which returns
        // because the code is not 2.
        if(requestCode == REQUEST_FILE_CHOOSER){
            if (fileCallback == null) {
                return;
            }
            Uri result = (intent == null || resultCode != Activity.RESULT_OK)
                    ? null
                    : intent.getData();

            // Success with no intent, or one without data, means the camera wrote to
            // cameraPhotoPath; the scan broadcast makes the new photo visible to media apps.
            if(result == null && resultCode == Activity.RESULT_OK && cameraPhotoPath != null){
                File cameraFile = new File(cameraPhotoPath);
                if(cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(result);
                    activity.sendBroadcast(mediaScanIntent);
                }
            }

            // The answer is null after a cancel, or after a success with no data and no existing
            // camera file.
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }

        // Only code 2 continues past this point.
        if(requestCode != REQUEST_IMAGE_CHOOSER){
            return;
        }

        if (filesCallback == null) {
            return;
        }

        Uri[] results = null;

        // On success the intent's data string is used, and the camera Uri when there is no intent
        // or it carries no data; cancel or failure reports null.
        if(resultCode == Activity.RESULT_OK) {
            if(intent == null){
                if(cameraPhotoPath!=null){
                    results = new Uri[]{ Uri.parse(cameraPhotoPath) };
                }
            }else{
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{ Uri.parse(dataString) };
                } else if (cameraPhotoPath != null) {
                    results = new Uri[]{ Uri.parse(cameraPhotoPath) };
                }
            }
        }
        // Each non-null results array built above has exactly one element, so indexing [0] is
        // within bounds.
        printLog("handleChooseResult："+(results==null?"null":results[0]));
        filesCallback.onReceiveValue(results);
        filesCallback = null;
    }

    private static void printLog(String msg){
        Timber.tag(LOG_TAG).d(msg);
    }

    /**
     * Entry point for activity results. Code 120 goes to handleVideoResult; every other code goes
     * to handleFileResult, which ignores codes other than 1 and 2.
     */
    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent intent) {
        WebViewService.logUtil.d("dispatchActivityResult", "dispatchActivityResult：rqsc:" + requestCode + "  rltc:" +resultCode+" data:" +intent);
        if (requestCode ==REQUEST_VIDEO_CHOOSER) {
            handleVideoResult(requestCode, resultCode, intent);
        } else {
            handleFileResult(requestCode, resultCode, intent);
        }
    }
}
