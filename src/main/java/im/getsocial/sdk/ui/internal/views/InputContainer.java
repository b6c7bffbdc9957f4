/*
 * Couples an EditText with a send button and drives mention and hashtag suggestions from the word
 * under the cursor. A TextWatcher records the cursor after each change, cuts the text back to the
 * previous whitespace and hands the word, minus its '@' or '#', to the matching ItemProvider,
 * while the other gets null. A picked item calls back into replaceWord, which swaps the word for
 * the item's text plus a space. Send trims the text and passes non-empty content to the presenter.
 */
package im.getsocial.sdk.ui.internal.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.internal.localization.Localization;
import im.getsocial.sdk.ui.communities.activities.authors.ActivityItem;
import im.getsocial.sdk.ui.communities.activities.tags.AnnouncementItem;
import im.getsocial.sdk.ui.internal.config.AppTheme;
import im.getsocial.sdk.ui.internal.config.styles.TextStyleKey;
import im.getsocial.sdk.ui.internal.data.ItemProvider;
import im.getsocial.sdk.ui.internal.theme.ViewStyler;

/**
 * A text input and its send button. The text goes to the presenter it is given; while the word at
 * the cursor starts with '@' or '#', its two providers are asked for authors or tags.
 */
public class InputContainer extends LinearLayout {
    private final EditText input;
    private final AssetButton send;
    /**
     * Picked items come back through these callbacks: an author as '@' plus its id, a tag as '#'
     * plus the tag.
     */
    private final ItemProvider<ActivityItem> activityItemProvider = new ItemProvider<>(item -> replaceWord("@" + item.getId()));
    private final ItemProvider<AnnouncementItem> announcementItemProvider = new ItemProvider<>(item -> replaceWord("#" + item.getTag()));
    /**
     * Held as Object but cast to Presenter on send, so it must be a Presenter and be set before
     * the first non-empty send.
     */
    private Object presenter;
    /** Where the cursor was after the last change of the text. */
    private int cursor;

    public InputContainer(final Context context) {
        this(context, null);
    }

    public InputContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        send = new AssetButton(context, null);
        send.setText(Localization.getInstance().getStrings().post);
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        final ViewStyler styler = ViewStyler.create(context);
        styler.applyInputStyle(input);
        styler.applyPrimaryButton(send);
        send.setTextStyle(AppTheme.getInstance().resolveTextStyle(TextStyleKey.BUTTON));
        send.setOnClickListener(v -> send());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Typing 'x' at index 5 gives start 5 and count 1, so cursor becomes 6, just after
                // the new character; a deletion has count 0 and leaves cursor at start.
                cursor = start + count;
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // With text 'hi @an' and cursor 6, wordStart walks back to 3, so word is '@an':
                // the author provider gets 'an' and the tag provider null. Clearing the text makes
                // cursor 0 and the word empty, so both get null.
                final String word = s.toString().substring(wordStart(), cursor);
                activityItemProvider.request(word.startsWith("@") ? word.substring(1) : null);
                announcementItemProvider.request(word.startsWith("#") ? word.substring(1) : null);
            }
        });
    }

    /** The host, which takes the post. */
    public void setPresenter(final Object presenter) {
        this.presenter = presenter;
    }

    public void setHint(final String hint) {
        input.setHint(hint);
    }

    public ItemProvider<ActivityItem> getActivityItemProvider() {
        return activityItemProvider;
    }

    public ItemProvider<AnnouncementItem> getAnnouncementItemProvider() {
        return announcementItemProvider;
    }

    public void clear() {
        input.setText("");
    }

    public void setInputEnabled(final boolean enabled) {
        input.setEnabled(enabled);
        send.setEnabled(enabled);
    }

    /** While a post is on its way nothing more can be typed or sent. */
    public void setLoading(final boolean loading) {
        setInputEnabled(!loading);
    }

    /** Back to empty and ready, after a post. */
    public void reset() {
        clear();
        setLoading(false);
    }

    private void send() {
        // Whitespace-only text trims to empty and is not posted; the field is not cleared here,
        // which is left to clear or reset.
        final String text = input.getText().toString().trim();
        if (!text.isEmpty()) {
            ((Presenter) presenter).postActivity(ActivityContent.createWithText(text));
        }
    }

    private int wordStart() {
        final CharSequence text = input.getText();
        int start = cursor;
        // Stops at index 0 or right after a whitespace character; the character at the cursor
        // itself is never looked at.
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        return start;
    }

    /** The picked suggestion takes the place of the word being typed. */
    private void replaceWord(final String word) {
        // Both bounds are read before the edit, because replace fires the watcher and moves
        // cursor. For 'hi @an' and '@anna', indices 3 to 6 become '@anna ', the watcher sets
        // cursor to 3 + 6 = 9, and the selection lands after the space. The empty word there sends
        // null to both providers.
        final int end = cursor;
        input.getText().replace(wordStart(), end, word + " ");
        input.setSelection(cursor);
    }

    /** Takes what the input sends. */
    public interface Presenter {
        void postActivity(ActivityContent content);
    }
}
