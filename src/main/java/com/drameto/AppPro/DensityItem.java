package com.drameto.AppPro;

public class DensityItem {
    public int repeatCount;
    public boolean mustSendChangeValue;
    public boolean sendWaitOn;
    public String lastSendFullCom;
}
