// Stand-in for the Facebook SDK 3: the JSON object that the Graph service answers with.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {

    private final JSONObject json;

    public GraphObject(JSONObject json) {
        this.json = json;
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }
}
