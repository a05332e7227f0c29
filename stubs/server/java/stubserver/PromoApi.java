// Stand-in for the jxqz backend: the calls of coupons, flash sales, points store, sign-in, tasks, lottery and one-yuan purchase, answered from the server's state.
package stubserver;

final class PromoApi {

    private PromoApi() {
    }

    static void register(StubServer s) {
    }
}
