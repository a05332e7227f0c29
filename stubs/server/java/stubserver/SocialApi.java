// Stand-in for the jxqz backend: the calls of messages, news, forum, posts, activities, friends, favourites and comments, answered from the server's state.
package stubserver;

final class SocialApi {

    private SocialApi() {
    }

    static void register(StubServer s) {
    }
}
