package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in (game-center pay/login SDK): the delivery report of a paid order. */
public class MiReportOrder {
    public String cpOrderId;
    public boolean delivery;
    public String errMsg;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
