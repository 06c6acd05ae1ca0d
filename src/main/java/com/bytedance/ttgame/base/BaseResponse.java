package com.bytedance.ttgame.base;

/** A server answer that carries only its code (0: success) and message. */
public class BaseResponse {

    public int code;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
