/*
 * Top of the request body, built by setting each part separately before the object is encoded. imp
 * can be read back, so code can reach an impression's ext after building.
 */
package com.zero.iad.core.bean.request;

import com.transsion.json.TopicEncoder;

import java.util.List;

/**
 * The body of an ad server request, as TopicEncoder writes it.
 */
public class Request {
    private String id;
    private AppBean app;
    private DeviceBean device;
    private List<ImpBean> imp;
    private RegsBean regs;
    /**
     * test is an int, so the encoded body carries a number, not true or false.
     */
    private int test;
    private ExtBean ext;

    public void setId(String id) {
        this.id = id;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    /**
     * Returns the list itself, so changes made through it change the request.
     */
    public List<ImpBean> getImp() {
        return imp;
    }

    public void setImp(List<ImpBean> imp) {
        this.imp = imp;
    }

    public void setRegs(RegsBean regs) {
        this.regs = regs;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    /**
     * toString runs the encoding, so printing or concatenating a Request re-encodes the whole tree
     * with TopicEncoder on every call, which adds cost in a log line.
     */
    @Override
    public String toString() {
        return TopicEncoder.encode(this);
    }
}
