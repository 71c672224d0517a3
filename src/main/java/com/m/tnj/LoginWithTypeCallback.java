package com.m.tnj;

import app.sdk.ReportData2;
import app.sdk.ReportListener;
import com.telvirix.SdkBridge;

import java.util.HashMap;

class LoginWithTypeCallback implements ReportListener {
    private final LoginWithTypeTask outer;

    LoginWithTypeCallback(LoginWithTypeTask outer){
        this.outer = outer;
    }
    @Override
    public void onReport(ReportData2 data) {
        HashMap<String, String> params = new HashMap<String, String>();
        data.setParams(params);
        SdkBridge.bZSmYkWRik(outer.agentId, params);
    }
}
