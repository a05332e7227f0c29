// Stand-in for the EZVIZ UIKit's com.ezvizuikit.open.EZUIError: why playback failed.
package com.ezvizuikit.open;

public class EZUIError {

    /** The stand-in's only error: the EZVIZ player (native SDK and account) is not in this build. */
    public static final String UE_PLAYER_NOT_AVAILABLE = "UE_PLAYER_NOT_AVAILABLE";

    private final String errorString;
    private final String description;

    EZUIError(String errorString, String description) {
        this.errorString = errorString;
        this.description = description;
    }

    public String getErrorString() {
        return errorString;
    }

    @Override
    public String toString() {
        return errorString + ": " + description;
    }
}
