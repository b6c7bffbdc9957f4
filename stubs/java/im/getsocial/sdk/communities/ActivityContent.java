// Stand-in for the core SDK: the text and media of an activity to post.
package im.getsocial.sdk.communities;

import im.getsocial.sdk.media.MediaAttachment;

import java.util.ArrayList;
import java.util.List;

public final class ActivityContent {
    private final String text;
    private final List<MediaAttachment> attachments = new ArrayList<>();

    private ActivityContent(final String text) {
        this.text = text;
    }

    public static ActivityContent createWithText(final String text) {
        return new ActivityContent(text);
    }

    public String getText() {
        return text;
    }

    public List<MediaAttachment> getAttachments() {
        return attachments;
    }
}
