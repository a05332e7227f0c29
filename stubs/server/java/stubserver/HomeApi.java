// Stand-in for the jxqz backend: the calls of home feed, categories, search, stores and barrier-free voice search, answered from the server's state.
package stubserver;

final class HomeApi {

    private HomeApi() {
    }

    static void register(StubServer s) {
    }
}
