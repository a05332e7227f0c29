package core.http.retrofit;

/**
 * Description:接口返回的外层结构 {"status":..,"msg":..,"data":..}。
 * 框架只返回字符串，data 由调用处单独解析，所以 response 保存 data 的原文。
 * 类型参数 T 只标明 response 的内容（调用处写作 HttpResult&lt;String&gt;）。
 */
public class HttpResult<T> {
    /**
     * 0 成功，9 需要重新登录，其他为错误
     */
    public int status;
    public String msg;
    public String response;
}
