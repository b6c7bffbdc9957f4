// Stand-in for the core SDK: the kinds of things activities are posted to.
package im.getsocial.sdk.communities;

public enum CommunitiesEntityType {
    APP, USER, TOPIC, ACTIVITY
}
