/*
 * Performs a blocking HTTP GET and parses the reply as JSON. get appends the query from buildQuery
 * to the URL, opens an HttpURLConnection, copies a 200 response body into a ResponseBuffer through
 * StreamUtils.copy, and builds a JSONObject from its text. Any other status yields null.
 * Connection and parse errors propagate as exceptions after the finally block has closed both
 * streams.
 */
package com.lordavo.financial.online.http;

import com.lordavo.financial.online.buffer.ResponseBuffer;
import com.lordavo.financial.online.buffer.StreamUtils;
import com.lordavo.financial.online.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetClient {

    private static final Logger logger = Logger.forClass(HttpGetClient.class );

    public static JSONObject get(String actionUrl, Map<String, String> params)
            throws IOException, JSONException {
        InputStream is = null;
        JSONObject jsonObj = null;
        //拼接构造请求的url
        String param = buildQuery(params);
        // For a null or empty map the URL simply ends in a bare '?'.
        String urlGet = actionUrl + "?" + param;
        logger.debug("HTTP请求URL为:"+urlGet);
        com.lordavo.financial.online.util.Logger.info("urlGet", "HTTP请求URL为:"+urlGet);
        //使用HttpURLConnection进行请求
        ResponseBuffer buffer = new ResponseBuffer();
        try {
            URL uri = new URL(urlGet);
            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            // Any status other than 200 skips the body and makes the method return null rather
            // than throw.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                //获取返回内容
                StreamUtils.copy(is, buffer);
                String result = buffer.toString();
                if (logger.isDebugEnabled()) {
                    logger.debug("HTTP响应内容为:"+result);
                    com.lordavo.financial.online.util.Logger.info("urlGet", "HTTP响应内容为:"+result);
                }
                // A body that is not a JSON object makes this constructor throw JSONException,
                // which reaches the caller.
                jsonObj = new JSONObject(result);
            }
        } finally {
            // Runs even when reading or parsing throws. is is still null here if the status was
            // not 200, and closeQuietly skips a null stream.
            StreamUtils.flushAndClose(buffer);
            StreamUtils.closeQuietly(is);
        }
        return jsonObj;
    }

    /**
     * 建立请求参数字符串
     */
    public static String buildQuery(Map<String, String> params) {
        if (params == null || params.size() == 0)
            return "";
        StringBuilder sb = new StringBuilder();

        // Pairs come out in the map's iteration order, joined by "&".
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (sb.length() != 0) {
                sb.append("&");
            }
            try {
                // URLEncoder applies form encoding, so the pair q -> "a b" becomes "q=a+b".
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
                        .append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
        return sb.toString();
    }
}
