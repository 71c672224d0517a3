/*
 * Holds an HTTP reply's status code, status message and body stream for BaseApiClient to read.
 */
package app.net.http.api;

import java.io.InputStream;

public class HttpResponse {
    public int statusCode;
    public String statusMessage;
    public InputStream content;

    public HttpResponse(int statusCode, String statusMessage, long contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.content = content;
    }

    public InputStream getContent() {
        return this.content;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    /**
     * Only exactly 200 counts, so 201 or 204 return false.
     */
    public boolean isSuccess() {
        return this.statusCode == 200;
    }
}
