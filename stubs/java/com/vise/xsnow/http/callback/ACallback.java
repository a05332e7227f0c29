// Stand-in for the vise xsnow library's com.vise.xsnow.http.callback.ACallback: the result of a
// request, delivered on the main thread. The type argument decides how the reply is read: String
// gets the reply text, any other type is parsed from it with Gson.
package com.vise.xsnow.http.callback;

public abstract class ACallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFail(int errCode, String errMsg);
}
