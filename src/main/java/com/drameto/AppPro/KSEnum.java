package com.drameto.AppPro;

public class KSEnum {
    public enum TransType {
        TransType_Udp, TransType_Tcp, TransType_Ble
    }

    public enum DeviceType {
        DeviceType_TQ22, DeviceType_TQ18, DeviceType_MD18, DeviceType_MU18, DeviceType_MG12,
        DeviceType_TF10, DeviceType_TF12, DeviceType_S1_1216, DeviceType_S1_1216_U,
        DeviceType_RS6015, DeviceType_RS6012
    }

    public enum Syn_State {
        Syn_State_No, Syn_State_Ok
    }

    // Each packet type has its own protocol number.
    public enum PacketType {
        Packet_Setup(10),
        Packet_Peq(20),
        Packet_Fs_Peq(21),
        Packet_Slider_Home(30),
        Packet_Slider_Gate(31),
        Packet_Slider_Comp(32),
        Packet_Slider_Geq(33),
        Packet_Slider_EffectHlpf(34),
        Packet_Slider_EffectType(35),
        Packet_Slider_Brightness(36),
        Packet_Slider_Automix_H(37),
        Packet_Slider_Automix_Weight(38);

        private final int value;

        PacketType(int value) {
            this.value = value;
        }

        public int enumToInt() {
            return value;
        }
    }

    // The operation signal of a command.
    public enum SignalType {
        SignalType_Set;

        public int enumToInt() {
            return ordinal() + 1;
        }
    }

    // The data type of a command.
    public enum DataType {
        DataType_WaveFilter, DataType_Shelf, DataType_HighPass, DataType_LowPass, DataType_Reset;

        public int enumToInt() {
            return ordinal() + 1;
        }
    }

    public enum ChannelType {
        ChannelType_Input, ChannelType_FX, ChannelType_USB, ChannelType_BLE
    }

    public enum PeqHandleType {
        PeqHandleType_HPF, PeqHandleType_LF, PeqHandleType_Peq, PeqHandleType_HF, PeqHandleType_LPF
    }

    // One per entry of ProParm.waveFilterArray, in the same order.
    public enum Peq_WaveFilterType {
        Peq_WaveFilterType_BW12, Peq_WaveFilterType_BW24, Peq_WaveFilterType_LR24, Peq_WaveFilterType_BS12
    }
}
