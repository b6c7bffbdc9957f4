// Stand-in for the core SDK: the content of an invite, here only its text.
package im.getsocial.sdk.invites;

public final class InviteContent {
    private final String text;

    private InviteContent(final String text) {
        this.text = text;
    }

    public static InviteContent createWithText(final String text) {
        return new InviteContent(text);
    }

    public String getText() {
        return text;
    }
}
