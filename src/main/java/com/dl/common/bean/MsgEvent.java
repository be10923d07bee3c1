/*
 * Carries one request string, set only in the constructor and only read afterwards. toString wraps
 * that string for display.
 */
package com.dl.common.bean;

/**
 * EventBus 事件，request 表示事件类型，例如 "refresh_record"（刷新记录列表）。
 */
public class MsgEvent {

    private String request;

    public MsgEvent(String request) {
        this.request = request;
    }

    public String getRequest() {
        return request;
    }

    @Override
    public String toString() {
        return "MsgEvent{request='" + request + "'}";
    }
}
