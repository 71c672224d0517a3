/*
 * Mutable result holder filled by HttpClientManager. code starts at 500 and text and header at
 * empty strings, so a request that throws before any setter runs still reads as a server error
 * with no content. duration stays 0 unless assigned directly.
 */
package app.http.client;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class HttpResponse {

    
    public String text = "";
    
    public int code = 500;
    
    public long duration = 0;
    
    /**
     * Filled only on the bytes path through setBody; stays null for text replies.
     */
    public byte[] body;
    
    public String header = "";

    
    public void setCode(int code) {
        this.code = code;
    }

    
    public void setText(String text) {
        this.text = text;
    }

    
    public String getText() {
        return text;
    }

    
    public String getHeader() {
        return header;
    }

    
    public byte[] getBody() {
        return body;
    }

    
    public void setBody(byte[] body) {
        this.body = body;
    }

    
    public int getCode() {
        return code;
    }

    
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Builds its text from decrypted label strings and the fields, leaving body out.
     */
    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 213) + text + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 42) + code +
                HexDecryptUtils.decrypt(new byte[]{}, 237) + duration +
                HexDecryptUtils.decrypt(new byte[]{}, 130) + header + '\'' +
                '}';
    }
}
