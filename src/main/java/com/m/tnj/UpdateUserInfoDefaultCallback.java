package com.m.tnj;

import app.sdk.ReportData2;
import app.sdk.ReportListener;

import java.util.HashMap;

class UpdateUserInfoDefaultCallback implements ReportListener {
    private final UpdateUserInfoTask outer;

    UpdateUserInfoDefaultCallback(UpdateUserInfoTask outer){
        this.outer = outer;

    }
    @Override
    public void onResult(ReportData2 data) {
        data.setParams(new HashMap<String, String>());
        throw null;
    }
}
