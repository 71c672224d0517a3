/*
 * Sends HTTP requests described by HttpRequest through HttpURLConnection and wraps the status,
 * reason phrase, content length and body stream in an HttpResponse. execute passes the shared
 * timeout to fetch, and fetch calls openConnection2, which applies headers, method and timeouts
 * and, for POST, has writeBody send a form-encoded body before connecting. Only a single 301 or
 * 302 hop is followed, by opening a second connection to the URL taken from a response header. The
 * static initializer installs a process-wide default SSL socket factory, which HttpsURLConnection
 * instances created later use unless they set their own.
 */
package app.net.http.api;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ad.util.Logger2;
import app.ad.util.TimeUtils;
import app.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpClientImpl implements HttpTransport {

    /**
     * Milliseconds applied to both connect and read on each connection: three times
     * TimeUtils.millisPerSecond.
     */
    public final static int timeout;

    static {
        timeout = 3 * TimeUtils.millisPerSecond;

        // Only the two checked exceptions from SSLContext lookup and init are caught; on either,
        // the stack trace is printed and setDefaultSSLSocketFactory is never reached, so the
        // platform default factory stays in place.
        try {
            // Default factory that sets the enabled protocols on every SSL socket it creates.
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                // Factory from a freshly initialized SSLContext; every socket and cipher-suite
                // method forwards to it.
                public SSLSocketFactory delegate;
                {
                    SSLContext context = SSLContext.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 46));
                    // Null key managers, trust managers and random source make init fall back to
                    // the provider's defaults.
                    context.init(null, null, null);
                    delegate = context.getSocketFactory();
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                // Each createSocket overload delegates with the same arguments and then passes the
                // result through configureSocket, so no socket leaves this factory without that
                // step.
                @Override
                public Socket createSocket(String s, int i) throws IOException, UnknownHostException {
                    Socket socket = delegate.createSocket(s, i);
                    return configureSocket(socket);
                }

                @Override
                public Socket createSocket(String s, int i, InetAddress inetAddress, int i1) throws IOException, UnknownHostException {
                    Socket socket = delegate.createSocket(s, i, inetAddress, i1);
                    return configureSocket(socket);
                }

                @Override
                public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
                    Socket socket = delegate.createSocket(inetAddress, i);
                    return configureSocket(socket);
                }

                @Override
                public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress1, int i1) throws IOException {
                    Socket socket = delegate.createSocket(inetAddress, i, inetAddress1, i1);
                    return configureSocket(socket);
                }

                // This overload layers TLS over an existing socket; the boolean tells the delegate
                // whether closing the new socket also closes the underlying one.
                @Override
                public Socket createSocket(Socket socket, String s, int i, boolean b) throws IOException {
                    Socket socket1 = delegate.createSocket(socket, s, i, b);
                    return configureSocket(socket1);
                }

                // Only SSLSocket instances are changed; plain sockets and null are returned
                // unchanged.
                public final Socket configureSocket(Socket socket) {
                    if (socket != null && socket instanceof SSLSocket) {
                        ((SSLSocket) socket).setEnabledProtocols(new String[]{});
                    }
                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing when any step fails, as fetch does.
     */
    @Override
    public HttpResponse execute(HttpRequest httpRequest) {
        return fetch(httpRequest, timeout);
    }

    /**
     * The timeout applies separately to connect and read on each connection, so a redirect can
     * roughly double the total wait.
     */
    public HttpResponse fetch(HttpRequest httpRequest, int timeout) {
        HttpURLConnection urlConnection;
        try {
            // The string from httpRequest.a() is parsed as the request URL.
            urlConnection = openConnection2(httpRequest.a(), httpRequest, timeout);
            int responseCode = urlConnection.getResponseCode();
            String responseMessage = urlConnection.getResponseMessage();
            // If the second response is again 301 or 302 it is not followed and falls through as a
            // non-200 result; a missing header gives a null location, new URL(null) throws, and
            // fetch returns null.
            if (responseCode == 301 || responseCode == 302) {
                String location = urlConnection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 160));
                // The first connection is disconnected before reopening so it is not left open
                // alongside the second.
                urlConnection.disconnect();
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 222) + responseCode + Base64DecryptUtils.decrypt(new byte[]{}, 170) + responseMessage + Base64DecryptUtils.decrypt(new byte[]{}, 174) + location + Base64DecryptUtils.decrypt(new byte[]{}, 179));
                urlConnection = openConnection2(location, httpRequest, timeout);
                responseCode = urlConnection.getResponseCode();
                responseMessage = urlConnection.getResponseMessage();
            }
            String tag;
            String ret;
            // The log tag and message format depend on whether the server sent a reason phrase.
            if (TextUtils.isEmpty(responseMessage)) {
                tag = HexDecryptUtils.decrypt(new byte[]{}, 9);
                ret = Base64DecryptUtils.decrypt(new byte[]{}, 247) + responseCode;
            } else {
                tag = HexDecryptUtils.decrypt(new byte[]{}, 10);
                ret = HexDecryptUtils.decrypt(new byte[]{}, 90) + responseCode + HexDecryptUtils.decrypt(new byte[]{}, 159) + responseMessage;
            }
            Logger2.info(tag, ret);
            // Any status other than 200, including 204 or a second redirect, yields zero length
            // and a null stream, so callers must check the code before reading a body.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(responseCode, responseMessage, 0L, null);
            } else {
                // On 200 neither the stream nor the connection is closed here; whoever consumes
                // the HttpResponse owns closing the stream.
                InputStream is = urlConnection.getInputStream();

                // The content encoding is lowercased and searched for a marker substring; when
                // found, a GZIPInputStream over the connection's input stream replaces the plain
                // one.
                if (!TextUtils.isEmpty(urlConnection.getContentEncoding())) {
                    String contentEncoding = urlConnection.getContentEncoding().toLowerCase(Locale.getDefault());
                    if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 88)) >= 0) {
                        is = new GZIPInputStream(urlConnection.getInputStream());
                    }
                }

                // getContentLength is -1 when the length is unknown, and for a gzip body it is the
                // compressed size, not the decoded size.
                return new HttpResponse(responseCode, responseMessage, urlConnection.getContentLength(), is);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL, a timeout or a bad gzip header read by the
            // GZIPInputStream constructor, is logged and turned into a null return.
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 185), e);
            return null;
        }
    }

    /**
     * Throws to the caller instead of catching, so fetch's single handler covers both the first
     * and the redirected connection.
     */
    public final HttpURLConnection openConnection2(String url, HttpRequest httpRequest, int timeout) throws Exception {
        HttpURLConnection urlConnection;
        URL u = new URL(url);
        urlConnection = (HttpURLConnection) u.openConnection();
        List<StringPair> headers;
        // Headers from httpRequest.b() are applied in order; a repeated name keeps only the last
        // value because setRequestProperty overwrites.
        headers = httpRequest.b();
        if (headers != null) {
            for (StringPair item : headers) {
                urlConnection.setRequestProperty(item.getFirst(), item.getSecond());
            }
        }
        // Compares httpRequest.d() to GET; every other method gets the second method string.
        urlConnection.setRequestMethod(httpRequest.d() == HttpRequest.Method.GET ? HexDecryptUtils.decrypt(new byte[]{}, 170) : HexDecryptUtils.decrypt(new byte[]{}, 65));
        urlConnection.setConnectTimeout(timeout);
        urlConnection.setReadTimeout(timeout);
        // The body is written only for POST and before connect(); other non-GET methods send no
        // body.
        if (httpRequest.d() == HttpRequest.Method.POST) {
            writeBody(urlConnection, httpRequest);
        }

        urlConnection.connect();

        return urlConnection;
    }

    /**
     * Swallows every exception, so openConnection2 goes on to connect() even when the body could
     * not be written.
     */
    public final void writeBody(HttpURLConnection urlConnection, HttpRequest httpRequest) {
        OutputStreamWriter out = null;
        try {
            // Output is enabled even when there is no form data, though nothing is then written.
            urlConnection.setDoOutput(true);
            List<StringPair> formData = httpRequest.f();
            if (formData != null && formData.size() > 0) {
                StringBuilder str = new StringBuilder();
                int size = formData.size();
                StringPair pair;
                for (int i = 0; i < size; i++) {
                    pair = formData.get(i);
                    // Pairs that are null or have an empty name or value are skipped; each kept
                    // pair appends encoded name, separator, encoded value and a trailing
                    // delimiter.
                    if (pair != null && !TextUtils.isEmpty(pair.getFirst()) && !TextUtils.isEmpty(pair.getSecond())) {
                        String item = URLEncoder.encode(pair.getFirst(), HexDecryptUtils.decrypt(new byte[]{}, 147)) + HexDecryptUtils.decrypt(new byte[]{}, 122) + URLEncoder.encode(pair.getSecond(), Base64DecryptUtils.decrypt(new byte[]{}, 208));
                        str.append(item).append(HexDecryptUtils.decrypt(new byte[]{}, 247));
                    }
                }

                // Drops the final character left by the delimiter appended after the last pair; if
                // every pair was skipped, an empty string is written.
                if (str.length() > 0) {
                    str = str.deleteCharAt(str.length() - 1);
                }
                // The writer uses the platform default charset.
                out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(str.toString());
                out.flush();
            }
        } catch (Exception e) {
        } finally {
            // Runs whether or not writing succeeded; closing the writer also closes the
            // connection's output stream.
            StreamUtils.closeQuietly(out);
        }

    }

}
