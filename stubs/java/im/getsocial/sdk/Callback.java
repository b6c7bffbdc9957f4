// Stand-in for the core SDK: success callback with a result.
package im.getsocial.sdk;

public interface Callback<T> {
    void onSuccess(T result);
}
