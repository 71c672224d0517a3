package com.xiaomi.gamecenter.sdk;

/** Stand-in (game-center pay/login SDK): pay result callback. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
