/*
 * Runs the whole activity against a MixerPeer and follows each change made on the PEQ top bar, and
 * on the row of grab buttons, out to the packet the peer receives. until both waits and drains the
 * main looper, pickRow clicks a row of the last popup shown, and log reads the floating log view.
 * Exact packet strings pin down which handle, type and value every tap produces.
 */
package com.drameto.tq_22;

import static com.drameto.AppPro.MixerPeer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drameto.AppPro.KSEnum;
import com.drameto.AppPro.MixerPeer;
import com.drameto.AppPro.ProHandle;
import com.drameto.AppTheme.Curve_Peq.Peq_Top_Bar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    MixerPeer peer;

    boolean titleIs(int id) {
        return activity.getTitle().toString().equals(activity.getString(id));
    }

    String modeTitle() {
        return ((TextView) ((ViewGroup) activity.peq_Top_Bar.peqModeBtn.getChildAt(1)).getChildAt(0)).getText().toString();
    }

    String log() {
        return ProHandle.float_view.getText().toString();
    }

    // Taps a button, then waits until the peer has the command that the tap sends.
    void tapAndSend(View button, String command) throws InterruptedException {
        button.performClick();
        until(() -> peer.received.contains(command), 2000);
    }

    void pickRow(int row) {
        // Robolectric's shadow application tracks the latest popup window shown, so this clicks a
        // row of whichever list the mode button just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(row).performClick();
    }

    @Test
    public void startsTheLinkAndSendsWhatTheBarChanges() throws Exception {
        peer = new MixerPeer();
        // Unanswered at first, so the title shows the link down before the peer starts answering.
        peer.answers = packet -> false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Peq_Top_Bar bar = activity.peq_Top_Bar;
        // Child 1 of the bar's parent is the row of grab buttons, one per handle type in ordinal
        // order.
        ViewGroup grabRow = (ViewGroup) ((ViewGroup) bar.getParent()).getChildAt(1);
        until(() -> titleIs(R.string.link_down), 3000);
        // The mixer answers the heartbeats and the sync request, not the PEQ commands.
        peer.answers = packet -> !packet.startsWith("219:20:");
        until(() -> titleIs(R.string.link_up), 4000);

        assertEquals("Butterworth 12", modeTitle());
        bar.peqModeBtn.performClick();
        pickRow(1);
        // After 219 come packet, signal, channel, index, type, length and data; row 1 on the HPF
        // handle gives index 0, type 1 and data 1, with sum 219+20+1+0+0+1+1+189 = 431.
        until(() -> peer.received.contains("219:20:1:0:0:1:1:1:431:189"), 2000);
        grabRow.getChildAt(KSEnum.PeqHandleType.PeqHandleType_LF.ordinal()).performClick();
        bar.peqModeBtn.performClick();
        pickRow(1);
        // The same row on the LF handle sets index 1 and type 2, with sum 433.
        until(() -> peer.received.contains("219:20:1:0:1:2:1:1:433:189"), 2000);
        grabRow.getChildAt(KSEnum.PeqHandleType.PeqHandleType_HPF.ordinal()).performClick();
        assertEquals("Butterworth 24", modeTitle());

        tapAndSend(bar.highPassBtn, "219:20:1:0:0:3:1:1:433:189");
        tapAndSend(bar.lowPassBtn, "219:20:1:0:4:4:1:1:438:189");
        assertTrue(bar.highPassBtn.selecteMe && bar.lowPassBtn.selecteMe);
        // Reset sends type 5 with data 0 and puts the mode title back to Butterworth 12.
        tapAndSend(bar.findViewWithTag(Peq_Top_Bar.Peq_Top_BarBtn_Tag.BarBtn_Tag_ResetPeq), "219:20:1:0:0:5:1:0:435:189");
        assertEquals("Butterworth 12", modeTitle());
        bar.peqFocusBtn.performClick();
        assertTrue(bar.peqFocusBtn.selecteMe);
        until(() -> log().equals("  发送 -> 219:20:1:0:0:5:1:0:435:189\n  发送 -> 👉[包包] 20 = Packet_Peq  👉[信号] 1 = SignalType_Set"
                + "  👉[通道] == 0  👉[索引] == 0  👉[类型] == DataType_Reset  👉[数据] == 0"), 1000);

        // With the log item checked, the heartbeat hands the last command back to the receive side.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.getItem(0));
        until(() -> log().startsWith("  接收 <- 219:20:1:0:0:5:1:0:435:189\n"), 2000);
        activity.onOptionsItemSelected(menu.getItem(0));
        // High pass was on, so this tap turns it off and sends data 0.
        tapAndSend(bar.highPassBtn, "219:20:1:0:0:3:1:0:433:189");
        peer.received.clear();
        // After two more packets the top log line is still the send, so with the item unchecked no
        // receive line is written.
        until(() -> peer.received.size() >= 2, 3000);
        assertTrue(log().startsWith("  发送 -> 219:20:1:0:0:3:1:0:433:189\n"));

        // The handle is changed directly, with no tap, and the mode title still follows while the
        // looper runs.
        activity.peqHandles[activity.grabbed].waveFilterType = KSEnum.Peq_WaveFilterType.Peq_WaveFilterType_BS12;
        until(() -> modeTitle().equals("Bessel 12"), 2000);
        peer.close();
    }
}
