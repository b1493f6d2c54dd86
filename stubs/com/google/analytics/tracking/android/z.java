// Stand-in for the analytics library's hit builder, which can't be had under this name: the
// params of an event hit and of an app-view hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class z {
    private final Map<String, String> params = new HashMap<>();

    private z(String hitType) {
        params.put("&t", hitType);
    }

    /** An event; a null label or value is left out. */
    public static z a(String category, String action, String label, Long value) {
        z builder = new z("event");
        builder.params.put("&ec", category);
        builder.params.put("&ea", action);
        if (label != null) {
            builder.params.put("&el", label);
        }
        if (value != null) {
            builder.params.put("&ev", value.toString());
        }
        return builder;
    }

    /** An app view, of the screen named by the tracker's "&cd". */
    public static z b() {
        return new z("appview");
    }

    public Map<String, String> a() {
        return new HashMap<>(params);
    }
}
