/*
 * Regulatory block of the request; coppa is set as an int and never read back here.
 */
package com.zero.iad.core.bean.request;

public class RegsBean {
    private int coppa;

    public void setCoppa(int coppa) {
        this.coppa = coppa;
    }
}
