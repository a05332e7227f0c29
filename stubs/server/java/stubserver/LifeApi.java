// Stand-in for the jxqz backend: the calls of top-ups, utility bills, fuel, green farm, delivery, housekeeping and travel, answered from the server's state.
package stubserver;

final class LifeApi {

    private LifeApi() {
    }

    static void register(StubServer s) {
    }
}
