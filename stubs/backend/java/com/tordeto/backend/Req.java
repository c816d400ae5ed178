// Backend replacement's code (stands in for the app's server): one request as the app's jobs send
// it. Query string and form body merged (like PHP $_REQUEST), the lenient hand-built multipart of
// the photo uploads, and the AES protocol encoding of util/AES.java undone on the keys JsonUtils
// encrypts.
package com.tordeto.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Req {
    /** The protocol key (same 16 bytes as util/AES.java). */
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final List<String> ENCRYPTED =
            List.of("memberid", "who", "to", "sender", "receiver", "deleteid", "checked_id", "certPhonenum");

    final String path;
    final Map<String, String> p = new HashMap<>();
    /** Uploaded parts by file name, in arrival order. */
    final Map<String, byte[]> files = new LinkedHashMap<>();

    Req(HttpExchange ex) throws IOException {
        path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
        else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
        }
        for (String k : ENCRYPTED) {
            String v = p.get(k);
            if (v != null && v.length() >= 32 && v.length() % 32 == 0 && v.matches("[0-9a-fA-F]+")) p.put(k, dec(v));
        }
    }

    private void form(String q) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int e = pair.indexOf('=');
            if (e <= 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, e), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    /** Each part: headers, blank line, bytes, CRLF before the next "--boundary". Header-less parts are skipped. */
    private void multipart(byte[] b, String boundary) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = find(b, dash, 0);
        while (at >= 0) {
            int start = at + dash.length;
            int next = find(b, dash, start);
            int end = next < 0 ? b.length : next;
            int head = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (head >= 0 && head < end) {
                String headers = new String(b, start, head - start, StandardCharsets.ISO_8859_1);
                int f = headers.indexOf("filename=\"");
                int dataEnd = end >= 2 && b[end - 2] == '\r' && b[end - 1] == '\n' ? end - 2 : end;
                if (f >= 0 && dataEnd > head + 4) {
                    String name = headers.substring(f + 10, headers.indexOf('"', f + 10));
                    ByteArrayOutputStream o = new ByteArrayOutputStream();
                    o.write(b, head + 4, dataEnd - head - 4);
                    files.put(URLDecoder.decode(name, StandardCharsets.UTF_8), o.toByteArray());
                }
            }
            at = next;
        }
    }

    private static int find(byte[] b, byte[] w, int from) {
        outer:
        for (int i = from; i <= b.length - w.length; i++) {
            for (int j = 0; j < w.length; j++) if (b[i + j] != w[j]) continue outer;
            return i;
        }
        return -1;
    }

    String s(String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    int i(String k, int def) {
        String v = p.get(k);
        if (v == null || v.isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw Store.fail("NotEnoughParamsException");
        }
    }

    /** AES/ECB/NoPadding, plaintext right-padded with spaces to a multiple of 16 (always at least one), lowercase hex. */
    static String enc(String plain) {
        try {
            byte[] raw = plain.getBytes(StandardCharsets.UTF_8);
            byte[] padded = new byte[(raw.length / 16 + 1) * 16];
            java.util.Arrays.fill(padded, (byte) ' ');
            System.arraycopy(raw, 0, padded, 0, raw.length);
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            StringBuilder hex = new StringBuilder();
            for (byte x : c.doFinal(padded)) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Undoes enc(): hex-decode, decrypt, strip the trailing spaces. A value that is not such hex comes back as given. */
    static String dec(String hex) {
        try {
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            String s = new String(c.doFinal(b), StandardCharsets.UTF_8);
            int e = s.length();
            while (e > 0 && s.charAt(e - 1) == ' ') e--;
            return s.substring(0, e);
        } catch (Exception e) {
            return hex;
        }
    }
}
