// Stand-in for the jxqz backend: one decoded request (the parameters DataManager.handleMap encrypted
// into the "json" field, or the plain form fields of the legacy calls) and its uploaded files.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Request {

    /** One uploaded file of a multipart request; url is where the server serves the stored copy. */
    public static class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;
        public String url;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String path;
    public final Map<String, String> params;
    public final List<Upload> files = new ArrayList<>();
    private final State state;

    Request(String path, Map<String, String> params, State state) {
        this.path = path;
        this.params = params;
        this.state = state;
    }

    /** The parameter's value, "" when absent. */
    public String get(String key) {
        return get(key, "");
    }

    public String get(String key, String def) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The logged-in user: the token must be one this server issued and, when the request names a
     * userid, belong to that user. Null otherwise (for calls a guest may make too).
     */
    public JsonObject user() {
        String userid = state.sessionUser(params.get("token"));
        if (userid == null) {
            return null;
        }
        String asked = get("userid");
        if (!asked.isEmpty() && !asked.equals(userid)) {
            return null;
        }
        return state.user(userid);
    }

    /** The logged-in user, or status 9 (the app logs out and returns to the main screen). */
    public JsonObject requireUser() throws ApiError {
        JsonObject user = user();
        if (user == null) {
            throw new ApiError(9, "登录已失效，请重新登录");
        }
        return user;
    }

    public String userid() throws ApiError {
        return State.str(requireUser(), "userid", "");
    }
}
