// Stand-in for the jxqz backend: the calls of food videos and the credit (loan) screens, answered from the server's state.
package stubserver;

final class CreditApi {

    private CreditApi() {
    }

    static void register(StubServer s) {
    }
}
