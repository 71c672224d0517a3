package com.m.tnj;

import app.sdk.ReportData2;
import app.sdk.ReportListener;

import java.util.HashMap;

class LoginCallback implements ReportListener {
    private final LoginTask outer;

    LoginCallback(LoginTask outer){
        this.outer = outer;
    }

    @Override
    public void onResult(ReportData2 data) {
        data.setParams(new HashMap<String, String>());
        throw null;
    }
}
