// Stand-in for the core SDK: what a user may do in a feed.
package im.getsocial.sdk.communities;

public enum CommunitiesAction {
    POST, COMMENT, REACT
}
