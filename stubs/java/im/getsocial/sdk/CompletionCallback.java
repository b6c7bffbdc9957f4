// Stand-in for the core SDK: success callback without a result.
package im.getsocial.sdk;

public interface CompletionCallback {
    void onSuccess();
}
