/*
 * Process-wide event bus: send and post push any object into one serialized PublishSubject, and
 * toObservable gives subscribers the events of a chosen type that arrive after they subscribe.
 */
package core.http;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {


    /**
     * Serializing lets send be called from several threads without overlapping onNext calls.
     */
    private final Subject<Object> _mBus = PublishSubject.create().toSerialized();//一定要序列化


    private static volatile RxBus defaultInstance;

    /**
     * Double-checked locking; the volatile field makes the published instance visible to every
     * thread.
     */
    public static RxBus getDefault() {
        RxBus rxBus = defaultInstance;
        if (rxBus == null) {
            synchronized (RxBus.class) {
                rxBus = defaultInstance;
                if (defaultInstance == null) {
                    rxBus = new RxBus();
                    defaultInstance = rxBus;
                }
            }
        }
        return rxBus;
    }


    public void send(Object object) {
        _mBus.onNext(object);
    }

    public void post(Object object) {
        send(object);
    }

    /**
     * 根据事件类型获取对应的Observable
     */
    public <T>Observable<T> toObservable(Class<T> eventType){
        // ofType passes instances of eventType and its subtypes, cast to T.
        return _mBus.ofType(eventType);
    }
}
