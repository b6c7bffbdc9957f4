// Stand-in for the core SDK: a topic and its settings.
package im.getsocial.sdk.communities;

public final class Topic {
    private final String id;
    private final String title;
    private final TopicSettings settings;

    Topic(final String id, final String title, final TopicSettings settings) {
        this.id = id;
        this.title = title;
        this.settings = settings;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public TopicSettings getSettings() {
        return settings;
    }
}
