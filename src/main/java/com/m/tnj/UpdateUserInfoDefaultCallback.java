package com.m.tnj;

import app.sdk.ReportData2;
import app.sdk.ReportListener;
import com.telvirix.SdkBridge;

import java.util.HashMap;

class UpdateUserInfoDefaultCallback implements ReportListener {
    private final UpdateUserInfoTask outer;

    UpdateUserInfoDefaultCallback(UpdateUserInfoTask outer){
        this.outer = outer;

    }
    @Override
    public void onReport(ReportData2 data) {
        HashMap<String, String> params = new HashMap<String, String>();
        data.setParams(params);
        SdkBridge.hRBYHQXcOrsjeilx(outer.agentId, params);
    }
}
