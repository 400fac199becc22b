/*
 * Sends device commands over the transport chosen by DeviceItem.transType (UDP, TCP or BLE) and
 * runs the timing around them. Init_SendRelate stores the context and builds the single instance.
 * Its constructor starts a one-second heartbeat for UDP/TCP or BLE background work, plus a 20 ms
 * timer for throttled sending. postCom formats a colon-separated command, then densitySend either
 * sends it at once or parks it in a DensityItem so the 20 ms timer flushes only the newest one per
 * window. The heartbeat counts unanswered requests in SetupItem counters, drives sync requests and
 * UI reloads, and shares curTimeStamp with setOk_Net.
 */
package com.drameto.AppPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.drameto.AppPro.App_Data_Center.App_Data_Center;
import com.drameto.AppPro.BlueTooth.BLE_Send;
import com.drameto.AppPro.Tcp_Service.Tcp_Service;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class KSSendData {
    /**
     * Set before the instance is built; the BLE branch of the constructor reads preferences
     * through it.
     */
    static Context context_ct;

    static String SendDataTag = "SendDataTag";

    public static KSSendData ourInstance;

    public static DensityItem densityItem_a = new DensityItem();//滑块等敏捷操作的
    public static DensityItem densityItem_b = new DensityItem();//peq发送的
    public static DensityItem update_Item = new DensityItem();//请求更新的

    /**
     * Fetched once when the class loads; the heartbeat and setOk_Net read and reset its reqTimes
     * and acTimes counters through this reference.
     */
    static SetupItem setupItem = ProHandle.getSetupItem();

    /**
     * The context is stored first because the constructor reads context_ct. Calling this again
     * builds a new instance with its own timers, and nothing here cancels the old ones.
     */
    public static void Init_SendRelate(Context context) {
        context_ct = context;
        ourInstance = new KSSendData();
    }

    private KSSendData() {

        // UDP and TCP get a heartbeat every 1000 ms starting immediately. BLE instead restores a
        // saved auto-connect address and calls BLE_Send's background handling, so no heartbeat
        // timer is scheduled for it.
        switch (DeviceItem.transType) {
            case TransType_Udp:
            case TransType_Tcp:
                heartTimer.schedule(heartTask, 0, 1000);
                break;
            case TransType_Ble:
                //偏好
                SharedPreferences preferences = context_ct.getSharedPreferences(ProHandle.AppDefaultKey, Context.MODE_PRIVATE);
                if (preferences.contains(ProHandle.BleAutoConnectMac)) {//如果有自动连接的mac地址
                    BLE_Send.auto_connecte_mac = preferences.getString(ProHandle.BleAutoConnectMac, "");
                }

                BLE_Send.bgOperation(context_ct);
                break;
        }

        //高密度发送
        densityTimer.schedule(densityTask, 0, 20);
    }

    //返回网络连接判断
    public static Boolean ok_Net = false;

    /**
     * Only a true argument changes anything beyond ok_Net. Two true calls under 800 ms apart zero
     * both counters; on_synchronize then stays false once sync is done or for MG12/TF12/TF10, and
     * is set true otherwise. A longer gap just clears on_synchronize. E.g. calls at t=1000 and
     * t=1500 ms zero the counters, while a next call at t=2600 does not.
     */
    public static void setOk_Net(Boolean b) {
        ok_Net = b;
        if (b) {//收到心跳
            long cur_TimeStamp = System.currentTimeMillis();
            if (cur_TimeStamp - curTimeStamp < 800) {//距离上一次不到800毫秒，则把计数清零
                setupItem.acTimes = 0;
                setupItem.reqTimes = 0;
                if (SetupItem.syn_state == KSEnum.Syn_State.Syn_State_Ok) {//已经同步完了
                    SetupItem.on_synchronize = false;
                } else {
                    switch (DeviceItem.deviceType) {
                        case DeviceType_MG12:
                        case DeviceType_TF12:
                        case DeviceType_TF10:
                            SetupItem.on_synchronize = false;
                            break;
                        default:
                            Log.e("23456", "234567897654343456567890 === " + SetupItem.on_synchronize);
                            SetupItem.on_synchronize = true;
                            break;
                    }
                }
            } else if (SetupItem.on_synchronize) {
                SetupItem.on_synchronize = false;
            }
            curTimeStamp = cur_TimeStamp;
        }
    }

    //网络定时器
    private Timer heartTimer = new Timer();
    /**
     * Shared by setOk_Net and the heartbeat's one-second check, both of which read and overwrite
     * it; setOk_Net updates it on every true call, whichever branch ran.
     */
    public static long curTimeStamp = 0;
    //发送网络请求
    private TimerTask heartTask = new TimerTask() {
        @Override
        public void run() {
            if (!ProHandle.more_down) {//如果没在拖动
                ProHandle.more_has_touch = false;//是否有在拖动过列表了
            }

            // Passing true each tick also rewrites curTimeStamp, which the one-second comparison
            // further down in this run reads.
            setOk_Net(true);//网络测试

            if (setupItem.netConnected) {//已连接时累加心跳请求
                setupItem.reqTimes++;//累加发送心跳
                String packet = "";
                // These three device types get an empty packet, which sendPacket drops, so they
                // send no heartbeat while connected; all others send the 173 form.
                switch (DeviceItem.deviceType) {
                    case DeviceType_S1_1216:
                    case DeviceType_S1_1216_U:
                    case DeviceType_MU18:
                        packet = "";
                        break;
                    default:
                        packet = "219:173:0:0:0:0:1:0:0:189";
                        break;
                }
                KSSendData.sendPacket(packet);
            } else {
                // While not connected the 171 form is sent instead; sendPacket keeps both forms
                // out of its logs.
                KSSendData.sendPacket("219:171:0:0:0:0:1:0:0:189");
            }
            // Once reqTimes runs more than 3 ahead of acTimes (e.g. 4 heartbeats with acTimes
            // still 0) the link is marked down and sync state reset to No. A later reconnect
            // therefore sends the sync request again.
            if (setupItem.reqTimes - setupItem.acTimes > 3) {//心跳掉线，重设值
                setupItem.reqTimes = 0;
                setupItem.acTimes = 0;
                setupItem.netConnected = false;
                SetupItem.syn_state = KSEnum.Syn_State.Syn_State_No;
            }

            //如果已经掉线了不再更新了
            if (setupItem.netConnected) {//连接上网络了，开始查询指令了
                switch (DeviceItem.deviceType) {
                    case DeviceType_S1_1216:
                    case DeviceType_S1_1216_U:
                    case DeviceType_MU18://这几种机型进行复杂处理，不要一下子太快了
                        // For these types the reload fires only when reload_count passes 5, i.e.
                        // on the sixth qualifying heartbeat, about every 6 s. A heartbeat during
                        // sync, with touch locked or while seeking, restarts the count.
                        if (SetupItem.syn_state == KSEnum.Syn_State.Syn_State_Ok && ProHandle.can_touch && !ProHandle.seek_down) {//只有在同步完成，并且在没有滑动的时候才计数
                            ProHandle.reload_count++;
                            if (ProHandle.reload_count > 5) {//每隔几次心跳才刷新一次
                                ProHandle.reload_count = 0;//计数清零
                                // update_bottom is held false only while reload_All_Show runs.
                                ProHandle.update_bottom = false;
                                App_Data_Center.reload_All_Show();
                                ProHandle.update_bottom = true;
                                Log.e("00", " ===> " + DeviceItem.deviceType);
                            }
                        } else {
                            ProHandle.reload_count = 0;//计数清零
                        }
                        break;
                    default:
                        ProHandle.update_bottom = false;
                        App_Data_Center.reload_All_Show();
                        ProHandle.update_bottom = true;
                        break;
                }
                // Resent on every heartbeat for as long as the state stays No.
                if (SetupItem.syn_state == KSEnum.Syn_State.Syn_State_No) {//没有进行同步了
                    KSSendData.sendPacket(ProHandle.syn_req_com);
                }
                //用当前时间来计算
                long cur_TimeStamp = System.currentTimeMillis();
                // More than 1000 ms since curTimeStamp clears on_synchronize and log_flag;
                // otherwise log_flag is set once while syncing.
                if (cur_TimeStamp - curTimeStamp > 1000) {
                    SetupItem.on_synchronize = false;
                    SetupItem.log_flag = false;
                    curTimeStamp = cur_TimeStamp;
                } else if (SetupItem.on_synchronize && !SetupItem.log_flag) {
                    SetupItem.log_flag = true;
                }
            }
            App_Data_Center.update_commSigns();
            //自带的通讯信号
            if (!ProHandle.release) {
                SetupItem.com_time++;
                if (SetupItem.com_time > 0) {//每次心跳都检查一次
                    SetupItem.com_time = 0;
                    // A PEQ touch discards the captured command so it is not passed on below.
                    if (ProHandle.peq_touch) {
                        SetupItem.self_com = "";
                    }

                    // The last non-heartbeat command captured by sendPacket goes to
                    // KSReceiveData.handleReceive only when the show_log_info preference is true.
                    // Commands starting with 219:40 are left in self_com.
                    if (SetupItem.self_com.length() > 0) {
                        SharedPreferences preferences = ProHandle.cur_Activity.getSharedPreferences(ProHandle.AppDefaultKey, Context.MODE_PRIVATE);
                        if (preferences.contains(ProHandle.show_log_info) && preferences.getBoolean(ProHandle.show_log_info, false)) {
                            if (!SetupItem.self_com.startsWith("219:40")) {//以219:40开头的不打印
                                KSReceiveData.handleReceive(SetupItem.self_com, false, false);
                                SetupItem.self_com = "";
                            }
                        }
                    }
                }

            }

            //每两次心跳恢复一次触摸
            ProHandle.limit_count++;
            // can_touch is set true on every second heartbeat, about every 2 s at the 1000 ms
            // period.
            if (ProHandle.limit_count == 2) {
                ProHandle.limit_count = 0;
                ProHandle.can_touch = true;
            }
        }
    };


    //定时器
    private Timer densityTimer = new Timer();


    //sendPacket定时器
    private TimerTask densityTask = new TimerTask() {
        @Override
        public void run() {
            // Runs every 20 ms. densityItem_a flushes after more than 5 ticks (about 120 ms) for
            // MG12/TF10/TF12 and after more than 10 (about 220 ms) otherwise. densityItem_b
            // flushes after more than 40 (about 820 ms), and update_Item is handled on every tick.
            switch (DeviceItem.deviceType) {
                case DeviceType_MG12:
                case DeviceType_TF10:
                case DeviceType_TF12:
                    densityTask(densityItem_a, 5);
                    break;
                default:
                    densityTask(densityItem_a, 10);
                    break;
            }
            densityTask(densityItem_b, 40);
            update_Task(update_Item);
        }
    };


    // 请求更新各种东西
    public static String ks_cache = "ks_cache";

    /**
     * repeatCount is zeroed on each call, so one queued entry is handled per 20 ms tick, and only
     * while on_synchronize is false. The entry is replayed through handleReceive with the ks_cache
     * prefix, then removed by value, which removes its first occurrence at index 0.
     */
    private static void update_Task(DensityItem item) {
        item.repeatCount++;
        if (item.repeatCount > 0) {
            item.repeatCount = 0;
            //直接获取其中一项执行
            if (SetupItem.on_synchronize == false && SetupItem.update_array.size() > 0) {
                String com = SetupItem.update_array.get(0);
                KSReceiveData.handleReceive(ks_cache + com, false, false);
                SetupItem.update_array.remove(com);
            }
        }
    }

    /**
     * Null or empty packets are dropped. With the float view present, non-heartbeat packets go to
     * the log view together with fullStr from the latest postCom, and are kept in self_com for the
     * heartbeat. A transport type other than the three cases sends nothing.
     */
    static public void sendPacket(String packet) {
        if (packet == null || packet.length() == 0) {
            return;
        }

        if (ProHandle.float_view != null && !packet.contains("219:171") && !packet.contains("219:173")) {
            ProHandle.logInfo.setLogInfo_a("  发送 -> " + packet);
            ProHandle.logInfo.setLogInfo_b("  发送 -> " + fullStr);
            SetupItem.self_com = packet;
        }
        if (!packet.contains("219:171") && !packet.contains("219:173")) { //心跳包不打印
            Log.e("" + DeviceItem.transType, "发送 0=> " + packet);
        }
        Log.e("" + DeviceItem.transType, "发送 000=> " + packet);

        switch (DeviceItem.transType) {
            case TransType_Udp:
                KSUdpNet.sendPacket(packet);
                break;
            case TransType_Tcp:
                Tcp_Service.send_Message(packet);
                break;
            case TransType_Ble:
                BLE_Send.sendPacket(packet);
                break;
        }
    }

    /**
     * Written by postCom only while float_view exists and read by sendPacket, so it can describe
     * an earlier command when a packet did not come through postCom.
     */
    static public String fullStr;

    /**
     * Builds head:packet:signal:channel:index:type:length:values...:check:189. dataTypeOrValue
     * becomes its enum code, a number's int value, or 0, and a null value becomes 0. Example with
     * packet 3, signal 2, channel 1, index 4, type 0 and value 50:
     * head:3:2:1:4:0:1:50:(head+200):189, since 3+2+1+4+0+1+189 = 200.
     */
    public static String postCom(ChannelItem chItem, KSEnum.PacketType packetType, KSEnum.SignalType signalType, int channel, int index, Object dataTypeOrValue, Object value) {
        int parmsLength = 1;
        int valueInt = 0;
        if (dataTypeOrValue instanceof KSEnum.DataType) {
            valueInt = ((KSEnum.DataType) dataTypeOrValue).enumToInt();
        } else if (dataTypeOrValue instanceof Number) {
            valueInt = ((Number) dataTypeOrValue).intValue();
        }

        Object singleValue = value;

        // Computed while parmsLength is still 1, so the check field never includes an array's real
        // length or any of the values.
        int to_Count = ProParm.packetHead + packetType.enumToInt() + signalType.enumToInt() + channel + index + valueInt + parmsLength + 189;
        //包头
        String to_String = "" + ProParm.packetHead + ":";
        //发送协议
        to_String += packetType.enumToInt() + ":";
        //操作信号
        to_String += signalType.enumToInt() + ":";
        //对应通道
        to_String += channel + ":";
        //操作类型
        to_String += index + ":";
        //数据类型
        to_String += valueInt + ":";
        //数据长度
        if (singleValue == null) {
            singleValue = 0;
        }
        //根据value类型来构造后面的字符串
        if (singleValue instanceof String) {
            parmsLength = 1;
            to_String += parmsLength + ":";
            to_String += singleValue + ":";
        } else if (singleValue instanceof Number) {
            parmsLength = 1;
            to_String += parmsLength + ":";
            to_String += singleValue + ":";
        } else if (singleValue instanceof ArrayList) {
            ArrayList<Object> curAry = (ArrayList<Object>) singleValue;
            parmsLength = curAry.size();
            if (parmsLength == 3) {
                to_String += parmsLength + ":";
                to_String += curAry.get(0) + ":";
                to_String += curAry.get(1) + ":";
                to_String += curAry.get(2) + ":";
            } else if (parmsLength == 2) {
                to_String += parmsLength + ":";
                to_String += curAry.get(0) + ":";
                to_String += curAry.get(1) + ":";
            } else {
                to_String += parmsLength + ":";
                for (int i = 0; i < parmsLength; i++) {
                    to_String += curAry.get(i) + ":";
                }
            }
        }
        //校验和
        to_String += to_Count + ":";
        to_String += 189;

        // Built before the command is sent, so that sendPacket logs this command's breakdown.
        if (ProHandle.float_view != null) {
            fullStr = "";
            fullStr += "👉[包包] " + packetType.enumToInt() + " = " + packetType;
            fullStr += "  👉[信号] " + signalType.enumToInt() + " = " + signalType;
            fullStr += "  👉[通道] == " + channel;
            fullStr += "  👉[索引] == " + index;
            fullStr += "  👉[类型] == " + dataTypeOrValue;
            fullStr += "  👉[数据] == " + singleValue;
        }

        //数据处理发送
        densitySend(packetType, signalType, channel, index, to_String);

        // Recorded after densitySend has run; send_ch_item is overwritten even when chItem is
        // null.
        SetupItem.send_ch_item = chItem;

        if (chItem != null) {
            chItem.send_com = to_String;
        }
        return to_String;
    }

    private static void densitySend(KSEnum.PacketType packetType, KSEnum.SignalType signalType, int channel, int index, String fullCom) {
        // Slider packets and Setup packets with index 3 or 5 are throttled through densityItem_a
        // and PEQ packets through densityItem_b; every other packet type goes out immediately.
        if (packetType == KSEnum.PacketType.Packet_Slider_Home
                || packetType == KSEnum.PacketType.Packet_Slider_Gate
                || packetType == KSEnum.PacketType.Packet_Slider_Comp
                || packetType == KSEnum.PacketType.Packet_Slider_Geq
                || packetType == KSEnum.PacketType.Packet_Slider_EffectHlpf
                || packetType == KSEnum.PacketType.Packet_Slider_EffectType
                || packetType == KSEnum.PacketType.Packet_Slider_Brightness
                || packetType == KSEnum.PacketType.Packet_Slider_Automix_H
                || packetType == KSEnum.PacketType.Packet_Slider_Automix_Weight
                || (packetType == KSEnum.PacketType.Packet_Setup && (index == 5 || index == 3))
                ) {//敏捷操作需要实时发送
            densitySendMgr(densityItem_a, fullCom);
        } else if (packetType == KSEnum.PacketType.Packet_Peq || packetType == KSEnum.PacketType.Packet_Fs_Peq) {//peq也是实时发送的
            if (packetType == KSEnum.PacketType.Packet_Peq) {
                Log.e("234456785", "9999=====> " + packetType);
            }
            densitySendMgr(densityItem_b, fullCom);
        } else {
            sendPacket(fullCom);
        }
    }


    /**
     * With mustSendChangeValue set, the command goes out now and any pending one is dropped.
     * Otherwise it replaces the pending command, so only the newest value in a flush window is
     * sent. The lock is the same one densityTask takes.
     */
    private static void densitySendMgr(DensityItem item, String fullCom) {
        if (item.mustSendChangeValue) {//第一次敏捷操作需要实时
            item.mustSendChangeValue = false;
            Log.e("00", "3456789098765r6789 不必等待了，为下一次上来就可以发送一次");
            sendPacket(fullCom);

            item.sendWaitOn = false;
            item.lastSendFullCom = null;
        } else {
            synchronized (item) {
                item.lastSendFullCom = fullCom;
            }
        }
    }

    /**
     * Counts 20 ms ticks. Once the count passes maxCount, the pending command is taken under the
     * lock but sent outside it, so a slow transport call does not hold up densitySendMgr.
     */
    private static void densityTask(DensityItem item, int maxCount) {
        item.repeatCount++;
        if (item.repeatCount > maxCount) {
            item.repeatCount = 0;
            item.sendWaitOn = false;
            // Taken and cleared together, so a command held meanwhile waits for the next flush.
            String held;
            synchronized (item) {
                held = item.lastSendFullCom;
                item.lastSendFullCom = null;
            }
            if (held != null) {
                sendPacket(held);
                Log.e("" + DeviceItem.transType, "发送 00=> " + held);
            }
            item.sendWaitOn = false;
        }
    }


}
