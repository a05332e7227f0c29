// Stand-in for cn.finalteam.rxgalleryfinal (FinalTeam RxGalleryFinal, not served by Maven):
// one picked media file.
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
    private final String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
