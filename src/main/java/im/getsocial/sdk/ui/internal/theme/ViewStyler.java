/*
 * Turns the injected AppTheme configuration into concrete Android view properties: text colours,
 * sizes and typefaces, layout sizes and margins, backgrounds, button images, and avatar and badge
 * icons. Each instance gets the theme and localization through ComponentRegistry injection. It
 * keeps the Context it was created with for loading bitmaps and typefaces. Sizes given in dp go
 * through theme.dpToPx, while theme values that carry their own units go through theme.toPixels.
 * Five icon drawables are built lazily once and kept in static fields shared by every instance,
 * until reset() clears them.
 */
package im.getsocial.sdk.ui.internal.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.getsocial.sdk.internal.core.di.ComponentRegistry;
import im.getsocial.sdk.internal.core.di.Inject;
import im.getsocial.sdk.internal.image.BitmapTransformation;
import im.getsocial.sdk.internal.image.ImageLoader;
import im.getsocial.sdk.internal.localization.CountLabels;
import im.getsocial.sdk.internal.localization.Localization;
import im.getsocial.sdk.ui.communities.activities.overlay.ItemsOverlay;
import im.getsocial.sdk.ui.internal.config.AppTheme;
import im.getsocial.sdk.ui.internal.config.styles.AvatarStyle;
import im.getsocial.sdk.ui.internal.config.styles.BadgeStyle;
import im.getsocial.sdk.ui.internal.config.styles.ButtonStyle;
import im.getsocial.sdk.ui.internal.config.styles.DividerStyle;
import im.getsocial.sdk.ui.internal.config.styles.InputStyle;
import im.getsocial.sdk.ui.internal.config.styles.ListItemStyle;
import im.getsocial.sdk.ui.internal.config.styles.TextElementStyle;
import im.getsocial.sdk.ui.internal.config.styles.TextStyle;
import im.getsocial.sdk.ui.internal.config.styles.TextStyleKey;
import im.getsocial.sdk.ui.internal.views.AssetButton;
import im.getsocial.sdk.ui.internal.views.RoundedCornerMaskView;
import im.getsocial.sdk.ui.internal.views.ViewBackgrounds;

public final class ViewStyler
{
    /**
     * Edge of the default avatar icon and the default size for applyIcon, in dp; it is also used
     * unconverted as the pixel size of the blank bitmap handed to loadBitmap.
     */
    private final static int HEADER_ICON_SIZE = 36;
    /**
     * Edge of the disclosure icon shown by setTrailingIcon, in dp.
     */
    private final static float TRAILING_ICON_FONT_SIZE = 14.0f;

    /**
     * Base spacing in dp used for margins and padding; PADDING_TINY is half of it, 4 dp.
     */
    private final static float PADDING_EDGE = 8.0f;
    private final static float PADDING_TINY = PADDING_EDGE / 2.0f;

    /**
     * Process-wide cache of built drawables, shared by all instances. Each is filled with
     * double-checked locking on ViewStyler.class; volatile makes a drawable published by one
     * thread fully visible to threads that skip the lock.
     */
    private static volatile Drawable defaultAvatarIcon;
    private static volatile Drawable trailingIcon;
    private static volatile Drawable badgePlaceholderIcon;
    private static volatile Drawable primaryBadgeIcon;
    private static volatile Drawable secondaryBadgeIcon;

    /**
     * Both injected fields are filled by ComponentRegistry.inject in the constructor, so they are
     * set before any public method runs.
     */
    @Inject
    AppTheme theme;

    @Inject
    Localization strings;

    private final Context context;

    private ViewStyler(Context context)
    {
        // Injection runs first so theme and strings are ready by the time create returns.
        ComponentRegistry.inject(this);
        this.context = context;
    }

    public static ViewStyler create(Context context)
    {
        return new ViewStyler(context);
    }

    /**
     * Drops every cached drawable; the next call to each icon method rebuilds it from the theme
     * current at that time, and views already showing an old drawable keep it.
     */
    public static void reset()
    {
        defaultAvatarIcon = null;
        trailingIcon = null;
        badgePlaceholderIcon = null;
        primaryBadgeIcon = null;
        secondaryBadgeIcon = null;
    }

    public void applyIcon(String url, ImageView view)
    {
        applyIcon(url, view, HEADER_ICON_SIZE);
    }

    /**
     * Sizes the view to size dp square and shows either the default avatar icon or the image at
     * url, both passed through the same avatar background transformation built from the theme's
     * border width, padding and background colour.
     */
    public void applyIcon(String url, ImageView view, int size)
    {
        final AvatarStyle avatarTheme = theme.getConfig().elements().avatar();

        final BitmapTransformation iconBackground = new AvatarBackgroundTransformation(
                theme.toPixels(avatarTheme.borderWidth().value()),
                theme.toPixels(avatarTheme.padding().value()),
                avatarTheme.backgroundColor().argb());
        // The default icon is always built at HEADER_ICON_SIZE whatever size is passed, and with
        // the transformation of the first call after a reset; later calls reuse it.
        if (defaultAvatarIcon == null) {
            synchronized (ViewStyler.class) {
                if (defaultAvatarIcon == null) {
                    //lazy load default icon on demand
                    final Bitmap iconTransparent =
                            Bitmap.createBitmap(HEADER_ICON_SIZE, HEADER_ICON_SIZE, Bitmap.Config.ALPHA_8);
                    final Bitmap icon = theme.loadBitmap(context, avatarTheme.defaultImage(), iconTransparent);
                    // The loaded bitmap is scaled to the header size in pixels before the
                    // background is drawn, e.g. if dpToPx maps 36 to 72 the icon becomes 72 by 72.
                    final Bitmap iconScaled =
                            Bitmap.createScaledBitmap(icon, theme.dpToPx(HEADER_ICON_SIZE),
                                    theme.dpToPx(HEADER_ICON_SIZE), true);
                    defaultAvatarIcon = new BitmapDrawable(context.getApplicationContext().getResources(),
                            iconBackground.transform(iconScaled));
                }
            }
        }

        setWidth(view, size);
        setHeight(view, size);

        // An empty or missing url cancels any load bound to the view before the default icon is
        // set; otherwise the loader resizes to the requested pixel size and shows the default icon
        // as placeholder.
        if (url == null || url.isEmpty()) {
            ImageLoader.cancel(view);
            view.setImageDrawable(defaultAvatarIcon);
        } else {
            ImageLoader.load(url).resize(theme.dpToPx(size), theme.dpToPx(size))
                       .transform(iconBackground).into(view, defaultAvatarIcon);
        }
    }

    public void setTextStyle(TextView view)
    {
        applyTextStyle(view, theme.getConfig().elements().regularText().style());
    }

    public void setTextStyle(TextView view, TextStyleKey styleKey)
    {
        applyTextStyle(view, theme.resolveTextStyle(styleKey));
    }

    /**
     * Shared by every text styling method: colour, scaled font size and a typeface from FontLoader
     * all come from the one TextStyle.
     */
    private void applyTextStyle(TextView view, TextStyle textStyle)
    {
        view.setTextColor(textStyle.color().argb());
        view.setTextSize(theme.scaleFontSize(textStyle.size()));
        view.setTypeface(FontLoader.loadTypeface(context, textStyle));
    }

    /**
     * Puts the disclosure icon in the end (right) compound slot when visible is true and clears
     * that slot otherwise; the other three slots are always cleared.
     */
    public void setTrailingIcon(boolean visible, TextView viewWithDrawable)
    {
        if (trailingIcon == null) {
            synchronized (ViewStyler.class) {
                if (trailingIcon == null) {
                    Bitmap iconTransparent = Bitmap.createBitmap(theme.dpToPx(TRAILING_ICON_FONT_SIZE),
                            theme.dpToPx(TRAILING_ICON_FONT_SIZE), Bitmap.Config.ALPHA_8);
                    iconTransparent =
                            theme.loadBitmap(context, theme.getConfig().elements().disclosureIcon().image(),
                                    iconTransparent);
                    iconTransparent = Bitmap.createScaledBitmap(iconTransparent, theme.dpToPx(TRAILING_ICON_FONT_SIZE),
                            theme.dpToPx(TRAILING_ICON_FONT_SIZE), true);

                    final Drawable icon = new BitmapDrawable(context.getApplicationContext().getResources(), iconTransparent);
                    // setCompoundDrawables uses the bounds the drawable already has, so they must
                    // be set here or the icon would have empty bounds and not draw.
                    icon.setBounds(0, 0, theme.dpToPx(TRAILING_ICON_FONT_SIZE),
                            theme.dpToPx(TRAILING_ICON_FONT_SIZE));
                    trailingIcon = icon;
                }
            }
        }

        // A 5 dp gap between text and icon, applied even when the icon is hidden.
        viewWithDrawable.setCompoundDrawablePadding(theme.dpToPx(5.0f));
        viewWithDrawable.setCompoundDrawables(null, null, visible ? trailingIcon : null, null);
    }

    /**
     * Sizes the icon button 20 by 20 dp; when hidden it uses GONE, so it takes no layout space.
     */
    public void applyButton(boolean visible, AssetButton button)
    {
        ButtonStyle buttonTheme = theme.getConfig().elements().iconButton();
        setWidth(button, 20);
        setHeight(button, 20);
        if (visible) {
            button.setImages(buttonTheme.normalImage(), buttonTheme.pressedImage());
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    public void setCaptionStyle(TextView view)
    {
        applyTextStyle(view, theme.getConfig().elements().captionText().style());
    }

    /**
     * Always shows the toggle button; action swaps the two images handed to setImages, so the
     * selected image takes the place the normal image has when action is false.
     */
    public void applyAltButton(boolean action, AssetButton button)
    {
        final ButtonStyle buttonTheme = theme.getConfig().elements().toggleButton();
        setHeight(button, 20);
        setWidth(button, 20);
        if (action) {
            button.setImages(buttonTheme.selectedImage(), buttonTheme.normalImage());
        } else {
            button.setImages(buttonTheme.normalImage(), buttonTheme.selectedImage());
        }
        button.invalidate();
    }

    /**
     * setCount and setCountAlt differ only in which CountLabels formatter builds the label text
     * from count; e.g. count 3 sets the value view to "3".
     */
    public void setCount(int count, TextView valueTextView, TextView labelTextView)
    {
        applyLabelColors(valueTextView, labelTextView);
        valueTextView.setText(String.valueOf(count));
        labelTextView.setText(CountLabels.formatCount(strings, count));
    }

    public void setCountAlt(int count, TextView valueTextView, TextView labelTextView)
    {
        applyLabelColors(valueTextView, labelTextView);
        valueTextView.setText(String.valueOf(count));
        labelTextView.setText(CountLabels.formatCountAlternative(strings, count));
    }

    /**
     * The value view takes the count text style and the label view takes the list item label
     * style, both looked up by key in the theme's text style map.
     */
    private void applyLabelColors(TextView valueTextView, TextView labelTextView)
    {
        final ListItemStyle listItemTheme = theme.getConfig().elements().listItem();
        final TextStyle primaryTextTheme = theme.getConfig().textStyles().get(listItemTheme.labelTextStyle());
        final TextElementStyle secondaryTextTheme = theme.getConfig().elements().countText();
        applyTextStyle(valueTextView, theme.getConfig().textStyles().get(secondaryTextTheme.textStyle()));
        applyTextStyle(labelTextView, primaryTextTheme);
    }

    /**
     * Only the colour changes; both views get the title text colour, and size and typeface stay as
     * they are.
     */
    public void applyTextColors(TextView titleTextView, TextView hintTextView)
    {
        final TextElementStyle textTheme = theme.getConfig().elements().titleText();
        final TextStyle primaryTextTheme = theme.getConfig().textStyles().get(textTheme.textStyle());
        titleTextView.setTextColor(primaryTextTheme.color().argb());
        hintTextView.setTextColor(primaryTextTheme.color().argb());
    }

    public void setSecondaryStyle(TextView view)
    {
        setTextStyle(view, theme.getConfig().elements().listItem().labelTextStyle());
    }

    /**
     * The placeholder drawable is used only when dimIcon is true; otherwise null is passed and the
     * loader gets no placeholder.
     */
    public void applyBadge(String url, int width, int height, ImageView iconView, boolean dimIcon)
    {

        final BadgeStyle badgeTheme = theme.getConfig().elements().badge();

        //lazy load placeholder icon on demand
        if (badgePlaceholderIcon == null) {
            synchronized (ViewStyler.class) {
                if (badgePlaceholderIcon == null) {
                    // A 1 by 1 transparent bitmap goes to loadBitmap with the placeholder image;
                    // the same pattern builds the primary and secondary badge icons.
                    final Bitmap iconTransparent = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                    badgePlaceholderIcon = new BitmapDrawable(context.getApplicationContext().getResources(),
                            theme.loadBitmap(context, badgeTheme.placeholderImage(), iconTransparent));
                }
            }
        }

        final Drawable placeholder = dimIcon ? badgePlaceholderIcon : null;

        ImageLoader.loadSized(url, width, height).into(iconView, placeholder);
    }

    public void applyBackground(ViewGroup view)
    {
        view.setBackgroundColor(theme.getConfig().elements().badge().backgroundColor().argb());
    }

    public void applyCornerMask(RoundedCornerMaskView mask)
    {
        final BadgeStyle badgeTheme = theme.getConfig().elements().badge();

        // A zero radius is replaced with 0.01 so the mask never gets a radius of exactly zero; any
        // other value is converted with toPixels. The mask is filled with the window background
        // colour.
        if (badgeTheme.cornerRadius().value() == 0) {
            mask.setMaskRadius(0.01f);
        } else {
            mask.setMaskRadius(theme.toPixels(badgeTheme.cornerRadius().value()));
        }
        mask.setBackgroundColor(theme.getConfig().elements().window().backgroundColor().argb());
    }

    public void applyPrimaryBadgeIcon(ImageView imageView)
    {
        final BadgeStyle badgeTheme = theme.getConfig().elements().badge();

        //lazy load icon on demand
        if (primaryBadgeIcon == null) {
            synchronized (ViewStyler.class) {
                if (primaryBadgeIcon == null) {
                    final Bitmap iconTransparent = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                    primaryBadgeIcon = new BitmapDrawable(context.getApplicationContext().getResources(),
                            theme.loadBitmap(context, badgeTheme.primaryIcon(),
                                    iconTransparent));
                }
            }
        }

        // Expects the image view to already have layout params, unlike setWidth and setHeight,
        // which create them when missing; the icon is set to 65 dp square.
        final ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = theme.dpToPx(65.0f);
        params.height = theme.dpToPx(65.0f);
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(primaryBadgeIcon);
    }

    public void applySecondaryBadgeIcon(ImageView imageView)
    {
        final BadgeStyle badgeTheme = theme.getConfig().elements().badge();

        //lazy load icon on demand
        if (secondaryBadgeIcon == null) {
            synchronized (ViewStyler.class) {
                if (secondaryBadgeIcon == null) {
                    final Bitmap iconTransparent = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                    secondaryBadgeIcon = new BitmapDrawable(context.getApplicationContext().getResources(),
                            theme.loadBitmap(context, badgeTheme.secondaryIcon(), iconTransparent));
                }
            }
        }

        final ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = theme.dpToPx(65.0f);
        params.height = theme.dpToPx(65.0f);
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(secondaryBadgeIcon);
    }

    /**
     * Default button: 35 dp tall, width left as is, styled from the defaultButton entry. The
     * tertiary, outline and ghost variants below follow the same steps with their own entries.
     */
    public void applyButton(AssetButton button)
    {
        setHeight(button, 35);
        applyButtonStyle(button, theme.getConfig().elements().defaultButton());
    }

    /**
     * Sets normal and pressed images with their insets, the text style looked up by key, and
     * horizontal and vertical text padding in pixels; it does not change the button's size.
     */
    public void applyButtonStyle(final AssetButton button, final ButtonStyle buttonTheme)
    {
        button.setStateImages(buttonTheme.normalImage(),
                buttonTheme.normalImageInsets(),
                buttonTheme.pressedImage(),
                buttonTheme.pressedImageInsets());

        button.setTextStyle(theme.getConfig().textStyles()
                                                               .get(buttonTheme.textStyle()));

        button.setTextPadding(theme.toPixels(buttonTheme.horizontalPadding().value()),
                theme.toPixels(buttonTheme.verticalPadding().value()));
    }

    public void applyDivider(View view, boolean indented)
    {
        final DividerStyle dividerTheme = theme.getConfig().elements().divider();
        view.setBackgroundColor(dividerTheme.color().argb());
        // The cast requires the divider to sit in a FrameLayout; other layout params throw
        // ClassCastException.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = theme.toPixels(dividerTheme.thickness().value());

        // indented moves the divider in by 56dp; false leaves it flush.
        int offset = 0;
        if (indented) {
            offset = 56;
        }

        // On API 17 and later the start margin is set too, so right-to-left layouts get the same
        // indent. Left and top margins are set on every version, the top being PADDING_TINY (4
        // dp).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(theme.dpToPx(offset));
        }
        layoutParams.setMargins(theme.dpToPx(offset), theme.dpToPx(PADDING_TINY), 0, 0);
        view.setLayoutParams(layoutParams);
        view.requestLayout();
    }

    /**
     * Sizes the button 60 by 40 dp with an 8 dp margin on all four sides; the margins are written
     * into the existing MarginLayoutParams object.
     */
    public void applyPrimaryButton(AssetButton button)
    {
        final ButtonStyle buttonTheme = theme.getConfig().elements().primaryButton();
        setWidth(button, 60);
        setHeight(button, 40);
        button.setImages(buttonTheme.normalImage(), buttonTheme.pressedImage());
        int padding = theme.dpToPx(PADDING_EDGE);
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        params.setMargins(padding, padding, padding, padding);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginEnd(padding);
            params.setMarginStart(padding);
        }
    }

    /**
     * Gives the field a 40 dp height, a rounded bordered background built from the input style,
     * and hint and text styling. It also sets an 8 dp margin on every side but the end.
     */
    public void applyInputStyle(TextView input)
    {
        final InputStyle inputTheme = theme.getConfig().elements().input();
        input.setGravity(Gravity.CENTER_VERTICAL);

        setHeight(input, 40);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(theme.toPixels(inputTheme.borderWidth()), inputTheme.borderColor().argb());
        drawable.setCornerRadius(theme.toPixels(inputTheme.cornerRadius()));
        drawable.setColor(inputTheme.backgroundColor().argb());
        ViewBackgrounds.setBackground(input, drawable);

        input.setHintTextColor(inputTheme.hintColor().argb());
        applyTextStyle(input, theme.resolveTextStyle(inputTheme.textStyle()));

        int padding = theme.dpToPx(PADDING_EDGE);
        final ViewGroup.MarginLayoutParams textLayoutParams = (ViewGroup.MarginLayoutParams) input.getLayoutParams();
        textLayoutParams.setMargins(padding, padding, 0, padding);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textLayoutParams.setMarginEnd(0);
            textLayoutParams.setMarginStart(padding);
        }

        // Only EditText gets the input type, padding and IME options; when the theme keeps the
        // input type, the text class with no suggestions is not forced. IME_ACTION_SEND shows a
        // send action, and IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to full-screen
        // extract mode in landscape.
        if (input instanceof EditText) {
            if (!theme.keepsInputType()) {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
            // Only the start padding is set, 8 dp; top, right and bottom padding are zero.
            input.setPadding(padding, 0, 0, 0);
            input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
        }
    }

    /**
     * Reads the theme through AppTheme.getInstance() rather than the injected field.
     */
    public void applyTitleStyle(TextView titleTextView)
    {
        final TextElementStyle headerTheme = AppTheme.getInstance().getConfig().elements().headerTitle();
        applyTextStyle(titleTextView, AppTheme.getInstance().resolveTextStyle(headerTheme.textStyle()));
    }

    public void applyHeader(View view)
    {
        setHeight(view, 56);
    }

    /**
     * Styles the overlay list like an input field and places it above the field when showUp is
     * true, below it otherwise.
     */
    public void applyItemLayout(ItemsOverlay list, boolean showUp)
    {
        final InputStyle inputTheme = theme.getConfig().elements().input();

        final GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(theme.toPixels(inputTheme.borderWidth()), inputTheme.borderColor().argb());
        drawable.setCornerRadius(theme.toPixels(inputTheme.cornerRadius()));
        drawable.setColor(inputTheme.backgroundColor().argb());
        ViewBackgrounds.setBackground(list, drawable);

        final FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) list.getLayoutParams();
        // The end margin leaves room for a 60 dp primary button plus its two 8 dp margins; e.g. if
        // dpToPx doubles its argument, 120 + 2 * 16 = 152 px, while the start margin is 16 px.
        int sidePadding = theme.dpToPx(60.0f) + 2 * theme.dpToPx(PADDING_EDGE);
        int inset = theme.dpToPx(PADDING_EDGE);
        layout.rightMargin = sidePadding;
        layout.leftMargin = inset;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layout.setMarginEnd(sidePadding);
            layout.setMarginStart(inset);
        }
        if (showUp) {
            // The offset is a 40 dp input height plus 8 dp, less twice the corner radius; e.g.
            // radius 4 gives 40 + 8 - 8 = 40 dp worth of pixels. Only the margin on the chosen
            // side is set, and gravity pins the list to that edge.
            layout.topMargin =
                    theme.dpToPx(40.0f) + theme.dpToPx(PADDING_EDGE) - 2 * theme.dpToPx(inputTheme.cornerRadius());
            layout.gravity = Gravity.TOP;
        } else {
            layout.bottomMargin =
                    theme.dpToPx(40.0f) + theme.dpToPx(PADDING_EDGE) - 2 * theme.dpToPx(inputTheme.cornerRadius());
            layout.gravity = Gravity.BOTTOM;
        }

        layout.height = FrameLayout.LayoutParams.WRAP_CONTENT;

        list.setLayoutParams(layout);

        // Caps the height at five 40 dp rows plus 8 dp, that is 208 dp worth of pixels.
        list.setMaximumHeight(5 * theme.dpToPx(40.0f) + theme.dpToPx(PADDING_EDGE));
    }

    /**
     * Returns {width, height} in pixels for a badge: the design width less 36 dp and both list
     * item paddings, with height from the badge aspect ratio. E.g. design width 360 with paddings
     * 16 and 16 gives 292 dp; if that converts to 584 px and the ratio is 2.0, the result is {584,
     * 292}. The cast truncates toward zero.
     */
    public int[] computeSize()
    {
        double scale = theme.getConfig().elements().badge().aspectRatio().asDouble();
        int dpiWidth = theme.getConfig().designSize().width().value();

        int contentWidth = dpiWidth - 36;
        final int leftPadding = theme.getConfig().elements().listItem().leftPadding().value();
        final int rightPadding = theme.getConfig().elements().listItem().rightPadding().value();
        contentWidth -= leftPadding + rightPadding;
        final int width = theme.dpToPx(contentWidth);
        final int height = (int) (width / scale);
        return new int[]{width, height};
    }

    public void applyTertiaryButton(AssetButton button)
    {
        setHeight(button, 35);
        applyButtonStyle(button, theme.getConfig().elements().tertiaryButton());
    }

    public void applyOutlineButton(AssetButton button)
    {
        setHeight(button, 35);
        applyButtonStyle(button, theme.getConfig().elements().outlineButton());
    }

    public void applyGhostButton(AssetButton button)
    {
        setHeight(button, 35);
        applyButtonStyle(button, theme.getConfig().elements().ghostButton());
    }

    /**
     * applySurface and applyPanel each set a flat colour from the panels style: the surface colour
     * or the background colour.
     */
    public void applySurface(View view)
    {
        view.setBackgroundColor(theme.getConfig().elements().panels().surfaceColor().argb());
    }

    public void applyPanel(View view)
    {
        view.setBackgroundColor(theme.getConfig().elements().panels().backgroundColor().argb());
    }

    /**
     * Uses the tabs text style.
     */
    public void applyHintStyle(TextView textView)
    {
        applyTextStyle(textView, theme.getConfig().elements().tabs().textStyle());
    }

    /**
     * Sets the tab indicator view 26 dp tall and fills it with the indicator colour.
     */
    public void applyTabStyle(View tabSelector)
    {
        setHeight(tabSelector, 26);
        tabSelector.setBackgroundColor(theme.getConfig().elements().tabs().indicatorColor().argb());
    }

    /**
     * With no layout params yet, new ones are made with MATCH_PARENT in both directions and only
     * the width is replaced, so the height stays MATCH_PARENT; setHeight works the same way for
     * the other axis.
     */
    public void setWidth(View view, int dpis)
    {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.width = theme.dpToPx(dpis);
        view.setLayoutParams(layoutParams);
    }

    public void setHeight(View view, int dpis)
    {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.height = theme.dpToPx(dpis);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Zero width with weight 1 makes a horizontal LinearLayout split its spare space evenly
     * between the two views. Each view gets a 10 dp right margin, and the one params object is
     * assigned to both.
     */
    public void applyEqualWeight(View firstView, View secondView)
    {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT ,
                1.0f
        );
        params.setMargins(0, 0, theme.dpToPx(10.0f), 0);
        firstView.setLayoutParams(params);
        secondView.setLayoutParams(params);
    }
}
