// Replacement of the maker's APK channel reader: the channel written into the APK as META-INF/channel.
package com.bytedance.reader_apk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkChannelReader {

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getPackageCodePath())) {
            ZipEntry entry = apk.getEntry("META-INF/channel");
            if (entry == null) {
                return null;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(apk.getInputStream(entry), "UTF-8"))) {
                return reader.readLine();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
