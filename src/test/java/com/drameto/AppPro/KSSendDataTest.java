/*
 * Runs the app's network link and send path against a MixerPeer on loopback. start puts the
 * transport and link state back to down, creates the peer and then launches the activity. Each
 * test then waits with until, which also drains the main looper, for packets at the peer,
 * SetupItem fields, the title or the log view. The tests cover heartbeats and sync over UDP and
 * TCP, the packet text postCom builds, the slots densityItem_a and densityItem_b that hold slider
 * and PEQ commands, and packets parked while synchronizing.
 */
package com.drameto.AppPro;

import static com.drameto.AppPro.MixerPeer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.drameto.tq_22.MainActivity;
import com.drameto.tq_22.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KSSendDataTest {
    static final String HEART_DOWN = "219:171:0:0:0:0:1:0:0:189", HEART_UP = "219:173:0:0:0:0:1:0:0:189";
    /**
     * netConnected lives on this shared instance while syn_state is static, so start resets both.
     */
    final SetupItem setupItem = ProHandle.getSetupItem();
    MixerPeer peer;
    MainActivity activity;

    // Starts the app on the given transport against a fresh peer, with the link down.
    void start(KSEnum.TransType transType) throws Exception {
        DeviceItem.transType = transType;
        setupItem.netConnected = false;
        SetupItem.syn_state = KSEnum.Syn_State.Syn_State_No;
        // The peer is built before the activity because its constructor points DeviceItem.port at
        // its sockets.
        peer = new MixerPeer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopPeer() throws Exception {
        peer.close();
    }

    boolean titleIs(int id) {
        return activity.getTitle().toString().equals(activity.getString(id));
    }

    boolean linkUpAndSynced() {
        return setupItem.netConnected && SetupItem.syn_state == KSEnum.Syn_State.Syn_State_Ok;
    }

    @Test
    public void udpLinkComesUpSyncsAndGoesDownAfterFourUnansweredHeartbeats() throws Exception {
        start(KSEnum.TransType.TransType_Udp);
        until(() -> linkUpAndSynced() && peer.received.contains(HEART_DOWN) && peer.received.contains(HEART_UP) && peer.received.contains(ProHandle.syn_req_com), 4000);
        until(() -> titleIs(R.string.link_up), 2000);

        peer.received.clear();
        until(() -> peer.received.contains(HEART_UP), 2000);
        peer.answers = packet -> false;
        // Clearing after answering stops means the count below covers only heartbeats that went
        // unanswered.
        peer.received.clear();
        until(() -> !setupItem.netConnected, 6000);
        // The pause lets a heartbeat still in flight reach the list, so the count of exactly 4
        // also shows that none follows right after the drop.
        Thread.sleep(200);
        assertEquals(4, peer.received.stream().filter(HEART_UP::equals).count());
        assertEquals(KSEnum.Syn_State.Syn_State_No, SetupItem.syn_state);
        until(() -> titleIs(R.string.link_down), 2000);

        peer.answers = packet -> true;
        peer.received.clear();
        until(() -> linkUpAndSynced() && peer.received.contains(ProHandle.syn_req_com) && titleIs(R.string.link_up), 4000);
    }

    @Test
    public void tcpLinkSendsOnePacketALineAndReconnectsAfterADrop() throws Exception {
        start(KSEnum.TransType.TransType_Tcp);
        until(() -> linkUpAndSynced() && peer.received.contains(HEART_DOWN), 4000);
        // Closing the peer's side ends that connection, so new HEART_UP lines can only arrive over
        // a fresh one the app opens.
        peer.dropConnection();
        peer.received.clear();
        until(() -> peer.received.contains(HEART_UP), 4000);
    }

    @Test
    public void postComBuildsTheWholePacketAndLogsItsBreakdown() throws Exception {
        start(KSEnum.TransType.TransType_Udp);
        peer.answers = packet -> false;
        ChannelItem channel = new ChannelItem();
        String com = KSSendData.postCom(channel, KSEnum.PacketType.Packet_Setup, KSEnum.SignalType.SignalType_Set, 3, 1, KSEnum.DataType.DataType_Shelf, 7);
        // The checksum adds head, packet, signal, channel, index, type, a length of 1 and 189.
        assertEquals("219:10:1:3:1:2:1:7:426:189", com);
        assertEquals(com, channel.send_com);
        until(() -> peer.received.contains(com), 2000);
        until(() -> ProHandle.float_view.getText().toString().equals("  发送 -> " + com + "\n  发送 -> 👉[包包] 10 = Packet_Setup"
                + "  👉[信号] 1 = SignalType_Set  👉[通道] == 3  👉[索引] == 1  👉[类型] == DataType_Shelf  👉[数据] == 7"), 1000);

        // A list of three values gives a length field of 3 followed by the three values.
        List<Object> values = new ArrayList<>(List.of(4, 5, 6));
        assertEquals("219:10:1:3:2:5:3:4:5:6:430:189", KSSendData.postCom(null, KSEnum.PacketType.Packet_Setup, KSEnum.SignalType.SignalType_Set, 3, 2, 5, values));
        // With null type and data, both are written as 0 and the length stays 1:
        // 219+10+1+0+1+0+1+189 = 421.
        assertEquals("219:10:1:0:1:0:1:0:421:189", KSSendData.postCom(null, KSEnum.PacketType.Packet_Setup, KSEnum.SignalType.SignalType_Set, 0, 1, null, null));
    }

    @Test
    public void slidersAndPeqWaitForTheirPeriodAndSendOnlyTheNewest() throws Exception {
        start(KSEnum.TransType.TransType_Udp);
        String older = KSSendData.postCom(null, KSEnum.PacketType.Packet_Slider_Home, KSEnum.SignalType.SignalType_Set, 1, 0, 0, 1);
        String newest = KSSendData.postCom(null, KSEnum.PacketType.Packet_Slider_Home, KSEnum.SignalType.SignalType_Set, 1, 0, 0, 2);
        String peq = KSSendData.postCom(null, KSEnum.PacketType.Packet_Peq, KSEnum.SignalType.SignalType_Set, 1, 0, KSEnum.DataType.DataType_WaveFilter, 3);
        // Slider and PEQ commands are held, not sent; each slot keeps only its newest full
        // command, so older is overwritten by newest.
        assertEquals(newest, KSSendData.densityItem_a.lastSendFullCom);
        assertEquals(peq, KSSendData.densityItem_b.lastSendFullCom);
        // A setup command on index 1 goes out at once and leaves the slider slot untouched.
        String atOnce = KSSendData.postCom(null, KSEnum.PacketType.Packet_Setup, KSEnum.SignalType.SignalType_Set, 1, 1, 0, 1);
        assertEquals(newest, KSSendData.densityItem_a.lastSendFullCom);
        until(() -> peer.received.containsAll(List.of(newest, peq, atOnce)), 2000);
        assertFalse(peer.received.contains(older));

        String setupIndex3 = KSSendData.postCom(null, KSEnum.PacketType.Packet_Setup, KSEnum.SignalType.SignalType_Set, 1, 3, 0, 1);
        // A setup command on index 3, unlike index 1, is held in the slider slot.
        assertEquals(setupIndex3, KSSendData.densityItem_a.lastSendFullCom);
    }

    @Test
    public void aSliderMovedWhileTheHeldCommandIsFlushedIsSentOnTheNextFlush() throws Exception {
        start(KSEnum.TransType.TransType_Udp);
        peer.answers = packet -> false;
        // Both slots null means no earlier command is still waiting, so the one posted below is
        // the only held one.
        until(() -> KSSendData.densityItem_a.lastSendFullCom == null && KSSendData.densityItem_b.lastSendFullCom == null, 2000);
        String[] moved = new String[1];
        // Moves the slider again while the flush logs the held command that it sends.
        ProHandle.float_view = new TextView(activity) {
            @Override
            public boolean post(Runnable action) {
                // Walks the call stack to post a second slider command exactly once, from inside
                // densityTask while that task logs what it sends.
                if (moved[0] == null && StackWalker.getInstance().walk(frames -> frames.anyMatch(frame -> frame.getMethodName().equals("densityTask"))))
                    moved[0] = KSSendData.postCom(null, KSEnum.PacketType.Packet_Slider_Home, KSEnum.SignalType.SignalType_Set, 1, 0, 0, 2);
                return super.post(action);
            }
        };
        String held = KSSendData.postCom(null, KSEnum.PacketType.Packet_Slider_Home, KSEnum.SignalType.SignalType_Set, 1, 0, 0, 1);
        // Both must arrive: the command that refilled the slot during the flush is not lost and
        // goes out on the next flush.
        until(() -> moved[0] != null && peer.received.containsAll(List.of(held, moved[0])), 2000);
    }

    @Test
    public void aPacketThatComesWhileSynchronizingWaitsAndIsReplayedLater() throws Exception {
        start(KSEnum.TransType.TransType_Udp);
        until(this::linkUpAndSynced, 4000);
        peer.answers = packet -> false;
        peer.received.clear();
        // A received heartbeat gives the UDP peer the app's address, which tell needs.
        until(() -> peer.received.contains(HEART_UP), 2000);

        SetupItem.on_synchronize = true;
        String report = "219:30:1:2:0:0:1:5:447:189";
        // While on_synchronize is set, the incoming report is parked in update_array instead of
        // being handled.
        peer.tell(report);
        until(() -> SetupItem.update_array.contains(report), 500);
        SetupItem.on_synchronize = false;
        // Clearing the flag lets the app replay the parked report, empty the array and log it as
        // received.
        until(() -> SetupItem.update_array.isEmpty() && ProHandle.float_view.getText().toString().startsWith("  接收 <- " + report + "\n"), 500);
    }
}
