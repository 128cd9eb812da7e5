/*
 * Robolectric test that installs CrashHandler and feeds it an exception by hand. It checks that
 * one report holding the exception's type and message lands in StoragePaths.logDir, and that the
 * same Throwable reaches the handler that was the default before init. The recording handler is
 * set before init for that reason. The finally block restores whatever handler the JVM had, so
 * other tests are not affected.
 */
package com.zenrilin.meiye.utils.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenrilin.meiye.utils.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashHandlerTest {

    private Throwable handedOn;

    @Test
    public void uncaughtExceptionIsWrittenToTheLogFolderThenHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn = e;
            }
        });
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            RuntimeException crash = new IllegalStateException("boom in test");
            // The handler is fetched from Thread after init, so this call goes to whatever handler
            // is the default by then, not directly to the recording handler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            File[] reports = new File(StoragePaths.logDir).listFiles();
            // Exactly one file is expected, so the log folder must hold no older reports when this
            // test runs.
            assertEquals(1, reports.length);
            String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(report.contains("IllegalStateException: boom in test"));
            assertSame(crash, handedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
