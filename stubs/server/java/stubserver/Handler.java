// Stand-in for the jxqz backend: one server call ("App/Class" or "m=..,c=..").
package stubserver;

/**
 * Computes the answer's data from the request and the state. Returns a Gson element, a String or a
 * Number (null gives "data":null); throws ApiError for a non-zero status.
 */
public interface Handler {
    Object handle(Request req, State st) throws ApiError;
}
