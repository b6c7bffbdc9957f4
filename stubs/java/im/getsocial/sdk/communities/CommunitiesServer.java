// Stand-in for the core SDK: the in-memory communities server (activities, comments, reactions, reports, topics).
package im.getsocial.sdk.communities;

import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.communities.internal.CommunityEntity;
import im.getsocial.sdk.media.MediaAttachment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Called by Communities and StandIn only. Activities are kept oldest first and served newest first. */
public final class CommunitiesServer {
    private static final Pattern WORD = Pattern.compile("(?<!\\S)([@#])(\\w+)");
    /**
     * All activities, topics and reports live in these static lists and maps of the running
     * process, with nothing sent over the network or kept across runs, unlike the GetSocial
     * service the real SDK calls; reset empties them, and StandIn.reset calls it.
     */
    private static final List<Stored> activities = new ArrayList<>();
    private static final Map<String, Topic> topics = new HashMap<>();
    private static final List<String> reports = new ArrayList<>();

    /** One stored activity; reactions map a reaction to the ids of the users who gave it. */
    static final class Stored {
        String id;
        PostActivityTarget target;
        User author;
        String text;
        List<MediaAttachment> attachments;
        List<Mention> mentions = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        long createdAt;
        boolean announcement;
        boolean removed;
        final Map<String, Set<String>> reactions = new LinkedHashMap<>();
    }

    private CommunitiesServer() {
    }

    public static void reset() {
        activities.clear();
        topics.clear();
        reports.clear();
    }

    public static void addTopic(final String id, final String title, final CommunitiesAction... allowed) {
        final Set<CommunitiesAction> actions = EnumSet.noneOf(CommunitiesAction.class);
        actions.addAll(Arrays.asList(allowed));
        topics.put(id, new Topic(id, title, new TopicSettings(actions)));
    }

    /** Reports as "activityId REASON". */
    public static List<String> reports() {
        return reports;
    }

    public static GetSocialActivity store(final PostActivityTarget target, final User author, final String text,
                                          final List<MediaAttachment> attachments, final boolean announcement) {
        if (target.type() == CommunitiesEntityType.ACTIVITY) {
            find(target.id());
        }
        final Stored s = new Stored();
        // Ids are made here as "a" plus the list position, so the third stored activity is "a3",
        // where the real service assigns its own ids; removal only sets a flag and the list
        // shrinks only on reset, so ids repeat only after a reset.
        s.id = "a" + (activities.size() + 1);
        s.target = target;
        s.author = author;
        s.text = text;
        s.attachments = new ArrayList<>(attachments);
        // The creation time is this machine's clock in whole seconds at the moment of storing, not
        // a time given by a server.
        s.createdAt = System.currentTimeMillis() / 1000;
        s.announcement = announcement;
        final Matcher m = WORD.matcher(text);
        while (m.find()) {
            final String word = m.group(2);
            if (m.group(1).equals("#")) {
                if (!s.tags.contains(word)) {
                    s.tags.add(word);
                }
            } else if (word.equals("app")) {
                s.mentions.add(new Mention(word, "app", m.start(), m.end()));
            } else if (isKnownUser(word, author)) {
                s.mentions.add(new Mention(word, "user", m.start(), m.end()));
            }
        }
        activities.add(s);
        return snapshot(s);
    }

    public static GetSocialActivity post(final ActivityContent content, final PostActivityTarget target) {
        return store(target, GetSocial.getCurrentUser(), content.getText(), content.getAttachments(), false);
    }

    public static PagingResult<GetSocialActivity> getActivities(final PagingQuery<ActivitiesQuery> paging) {
        final ActivitiesQuery q = paging.getQuery();
        if (q.feed.type() == CommunitiesEntityType.ACTIVITY) {
            find(q.feed.id());
        }
        final List<Stored> newestFirst = new ArrayList<>(activities);
        Collections.reverse(newestFirst);
        return PagingResult.page(newestFirst, paging, s -> (q.feed.type() == CommunitiesEntityType.APP
                ? s.target.type() != CommunitiesEntityType.ACTIVITY : s.target.matches(q.feed.type(), q.feed.id()))
                && !s.removed && !s.announcement && (q.author == null || q.author.equals(s.author.getId()))
                && (q.tag == null || s.tags.contains(q.tag)), s -> s.id, CommunitiesServer::snapshot);
    }

    public static GetSocialActivity getActivity(final String id) {
        return snapshot(find(id));
    }

    public static List<GetSocialActivity> getAnnouncements(final AnnouncementsQuery query) {
        final List<GetSocialActivity> found = new ArrayList<>();
        for (int i = activities.size() - 1; i >= 0; i--) {
            final Stored s = activities.get(i);
            if (s.announcement && !s.removed && s.target.matches(query.feed.type(), query.feed.id())) {
                found.add(snapshot(s));
            }
        }
        return found;
    }

    public static Topic getTopic(final String id) {
        final Topic topic = topics.get(id);
        if (topic == null) {
            throw new GetSocialError(404, "Topic not found: " + id);
        }
        return topic;
    }

    /** Adds (add = true) or removes the current user's reaction. */
    public static void react(final String reaction, final String id, final boolean add) {
        final Set<String> users = find(id).reactions.computeIfAbsent(reaction, r -> new HashSet<>());
        final String me = myId();
        if (add ? !users.add(me) : !users.remove(me)) {
            throw new GetSocialError(208, add ? "Already reacted" : "Not reacted");
        }
    }

    public static void report(final String id, final ReportingReason reason) {
        find(id);
        reports.add(id + " " + reason);
    }

    public static void remove(final RemoveActivitiesQuery query) {
        for (final String id : query.ids) {
            find(id).removed = true;
        }
    }

    /** Tags of stored activities that start with the prefix, sorted. */
    public static List<String> searchTags(final String prefix) {
        final Set<String> found = new TreeSet<>();
        for (final Stored s : activities) {
            for (final String tag : s.tags) {
                if (!s.removed && tag.toLowerCase().startsWith(prefix.toLowerCase())) {
                    found.add(tag);
                }
            }
        }
        return new ArrayList<>(found);
    }

    /** The owner of a feed and what the current user may do there. */
    static CommunityEntity entity(final PostActivityTarget target) {
        final Set<CommunitiesAction> allowed = EnumSet.of(CommunitiesAction.COMMENT, CommunitiesAction.REACT);
        if (target.type() == CommunitiesEntityType.TOPIC) {
            final Topic topic = topics.get(target.id());
            return new CommunityEntity(target.type(), target.id(),
                    topic == null ? EnumSet.noneOf(CommunitiesAction.class) : topic.getSettings().allowed);
        } else if (target.type() == CommunitiesEntityType.USER && target.id().equals(myId())) {
            allowed.add(CommunitiesAction.POST);
        }
        return new CommunityEntity(target.type(), target.id(), allowed);
    }

    private static Stored find(final String id) {
        final Stored s = byId(id);
        if (s == null || s.removed) {
            throw new GetSocialError(207, "Activity not found: " + id);
        }
        return s;
    }

    private static String myId() {
        return GetSocial.getCurrentUser() == null ? null : GetSocial.getCurrentUser().getId();
    }

    private static boolean isKnownUser(final String id, final User author) {
        if (id.equals(myId()) || id.equals(author.getId())) {
            return true;
        }
        for (final Stored s : activities) {
            if (s.author.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static GetSocialActivity snapshot(final Stored s) {
        final Set<String> mine = new HashSet<>();
        final Map<String, Integer> counts = new HashMap<>();
        for (final Map.Entry<String, Set<String>> e : s.reactions.entrySet()) {
            counts.put(e.getKey(), e.getValue().size());
            if (e.getValue().contains(myId())) {
                mine.add(e.getKey());
            }
        }
        int comments = 0;
        for (final Stored c : activities) {
            if (!c.removed && c.target.matches(CommunitiesEntityType.ACTIVITY, s.id)) {
                comments++;
            }
        }
        Stored root = s;
        while (root.target.type() == CommunitiesEntityType.ACTIVITY) {
            root = byId(root.target.id());
        }
        return new GetSocialActivity(s, Collections.unmodifiableSet(mine), counts, comments, entity(root.target));
    }

    private static Stored byId(final String id) {
        for (final Stored s : activities) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }
}
