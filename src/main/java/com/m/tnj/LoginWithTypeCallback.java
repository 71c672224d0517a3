package com.m.tnj;

import app.sdk.ReportData2;
import app.sdk.ReportListener;

import java.util.HashMap;

class LoginWithTypeCallback implements ReportListener {
    private final LoginWithTypeTask outer;

    LoginWithTypeCallback(LoginWithTypeTask outer){
        this.outer = outer;
    }
    @Override
    public void onResult(ReportData2 data) {
        data.setParams(new HashMap<String, String>());
        throw null;
    }
}
