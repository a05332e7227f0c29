// Stand-in for the vise log library's configuration (returned by ViseLog.getLogConfig()): whether
// to log at all, framed output, tag prefix and pattern, and the lowest level printed.
package com.vise.log.config;

import android.util.Log;

public class LogConfig {

    private boolean allowLog = true;
    private boolean showBorders;
    private String tagPrefix;
    private String formatTag;
    private int level = Log.VERBOSE;

    public LogConfig configAllowLog(boolean allowLog) {
        this.allowLog = allowLog;
        return this;
    }

    public LogConfig configShowBorders(boolean showBorders) {
        this.showBorders = showBorders;
        return this;
    }

    public LogConfig configTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
        return this;
    }

    /**
     * Pattern for the tag: %d{date pattern} the time, %t the thread name, %c{n} the calling
     * class's simple name; other text is kept.
     */
    public LogConfig configFormatTag(String formatTag) {
        this.formatTag = formatTag;
        return this;
    }

    public LogConfig configLevel(int level) {
        this.level = level;
        return this;
    }

    public boolean isAllowLog() {
        return allowLog;
    }

    public boolean isShowBorders() {
        return showBorders;
    }

    public String getTagPrefix() {
        return tagPrefix;
    }

    public String getFormatTag() {
        return formatTag;
    }

    public int getLevel() {
        return level;
    }
}
