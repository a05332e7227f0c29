/*
 * Wraps a map from string keys to ImmediatelyBuyData lists in a Serializable holder. Serializing
 * succeeds only if the map instance and its contents are serializable too.
 */
package com.garteno.jxqz.utils;

import com.garteno.jxqz.http.bean.ImmediatelyBuyData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SerializableMap implements Serializable {
    private Map<String, List<ImmediatelyBuyData>> map;

    public Map<String, List<ImmediatelyBuyData>> getMap() {
        return map;
    }

    public void setMap(Map<String, List<ImmediatelyBuyData>> map) {
        this.map = map;
    }
}
