/*
 * Volley HttpStack that sends MultiPartRequest bodies itself and hands every other request to
 * HurlStack. For a multipart request it builds a form body from the request's file and string maps
 * and opens its own HttpURLConnection as a POST. It copies the request headers and the extra
 * headers except Content-Type, writes the body, then wraps the reply as an Apache HttpResponse for
 * Volley to read. The connection is not disconnected here, so the response stream stays open for
 * the caller.
 */
package com.master.framework.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传队列使用的HttpStack：MultiPartRequest的文件与字符串参数以multipart/form-data发送，其余请求交给HurlStack
 */
public class MultiPartStack extends HurlStack {

    /**
     * Used for both the connect and read timeouts; the request's own timeout is not consulted on
     * this path.
     */
    private static final int TIMEOUT_MS = 60000;

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        if (!(request instanceof MultiPartRequest)) {
            return super.performRequest(request, additionalHeaders);
        }
        MultiPartRequest multiPart = (MultiPartRequest) request;
        // UTF-8 is set so that non-ASCII field and file names are encoded as UTF-8 in the part
        // headers.
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(StandardCharsets.UTF_8);
        if (multiPart.getFileUploads() != null) {
            for (Map.Entry<String, File> entry : multiPart.getFileUploads().entrySet()) {
                // addBinaryBody with a File uses the file's name as the part filename, and the
                // file is read when the entity is written, not here.
                builder.addBinaryBody(entry.getKey(), entry.getValue());
            }
        }
        if (multiPart.getStringUploads() != null) {
            for (Map.Entry<String, String> entry : multiPart.getStringUploads().entrySet()) {
                builder.addTextBody(entry.getKey(), entry.getValue(), ContentType.create("text/plain", StandardCharsets.UTF_8));
            }
        }
        HttpEntity entity = builder.build();

        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // Copying into a new map lets additionalHeaders override request headers of the same name
        // without changing the request's own map.
        Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // The name is compared ignoring case, so "content-type" coming from either map is
            // dropped too.
            if (!"Content-Type".equalsIgnoreCase(header.getKey())) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
        }
        // The boundary is the entity's own, so its content type replaces the bare one of the request.
        connection.addRequestProperty("Content-Type", entity.getContentType().getValue());
        // getOutputStream starts the request. Closing the stream in finally releases it even when
        // writing the entity throws, and the IOException still propagates.
        OutputStream out = connection.getOutputStream();
        try {
            entity.writeTo(out);
        } finally {
            out.close();
        }

        int code = connection.getResponseCode();
        // HttpURLConnection returns -1 when the reply cannot be parsed as HTTP.
        if (code == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        // The status line always reports HTTP/1.1, whatever version the server used.
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), code, connection.getResponseMessage()));
        BasicHttpEntity responseEntity = new BasicHttpEntity();
        // For codes of 400 and above the body is on the error stream, because getInputStream would
        // throw for them.
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        responseEntity.setContent(in);
        // getContentLength is -1 when the server sends no length, which the entity then treats as
        // unknown.
        responseEntity.setContentLength(connection.getContentLength());
        responseEntity.setContentType(connection.getContentType());
        response.setEntity(responseEntity);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The null key holds the status line in HttpURLConnection's header map, so it is
            // skipped; for a repeated header only its first value is copied.
            if (header.getKey() != null) {
                Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
                response.addHeader(h);
            }
        }
        return response;
    }
}
