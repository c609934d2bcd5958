package com.selrovan.pay.statistics;

/**
 * 用来记录账单事件
 */
final class StatEvent {
    public int eventId;
    public int count;
    public String waresId = null;
    public int chargePoint = -1;
    public String eventInfo = null;
}
