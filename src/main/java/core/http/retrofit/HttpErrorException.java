/*
 * Unchecked exception carrying a server's non-success status and message; the message is also
 * passed to super, so getMessage and getMsg return the same text.
 */
package core.http.retrofit;

/**
 * Description:服务器返回非成功状态时抛出的异常，带有服务器的 status 与 msg。
 */
public class HttpErrorException extends RuntimeException {
    private final int status;
    private final String msg;

    public HttpErrorException(int status, String msg) {
        super(msg);
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
