// Stand-in for the maker's SDK (remote config, feedback and store service). No service can be
// reached here: the time stamp is the device clock, and the params are the JSON object in the file
// that the system property "bfy.params" names. Results reach the callback at once.
package com.raldator.zh.bafenyilib.request;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

public class BFYRequest {

    public static void getTimeStamp(BFYRequestListener.TimeStampResult result) {
        result.onResult(true, String.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * Stores every param of the file as a string; without the property or a readable file the
     * stored params stay as they were and the flag is false.
     */
    public static void getParams(String timeStamp, String lastUpdateTime, BFYRequestListener.GetParamsResult result) {
        String path = System.getProperty("bfy.params");
        if (path == null) {
            result.onResult(false);
            return;
        }
        JSONObject params = new JSONObject();
        try {
            JSONObject file = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            Iterator<String> keys = file.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, String.valueOf(file.get(key)));
            }
        } catch (IOException | JSONException e) {
            result.onResult(false);
            return;
        }
        PreferenceUtil.put("bfy_params", params.toString());
        PreferenceUtil.put("bfy_last_update_time", timeStamp);
        result.onResult(true);
    }
}
