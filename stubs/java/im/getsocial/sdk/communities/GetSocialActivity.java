// Stand-in for the core SDK: a snapshot of a stored activity (or comment) as the current user sees it.
package im.getsocial.sdk.communities;

import im.getsocial.sdk.communities.internal.CommunityEntity;
import im.getsocial.sdk.media.MediaAttachment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GetSocialActivity {
    /**
     * Getters read text, attachments, mentions and tags from this shared stored record, while
     * reaction and comment counts are fixed when the snapshot is made; the real SDK builds an
     * activity from a server reply instead.
     */
    private final CommunitiesServer.Stored stored;
    private final Set<String> myReactions;
    private final Map<String, Integer> reactionsCount;
    private final int commentsCount;
    private final CommunityEntity source;

    GetSocialActivity(final CommunitiesServer.Stored stored, final Set<String> myReactions,
                      final Map<String, Integer> reactionsCount, final int commentsCount, final CommunityEntity source) {
        this.stored = stored;
        this.myReactions = myReactions;
        this.reactionsCount = reactionsCount;
        this.commentsCount = commentsCount;
        this.source = source;
    }

    public String getId() {
        return stored.id;
    }

    public User getAuthor() {
        return stored.author;
    }

    public String getText() {
        return stored.text;
    }

    public List<MediaAttachment> getAttachments() {
        return stored.attachments;
    }

    public List<Mention> getMentions() {
        return stored.mentions;
    }

    /** The #words of the text, without '#'. */
    public List<String> getTags() {
        return stored.tags;
    }

    public long getCreatedAt() {
        return stored.createdAt;
    }

    public Set<String> getMyReactions() {
        return myReactions;
    }

    public int getReactionsCount(final String reaction) {
        final Integer count = reactionsCount.get(reaction);
        return count == null ? 0 : count;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public CommunityEntity getSource() {
        return source;
    }

    public boolean isAnnouncement() {
        return stored.announcement;
    }

    /** A copy with the current user's reaction given or taken back and another comment count, as the UI shows it before the server answers. */
    public GetSocialActivity copy(final String reaction, final boolean mine, final int comments) {
        final Set<String> reactions = new HashSet<>(myReactions);
        final Map<String, Integer> counts = new HashMap<>(reactionsCount);
        if (mine != myReactions.contains(reaction)) {
            counts.put(reaction, getReactionsCount(reaction) + (mine ? 1 : -1));
        }
        if (mine) {
            reactions.add(reaction);
        } else {
            reactions.remove(reaction);
        }
        return new GetSocialActivity(stored, reactions, counts, comments, source);
    }
}
