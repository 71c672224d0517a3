package com.m.tnj;

import app.sdk.ReportData2;
import app.sdk.ReportListener;
import com.telvirix.SdkBridge;

import java.util.HashMap;

class LoginCallback implements ReportListener {
    private final LoginTask outer;

    LoginCallback(LoginTask outer){
        this.outer = outer;
    }

    @Override
    public void onReport(ReportData2 data) {
        HashMap<String, String> params = new HashMap<String, String>();
        data.setParams(params);
        SdkBridge.UxNLQUtyNKo(outer.agentId, params);
    }
}
