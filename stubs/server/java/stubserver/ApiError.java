// Stand-in for the jxqz backend: an answer with status != 0 ({"status":..,"msg":..,"data":null or data}).
package stubserver;

/** Thrown by a handler to answer with a non-zero status; 9 makes the app log the user out. */
public class ApiError extends Exception {

    public final int status;
    /** The answer's data (null for most refusals; e.g. the download url of a newer version). */
    public final Object data;

    public ApiError(int status, String msg) {
        this(status, msg, null);
    }

    public ApiError(int status, String msg, Object data) {
        super(msg);
        this.status = status;
        this.data = data;
    }
}
