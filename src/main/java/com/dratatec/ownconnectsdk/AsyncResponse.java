package com.dratatec.ownconnectsdk;

import org.json.JSONArray;
import org.json.JSONException;

// Receives the server's answer to a POST request.
public interface AsyncResponse {
    void processFinish(JSONArray output) throws JSONException;
}
