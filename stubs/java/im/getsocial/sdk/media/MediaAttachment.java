// Stand-in for the core SDK: an image or a video (with its preview image) attached to an activity.
package im.getsocial.sdk.media;

public final class MediaAttachment {
    private final String imageUrl;
    private final String videoUrl;

    private MediaAttachment(final String imageUrl, final String videoUrl) {
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
    }

    public static MediaAttachment image(final String url) {
        return new MediaAttachment(url, null);
    }

    public static MediaAttachment video(final String url, final String imageUrl) {
        return new MediaAttachment(imageUrl, url);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
