// Stand-in for NoHttp (com.yanzhenjie.nohttp, library not served here): the status code and the
// header fields of one HTTP response.
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Headers {
    private final int responseCode;
    private final Map<String, List<String>> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Headers(int responseCode, Map<String, List<String>> headerFields) {
        this.responseCode = responseCode;
        if (headerFields != null) {
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                // HttpURLConnection keeps the status line under a null key.
                if (entry.getKey() != null && entry.getValue() != null) {
                    fields.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * The first value of the named field, or null.
     */
    public String getValue(String name) {
        List<String> values = fields.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String getContentType() {
        return getValue("Content-Type");
    }

    /**
     * Content-Length, or 0 when the server did not send it.
     */
    public long getContentLength() {
        String value = getValue("Content-Length");
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The charset parameter of Content-Type, or null.
     */
    public String getCharset() {
        String contentType = getContentType();
        if (contentType == null) {
            return null;
        }
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ENGLISH).startsWith("charset=")) {
                String charset = p.substring("charset=".length()).trim();
                if (charset.startsWith("\"") && charset.endsWith("\"") && charset.length() > 1) {
                    charset = charset.substring(1, charset.length() - 1);
                }
                return charset.isEmpty() ? null : charset;
            }
        }
        return null;
    }
}
