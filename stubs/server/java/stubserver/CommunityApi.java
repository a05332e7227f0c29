// Stand-in for the jxqz backend: the calls of communities, repairs, property fees, surveillance and the older home screens, answered from the server's state.
package stubserver;

final class CommunityApi {

    private CommunityApi() {
    }

    static void register(StubServer s) {
    }
}
