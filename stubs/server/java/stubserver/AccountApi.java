// Stand-in for the jxqz backend: the calls of log-in, registration, passwords, profile, settings, update check and address book, answered from the server's state.
package stubserver;

final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer s) {
    }
}
