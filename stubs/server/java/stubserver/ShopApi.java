// Stand-in for the jxqz backend: the calls of goods detail, cart, order confirmation and invoices, answered from the server's state.
package stubserver;

final class ShopApi {

    private ShopApi() {
    }

    static void register(StubServer s) {
    }
}
