package app.sdk;

import java.util.HashMap;

public class ReportData2 {

    public String getPayload(){
        throw null;
    }

    public int getCode(){
        throw null;
    }

    public void setParams(HashMap<String, String> params) {
        throw null;
    }
}
