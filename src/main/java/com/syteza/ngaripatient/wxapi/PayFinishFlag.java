package com.syteza.ngaripatient.wxapi;

/**
 * Event posted when the pay screen is done: success is true when the order was paid (or needed
 * no payment), false when the user left it.
 */
public class PayFinishFlag {

    public boolean success;

    public PayFinishFlag() {
    }

    public PayFinishFlag(boolean success) {
        this.success = success;
    }
}
