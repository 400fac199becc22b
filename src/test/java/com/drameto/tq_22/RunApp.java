/*
 * Launches MainActivity once and loops until the deadline, idling the main looper so posted work
 * runs. Each pass it compares a one-line rendering of the title and log with the last one printed.
 */
package com.drameto.tq_22;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drameto.AppPro.ProHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start on this machine, not a test: the launcher Activity runs under Robolectric, the phone's
// stand-in, for -Dapp.seconds seconds, and prints its title and its log whenever they change.
// mvn -B -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false [-Dmixer.transport=Tcp]
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without -Dapp.seconds the run lasts 30 s, that is 30000 ms.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("app.seconds", 30);
        String shown = "";
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String screen = activity.getTitle() + " | " + ProHandle.float_view.getText().toString().replace("\n", " | ");
            // The assignment inside println updates shown, so an unchanged screen prints nothing.
            if (!screen.equals(shown)) System.out.println(shown = screen);
            Thread.sleep(100);
        }
    }
}
