/*
 * Contract by which BaseApiClient sends a built request and gets back an HttpResponse.
 */
package app.net.http.api;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface HttpTransport {
    HttpResponse execute(HttpRequest request);
}
