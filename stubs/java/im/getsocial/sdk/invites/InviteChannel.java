// Stand-in for the core SDK: a channel an invite can be sent through (put in with StandIn.addInviteChannel).
package im.getsocial.sdk.invites;

public class InviteChannel {
    private final String channelId;
    private final String channelName;
    private final String iconImageUrl;

    public InviteChannel(final String channelId, final String channelName, final String iconImageUrl) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.iconImageUrl = iconImageUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }
}
