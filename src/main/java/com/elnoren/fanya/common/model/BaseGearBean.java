package com.elnoren.fanya.common.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the course beans that JsonBeanParser fills: the id every bean has, and the JSON object a
 * bean was read from, which parseJsonData reads its nested lists out of.
 */
public class BaseGearBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    private transient JSONObject jsonData;

    public BaseGearBean() {
    }

    public JSONObject getJsonData() {
        return jsonData;
    }

    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    public void setJsonData(String json) {
        try {
            jsonData = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            jsonData = null;
        }
    }

    /** Reads the nested lists of the bean out of its JSON object; plain beans have none. */
    public void parseJsonData() {
    }

    /** The nested fields to request with the bean's own ones, e.g. ",card.fields(id,title)". */
    public String appendUrlParms() {
        return null;
    }
}
