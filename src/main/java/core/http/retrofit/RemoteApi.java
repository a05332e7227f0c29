package core.http.retrofit;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Description:Retrofit 接口，地址由调用处完整传入。
 */
public interface RemoteApi {

    /**
     * 以表单方式 post 参数
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postString(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 上传文件（multipart 表单）
     */
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Body MultipartBody body);
}
