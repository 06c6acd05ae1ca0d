/*
 * Checks the start-up cleanup of downloaded resources: it plants a "Res" folder whose version
 * marker is dated relative to the installed package, runs the application's onCreate again and
 * looks at what survived.
 */
package com.evrivel.unreal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** At start, downloaded resources older than the installed package are deleted, newer ones kept. */
@RunWith(RobolectricTestRunner.class)
public class StaleResourcesTest {

    /**
     * Creates Res/pak.bin and the version marker, then dates the marker ageMillis before the
     * package file, so a negative age makes it newer than the package.
     */
    private static File downloadedRes(GameApplication app, long ageMillis) throws IOException {
        File res = new File(app.getExternalFilesDir(null), "Res");
        File version = new File(res, GameApplication.mUnrealVersionPatcherName);
        version.getParentFile().mkdirs();
        new FileWriter(new File(res, "pak.bin")).close();
        new FileWriter(version).close();
        version.setLastModified(new File(app.getPackageCodePath()).lastModified() - ageMillis);
        return res;
    }

    @Test
    public void staleResDeletedNewerKept() throws IOException {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // -60_000 dates the marker 60 s after the package, so the resources count as newer and
        // pak.bin must survive.
        File res = downloadedRes(app, -60_000);
        app.onCreate();
        assertTrue(new File(res, "pak.bin").exists());

        // 60_000 dates it 60 s before the package, so the whole folder is removed and DeleteFile
        // then reports false for it.
        downloadedRes(app, 60_000);
        app.onCreate();
        assertFalse(res.exists());
        assertFalse(GameApplication.DeleteFile(res.getPath()));
    }
}
