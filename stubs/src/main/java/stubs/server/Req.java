// Stand-in for the app's backend server: one parsed app call (form fields, upload names, decrypted params).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One app call to the stand-in server. Form fields come from the query string and the body
 * (application/x-www-form-urlencoded or multipart/form-data; uploaded files are kept by field name and
 * file name only). A "params" field holding AES-encrypted JSON is decrypted and its fields are exposed
 * like form fields.
 */
public class Req {

    /** The "params" field could not be decrypted or parsed. */
    public static class BadParams extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadParams(String msg) {
            super(msg);
        }
    }

    /** Key and IV of the app's params encryption (AES/CBC/PKCS5Padding). */
    static final byte[] AES_KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);

    private final String path;
    private final String host;
    private final Map<String, List<String>> fields = new LinkedHashMap<>();
    private final Map<String, List<String>> files = new LinkedHashMap<>();

    Req(HttpExchange ex, String path, int port) throws IOException {
        this.path = path;
        String h = ex.getRequestHeaders().getFirst("Host");
        this.host = h == null || h.isEmpty() ? "localhost:" + port : h;
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = StubServer.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type);
        else parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        String params = str("params");
        if (!params.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : decryptParams(params).entrySet()) {
                JsonElement v = e.getValue();
                String text = v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
                fields.put(e.getKey(), new ArrayList<>(Collections.singletonList(text)));
            }
        }
    }

    /** The address path, e.g. "doctor/login". */
    public String path() {
        return path;
    }

    /** The field's (first) value, trimmed; "" when missing. */
    public String str(String name) {
        List<String> v = fields.get(name);
        return v == null || v.isEmpty() ? "" : v.get(0).trim();
    }

    /** The field's value, or def when missing or empty. */
    public String str(String name, String def) {
        String v = str(name);
        return v.isEmpty() ? def : v;
    }

    /** All values sent under the name. */
    public List<String> strs(String name) {
        List<String> v = fields.get(name);
        return v == null ? new ArrayList<String>() : new ArrayList<>(v);
    }

    /** True when the field is present and not empty. */
    public boolean has(String name) {
        return !str(name).isEmpty();
    }

    /** The field as int ("12" or "12.0"), or def when missing or not a number. */
    public int num(String name, int def) {
        return (int) dbl(name, def);
    }

    public long lng(String name, long def) {
        try {
            return Long.parseLong(str(name));
        } catch (NumberFormatException e) {
            return (long) dbl(name, def);
        }
    }

    public double dbl(String name, double def) {
        try {
            return Double.parseDouble(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Field name → file names of the uploaded files (their content is not kept). */
    public Map<String, List<String>> files() {
        return files;
    }

    public boolean hasFile(String name) {
        return files.containsKey(name);
    }

    /** The request's fields (first values), for logging. */
    public Map<String, String> fields() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : fields.keySet()) m.put(k, str(k));
        return m;
    }

    /** An absolute URL for a server path such as "files/news1.png" (URLs pass unchanged, "" stays ""). */
    public String url(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.isEmpty() || pathOrUrl.matches("(?i)^[a-z]+://.*")) {
            return pathOrUrl == null ? "" : pathOrUrl;
        }
        return "http://" + host + "/" + pathOrUrl.replaceFirst("^/+", "");
    }

    // ---------------------------------------------------------------- parsing

    private void add(Map<String, List<String>> m, String k, String v) {
        List<String> list = m.get(k);
        if (list == null) m.put(k, list = new ArrayList<>());
        list.add(v);
    }

    private void parseUrlEncoded(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(fields, URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private void parseMultipart(byte[] body, String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) return;
        // ISO-8859-1 maps bytes 1:1 to chars, so splitting keeps the bytes; text fields are re-read as UTF-8.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String disposition = "";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) disposition = line;
            }
            Matcher n = NAME.matcher(disposition.replaceFirst("(?i)^content-disposition:\\s*", ""));
            if (!n.find()) continue;
            Matcher f = FILE_NAME.matcher(disposition);
            if (f.find()) add(files, n.group(1), f.group(1));
            else add(fields, n.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** Base64 → AES/CBC/PKCS5Padding (key = IV = "YOUR_AES_KEY_16B") → UTF-8 JSON object. Plain JSON passes too. */
    static JsonObject decryptParams(String params) {
        String json;
        if (params.startsWith("{")) {
            json = params;
        } else {
            try {
                // Form decoding may have turned '+' into ' '; URL-safe letters are accepted too.
                String b64 = params.replace(' ', '+').replaceAll("[\\r\\n\\t]", "").replace('-', '+').replace('_', '/');
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_KEY));
                json = new String(c.doFinal(Base64.getDecoder().decode(b64)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new BadParams("params 无法解密 (" + e.getClass().getSimpleName() + ")");
            }
        }
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new BadParams("params 不是 JSON 对象");
        }
    }
}
