/*
 * Minimal GET client: it opens an HttpURLConnection and reads the whole body on a 200 status. Any
 * other outcome becomes a message string, so the return value is never null.
 */
package com.melnetra.net;

import android.util.Log;

import com.melnetra.common.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {

    public String doGet(String url) {
        String response = null;
        try {
            LogUtils.log("请求地址", url);
            URL requestUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setRequestMethod("GET");
            // Both timeouts are 5000 ms; a slow server surfaces as an IOException message.
            connection.setReadTimeout(5 * 1000);
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestProperty("Charset", "UTF-8");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                response = readFromStream(is);
            } else {
                // Error text comes back through the same return value as a body, so callers can
                // tell a failure apart only by its content.
                response = "网络响应状态码不为200!";
            }
        } catch (IOException e) {
            response = "网络访问错误:" + e.getMessage();
        }
        Log.e("网络请求结果", response);
        return response;
    }

    /**
     * Copies the stream in 1024-byte chunks into memory and decodes the result with the platform
     * default charset; the Charset request header set above plays no part in this decoding.
     */
    private String readFromStream(InputStream is) throws IOException {
        int len = 0;
        byte[] buf = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = is.read(buf)) != -1) {
            baos.write(buf, 0, len);
        }
        is.close();
        String result = baos.toString();
        baos.close();
        return result;
    }

}
