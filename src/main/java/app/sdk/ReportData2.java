package app.sdk;

import java.util.HashMap;

public class ReportData2 {
    private final int code;
    private final String payload;
    private final HashMap<String, String> values;

    public ReportData2(int code, String payload, HashMap<String, String> values) {
        this.code = code;
        this.payload = payload;
        this.values = values;
    }

    public String getPayload(){
        return payload;
    }

    public int getCode(){
        return code;
    }

    // Fills the map handed on to the game with this result: its values, code and payload
    public void setParams(HashMap<String, String> params) {
        if (values != null) {
            params.putAll(values);
        }
        params.put("code", String.valueOf(code));
        if (payload != null) {
            params.put("payload", payload);
        }
    }
}
