// Stand-in for the ads service's config server (its address stays hidden in DAUNetConfig): a Volley Network that
// answers getAdzRota.do, getAdzBase.do and getAdzJh.do from config data, by the appId and adzId of the request's
// ENCODE_DATA. The data (stubs/config-server.json) holds, per app id, the "rota" and "jh" replies and the "base"
// reply of each adzId; a reply given as a string is sent as it is. Each request is logged (tag ConfigServer).
package com.lorlatra.adsjh.stub;

import android.util.Log;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConfigServerStub implements Network {
    public static final String TAG = "ConfigServer";
    public static final String DATA_FILE = "stubs/config-server.json";

    private volatile JsonObject data;

    public ConfigServerStub(String json) {
        setData(json);
    }

    public static String readDataFile() throws IOException {
        return new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
    }

    public void setData(String json) {
        data = JsonParser.parseString(json).getAsJsonObject();
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        String url = request.getUrl();
        String path = url.substring(0, url.indexOf('?'));
        Map<String, String> params = decodeParams(url);
        JsonElement reply = null;
        JsonObject app = data.getAsJsonObject(String.valueOf(params.get("appId")));
        for (String kind : new String[]{"getAdzRota.do", "getAdzJh.do", "getAdzBase.do"}) {
            if (path.endsWith(kind)) {
                Log.d(TAG, kind + " " + params);
                if (app != null && kind.equals("getAdzBase.do")) {
                    reply = app.has("base") ? app.getAsJsonObject("base").get(String.valueOf(params.get("adzId"))) : null;
                } else if (app != null) {
                    reply = app.get(kind.equals("getAdzRota.do") ? "rota" : "jh");
                }
            }
        }
        if (reply == null) {
            throw new ServerError(new NetworkResponse(404, new byte[0], Collections.<String, String>emptyMap(), false));
        }
        String body = reply.isJsonPrimitive() ? reply.getAsString() : reply.toString();
        return new NetworkResponse(200, body.getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "application/json; charset=UTF-8"), false);
    }

    /** The parameters of ENCODE_DATA: URL-safe Base64 of "key=value&..." with URL-encoded values. */
    private static Map<String, String> decodeParams(String url) {
        Map<String, String> params = new HashMap<>();
        int start = url.indexOf("ENCODE_DATA=");
        if (start < 0) {
            return params;
        }
        String encoded = url.substring(start + "ENCODE_DATA=".length()).split("&")[0];
        String query = new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return params;
    }
}
