/*
 * Walks the app from its launcher screen without user input, printing each screen's visible texts
 * and any dialog still showing. Each step lets two seconds pass on the main looper, then opens the
 * screen the current one started; when none was started, it taps the enter button if the screen
 * has one. On the home screen it clicks each tab and prints the content area's texts. Server,
 * scheduler and preference setup come from StandInTestCase.
 */
package com.zenrilin.meiye;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way this machine runs it, under Robolectric: the API stand-in on a loopback port with the app's
 * server setting pointed at it, then the launcher screen (WelcomeActivity). It lets the splash time pass and prints
 * the visible texts of each screen the user then sees: on a first run the guide, and after "立即进入" the home screen,
 * then each of its five tabs in turn. With -Dserve=true the stand-in keeps serving afterwards, until the process is stopped.
 * Not a test (its name is outside the test patterns); run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends StandInTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in at " + server.baseUrl() + " (the app's server setting)");
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(screen);
        // At most five steps; the loop also ends when a screen starts nothing and has no enter
        // button.
        for (int step = 0; step < 5 && screen != null; step++) {
            // The splash time, and whatever the screen waits for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            Intent next = nextStarted(screen);
            // Intents without a component, such as one given only by an action, are not opened;
            // the enter button is looked for instead.
            if (next == null || next.getComponent() == null) {
                View enter = screen.getWindow().getDecorView().findViewById(R.id.tv_enter_now);
                if (enter == null) {
                    break;
                }
                System.out.println("  (tap \"" + ((TextView) enter).getText() + "\")");
                enter.performClick();
                // Skips opening; the next step idles again so the screen change the tap caused can
                // be picked up.
                continue;
            }
            // open retargets the intent at the named class and drains the looper, so the new
            // screen's texts are ready for show.
            screen = open(screenClass(next), next);
            show(screen);
        }
        if (screen instanceof HomeActivity) {
            for (int tab : new int[]{R.id.tv_mall, R.id.tv_discover, R.id.tv_videos, R.id.tv_mine, R.id.tv_home}) {
                TextView label = (TextView) screen.findViewById(tab);
                label.performClick();
                idle();
                System.out.println("  -- tab " + label.getText() + ":");
                // indent adds two more spaces to lines already prefixed here, so tab texts print
                // four spaces in.
                System.out.print(indent("  " + texts(screen.findViewById(R.id.layout_home_content)).replace("\n", "\n  ")));
            }
        }
        if (Boolean.getBoolean("serve")) {
            System.out.println("The stand-in keeps serving at " + server.baseUrl() + "; stop the process to end it.");
            // Keeps the test method from returning, so stopStandIn does not run and the server
            // stays up.
            Thread.sleep(Long.MAX_VALUE);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> screenClass(Intent intent) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void show(Activity screen) {
        System.out.println();
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.print(indent(texts(screen.getWindow().getDecorView())));
        // The latest dialog may belong to an earlier screen, so only one still showing is printed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  -- dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            for (int which : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                Button button = dialog.getButton(which);
                if (button != null) {
                    System.out.println("     [" + button.getText() + "]");
                }
            }
        }
    }

    private static String indent(String lines) {
        // Without MULTILINE, $ matches only at the end, so only the spaces added after the final
        // newline go; e.g. "a\nb\n" becomes "  a\n  b\n".
        return lines.isEmpty() ? "" : "  " + lines.replace("\n", "\n  ").replaceAll(" +$", "");
    }
}
