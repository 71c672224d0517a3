/*
 * Holds timeout settings in seconds, each defaulting to 60, plus an insertion-ordered header map.
 * HttpClientManager reads the three timeouts from a fresh instance when it builds its client, so
 * changes to other instances do not reach that client.
 */
package app.http.client;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {

    
    public int connectTimeout = 60;
    
    public int readTimeout = 60;
    
    public int writeTimeout = 60;
    
    public Map<String, String> headers = new LinkedHashMap<>();

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 231) + connectTimeout +
                Base64DecryptUtils.decrypt(new byte[]{}, 49) + headers +
                Base64DecryptUtils.decrypt(new byte[]{}, 235) + readTimeout +
                HexDecryptUtils.decrypt(new byte[]{}, 199) + writeTimeout +
                '}';
    }
}
