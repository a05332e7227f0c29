// Stand-in for cn.finalteam.rxgalleryfinal (FinalTeam RxGalleryFinal, not served by Maven):
// receives a pick result on the main thread.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {
    private boolean disposed;

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** Hands t to handleResult unless disposed. */
    public final void onNext(T t) {
        if (!disposed) {
            handleResult(t);
        }
    }

    protected abstract void handleResult(T t);
}
