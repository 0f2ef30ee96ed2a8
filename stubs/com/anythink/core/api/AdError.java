// Stand-in for the ad SDK's load or play error.
package com.anythink.core.api;

public class AdError {
    private final String reason;

    public AdError(String reason) {
        this.reason = reason;
    }

    public String getFullErrorInfo() {
        return reason;
    }
}
