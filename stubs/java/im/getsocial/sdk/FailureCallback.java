// Stand-in for the core SDK: failure callback.
package im.getsocial.sdk;

public interface FailureCallback {
    void onFailure(GetSocialError error);
}
