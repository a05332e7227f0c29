// Stand-in for the vise log library's com.vise.log.ViseLog (not served by any Maven repository).
// Formats messages and objects (collections, maps, arrays, throwables, JSON) and prints them to
// the planted trees (LogcatTree: android.util.Log), as LogConfig allows.
package com.vise.log;

import android.util.Log;

import com.vise.log.config.LogConfig;
import com.vise.log.inner.Tree;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ViseLog {

    private static final LogConfig CONFIG = new LogConfig();
    private static final List<Tree> TREES = new ArrayList<>();
    private static final Pattern TAG_TOKEN = Pattern.compile("%([dtc])(\\{([^}]*)\\})?");

    private ViseLog() {
    }

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void plant(Tree tree) {
        if (tree != null) {
            synchronized (TREES) {
                TREES.add(tree);
            }
        }
    }

    public static void d(Object object) {
        print(Log.DEBUG, toText(object));
    }

    public static void d(String message, Object... args) {
        print(Log.DEBUG, format(message, args));
    }

    public static void i(Object object) {
        print(Log.INFO, toText(object));
    }

    public static void i(String message, Object... args) {
        print(Log.INFO, format(message, args));
    }

    public static void w(Object object) {
        print(Log.WARN, toText(object));
    }

    public static void w(String message, Object... args) {
        print(Log.WARN, format(message, args));
    }

    public static void e(Object object) {
        print(Log.ERROR, toText(object));
    }

    public static void e(String message, Object... args) {
        print(Log.ERROR, format(message, args));
    }

    /**
     * Prints JSON text indented; text that is not JSON is printed as it is.
     */
    public static void json(String json) {
        String text;
        if (json == null || json.trim().isEmpty()) {
            text = "Empty/Null json content";
        } else {
            String trimmed = json.trim();
            try {
                if (trimmed.startsWith("{")) {
                    text = new JSONObject(trimmed).toString(4);
                } else if (trimmed.startsWith("[")) {
                    text = new JSONArray(trimmed).toString(4);
                } else {
                    text = json;
                }
            } catch (JSONException e) {
                text = json;
            }
        }
        print(Log.DEBUG, text);
    }

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            String formatted = String.format(Locale.getDefault(), message, args);
            if (!formatted.equals(message)) {
                return formatted;
            }
        } catch (RuntimeException ignored) {
            // not a format string: the arguments are appended below
        }
        StringBuilder sb = new StringBuilder(message);
        for (Object arg : args) {
            sb.append(' ').append(toText(arg));
        }
        return sb.toString();
    }

    private static String toText(Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof Throwable) {
            return Log.getStackTraceString((Throwable) object);
        }
        if (object.getClass().isArray()) {
            if (object instanceof Object[]) {
                return Arrays.deepToString((Object[]) object);
            } else if (object instanceof int[]) {
                return Arrays.toString((int[]) object);
            } else if (object instanceof long[]) {
                return Arrays.toString((long[]) object);
            } else if (object instanceof double[]) {
                return Arrays.toString((double[]) object);
            } else if (object instanceof float[]) {
                return Arrays.toString((float[]) object);
            } else if (object instanceof boolean[]) {
                return Arrays.toString((boolean[]) object);
            } else if (object instanceof char[]) {
                return Arrays.toString((char[]) object);
            } else if (object instanceof short[]) {
                return Arrays.toString((short[]) object);
            } else if (object instanceof byte[]) {
                return Arrays.toString((byte[]) object);
            }
        }
        return String.valueOf(object);
    }

    private static void print(int priority, String message) {
        if (!CONFIG.isAllowLog() || priority < CONFIG.getLevel()) {
            return;
        }
        List<Tree> trees;
        synchronized (TREES) {
            if (TREES.isEmpty()) {
                return;
            }
            trees = new ArrayList<>(TREES);
        }
        String tag = tag();
        String text = CONFIG.isShowBorders() ? framed(message) : message;
        for (Tree tree : trees) {
            tree.log(priority, tag, text);
        }
    }

    private static String framed(String message) {
        String line = "════════════════════════════════════════════════════════════";
        StringBuilder sb = new StringBuilder("╔").append(line).append('\n');
        for (String part : message.split("\n")) {
            sb.append("║ ").append(part).append('\n');
        }
        return sb.append("╚").append(line).toString();
    }

    private static String tag() {
        String prefix = CONFIG.getTagPrefix() == null ? "" : CONFIG.getTagPrefix();
        String pattern = CONFIG.getFormatTag();
        if (pattern == null || pattern.isEmpty()) {
            return prefix.isEmpty() ? callerClass() : prefix;
        }
        Matcher matcher = TAG_TOKEN.matcher(pattern);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String value;
            switch (matcher.group(1)) {
                case "d":
                    String datePattern = matcher.group(3) != null ? matcher.group(3) : "HH:mm:ss";
                    try {
                        value = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date());
                    } catch (IllegalArgumentException e) {
                        value = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                    }
                    break;
                case "t":
                    value = Thread.currentThread().getName();
                    break;
                default:
                    value = callerClass();
                    break;
            }
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(sb);
        return prefix.isEmpty() ? sb.toString() : prefix + "-" + sb;
    }

    /** Simple name of the class that called ViseLog. */
    private static String callerClass() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(ViseLog.class.getName())) {
                String name = element.getClassName();
                name = name.substring(name.lastIndexOf('.') + 1);
                int inner = name.indexOf('$');
                return inner > 0 ? name.substring(0, inner) : name;
            }
        }
        return "ViseLog";
    }
}
