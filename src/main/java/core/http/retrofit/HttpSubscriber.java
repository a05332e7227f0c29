/*
 * Adapts an RxJava Observer for network calls. onSubscribe keeps the Disposable and then calls
 * onStart, onComplete forwards to onCompleted, and onError logs the failure and turns it into a
 * toast. Because the subscriber is itself a Disposable, the object returned by subscribeWith can
 * cancel the request.
 */
package core.http.retrofit;

import android.util.Log;

import androidx.annotation.Nullable;

import java.io.IOException;

import core.util.ToastUtil;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Description:网络请求的订阅者。调用处只需实现 onNext，其余回调按需覆写：
 * onStart 在订阅时调用，onCompleted 在完成时调用，onError 默认把错误提示给用户。
 * 它本身也是 Disposable（配合 subscribeWith 使用），dispose 取消本次请求。
 */
public abstract class HttpSubscriber<T> implements Observer<T>, Disposable {

    private Disposable disposable;

    public HttpSubscriber() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is stored before onStart runs, so dispose or isDisposed called from
        // onStart already reaches the live subscription.
        disposable = d;
        onStart();
    }

    /**
     * 订阅开始时调用
     */
    public void onStart() {
    }

    /**
     * 收到一条返回。参数标为 @Nullable，Kotlin 的调用处覆写时可以写成 String 或 String?。
     */
    @Override
    public abstract void onNext(@Nullable T t);

    /**
     * 默认处理：服务器返回的错误提示其 msg，网络错误提示网络异常。
     */
    @Override
    public void onError(Throwable e) {
        if (e == null) {
            return;
        }
        // Every non-null error is logged, but only the two cases below show a toast; any other
        // throwable stays silent for the user.
        Log.w("HttpSubscriber", "request failed", e);
        if (e instanceof HttpErrorException) {
            String msg = ((HttpErrorException) e).getMsg();
            // A server error whose msg is null or empty shows nothing.
            if (msg != null && !msg.isEmpty()) {
                ToastUtil.showMsg(msg);
            }
        } else if (e instanceof IOException) {
            ToastUtil.showMsg("网络连接失败，请检查网络");
        }
    }

    @Override
    public void onComplete() {
        onCompleted();
    }

    /**
     * 请求完成时调用
     */
    public void onCompleted() {
    }

    /**
     * 取消本次请求
     */
    @Override
    public void dispose() {
        // Before onSubscribe has run there is nothing to cancel, so dispose does nothing and
        // isDisposed reports false.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposable != null && disposable.isDisposed();
    }
}
