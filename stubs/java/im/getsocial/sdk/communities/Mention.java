// Stand-in for the core SDK: an "@user" or "@app" mention at [startIndex, endIndex) of an activity's text.
package im.getsocial.sdk.communities;

public final class Mention {
    private final String userId;
    private final String type;
    private final int startIndex;
    private final int endIndex;

    Mention(final String userId, final String type, final int startIndex, final int endIndex) {
        this.userId = userId;
        this.type = type;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
