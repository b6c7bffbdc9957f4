// Stand-in for the core SDK: an error of an SDK call, with a code (207 not found, 208 already done).
package im.getsocial.sdk;

public class GetSocialError extends RuntimeException {
    private final int code;

    public GetSocialError(final int code, final String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
