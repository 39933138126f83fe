// Stand-in for the AIHelp SDK bundled JSONObject for this project, with only the members the project calls.
// It delegates to org.json.JSONObject.
package net.aihelp.core.util.elva.json;

import org.json.JSONException;

public class JSONObject {
    private final org.json.JSONObject inner = new org.json.JSONObject();

    public JSONObject() {
    }

    public JSONObject put(String key, Object value) {
        try {
            inner.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return this;
    }

    @Override
    public String toString() {
        return inner.toString();
    }
}
