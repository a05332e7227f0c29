// Stand-in for the jxqz backend: the calls of the YJBL store: stores, goods, menu, cart, orders, refunds and merchant side, answered from the server's state.
package stubserver;

final class YjblApi {

    private YjblApi() {
    }

    static void register(StubServer s) {
    }
}
