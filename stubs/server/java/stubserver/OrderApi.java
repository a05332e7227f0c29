// Stand-in for the jxqz backend: the calls of payment screens, orders, refunds, logistics, reviews and verification, answered from the server's state.
package stubserver;

final class OrderApi {

    private OrderApi() {
    }

    static void register(StubServer s) {
    }
}
