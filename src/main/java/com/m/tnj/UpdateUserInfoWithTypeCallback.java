package com.m.tnj;

import app.sdk.ReportData2;
import app.sdk.ReportListener;

import java.util.HashMap;

class UpdateUserInfoWithTypeCallback implements ReportListener {
    private final UpdateUserInfoTask outer;

    UpdateUserInfoWithTypeCallback(UpdateUserInfoTask outer){
        this.outer = outer;
    }

    @Override
    public void onResult(ReportData2 data) {
        data.setParams(new HashMap<String, String>());
        throw null;
    }
}
