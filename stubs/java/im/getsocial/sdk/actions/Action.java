// Stand-in for the core SDK: an action with a type and string data.
package im.getsocial.sdk.actions;

import java.util.Map;

public final class Action {
    private final String type;
    private final Map<String, String> data;

    private Action(final String type, final Map<String, String> data) {
        this.type = type;
        this.data = data;
    }

    public static Action create(final String type, final Map<String, String> data) {
        return new Action(type, data);
    }

    public String getType() {
        return type;
    }

    public Map<String, String> getData() {
        return data;
    }
}
