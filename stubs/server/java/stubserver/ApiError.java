// Stand-in for the jxqz backend: an answer with status != 0 ({"status":..,"msg":..,"data":null}).
package stubserver;

/** Thrown by a handler to answer with a non-zero status; 9 makes the app log the user out. */
public class ApiError extends Exception {

    public final int status;

    public ApiError(int status, String msg) {
        super(msg);
        this.status = status;
    }
}
