// Stand-in for the jxqz backend: the calls of bank cards, wallet, pay password, pay code, silver beans, scanning and offline pay, answered from the server's state.
package stubserver;

final class WalletApi {

    private WalletApi() {
    }

    static void register(StubServer s) {
    }
}
