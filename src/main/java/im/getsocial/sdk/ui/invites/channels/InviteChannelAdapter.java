/*
 * Supplies the rows of an Android list of invite channels, each showing a channel name and an icon
 * styled from the shared app theme, and reports a clicked row's channel to the listener given at
 * construction. Rows are recycled through a ViewHolder stored as the view tag. The holder keeps
 * the row's current position, so the single click handler set per inflated view resolves whatever
 * channel the row shows now. Icons come from the theme's invite icon set when it has an entry for
 * the channel id, otherwise they are loaded from the channel's image URL.
 */
package im.getsocial.sdk.ui.invites.channels;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.getsocial.sdk.internal.image.ImageLoader;
import im.getsocial.sdk.internal.images.requests.ImageRequestContext;
import im.getsocial.sdk.invites.InviteChannel;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.internal.config.AppTheme;
import im.getsocial.sdk.ui.internal.config.styles.IconSet;
import im.getsocial.sdk.ui.internal.theme.ViewStyler;

import java.util.List;

public class InviteChannelAdapter extends BaseAdapter {

  public interface OnInviteChannelClickListener {

    void onChannelClicked(InviteChannel channel);

  }

  private final List<InviteChannel> channels;
  private final OnInviteChannelClickListener listener;

  InviteChannelAdapter(List<InviteChannel> channels, final OnInviteChannelClickListener listener) {
    this.channels = channels;
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return channels.size();
  }

  /**
   * getItem, getItemId and the row click handler all go through this, so they all read the list
   * passed at construction.
   */
  public final InviteChannel getChannel(int position) {
    return channels.get(position);
  }

  @Override
  public Object getItem(int position) {
    return getChannel(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the channel's hashCode widened to long, so it depends entirely on InviteChannel's
    // own hashCode.
    return getChannel(position).hashCode();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AppTheme theme = AppTheme.getInstance();

    View view;
    ViewHolder holder;

    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());

      // Inflating with attachToRoot false leaves adding the row to the ListView itself. The holder
      // is kept as the tag so a recycled convertView skips the findViewById lookups.
      view = inflater.inflate(R.layout.item_invite, parent, false);
      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (ViewHolder) view.getTag();
    }

    // Text style and background are reapplied on every call because a recycled row may still carry
    // another position's styling.
    ViewStyler.create(parent.getContext()).setTextStyle(holder.name, theme.getConfig().elements().titleText().textStyle());

    // Even positions take the list item background color and odd ones the alternate color. For
    // example, position 4 gets the background and position 5 the alternate, which gives striped
    // rows.
    view.setBackgroundColor((position % 2 == 0
        ? theme.getConfig().elements().listItem().backgroundColor()
        : theme.getConfig().elements().listItem().alternateColor()).argb());

    InviteChannel channel = getChannel(position);
    // Refreshing the holder's position here is what makes the click listener, set once in
    // ViewHolder, report the channel now shown in this recycled row.
    holder.position = position;
    holder.name.setText(channel.getChannelName());

    IconSet icons = theme.getConfig().elements().inviteIcons();
    // An icon from the theme for this channel id wins. The URL load runs only when there is no
    // icon set or no entry for that id.
    if (icons != null && icons.getIcon(channel.getChannelId()) != null) {
      Drawable drawable = theme.createDrawable(parent.getContext(), icons.getIcon(channel.getChannelId()));
      holder.icon.setImageDrawable(drawable);
    } else {
      ImageLoader.load(channel.getIconImageUrl())
          .with(new ImageRequestContext(parent.getContext()))
          .into(holder.icon);
    }

    return view;
  }

  private class ViewHolder {

    int position;
    ImageView icon;
    TextView name;

    ViewHolder(View view) {
      icon = view.findViewById(R.id.imageViewInviteIcon);
      name = view.findViewById(R.id.textViewInviteName);
      // The lambda reads position when the click happens rather than when the holder is created.
      view.setOnClickListener(v -> listener.onChannelClicked(getChannel(position)));
    }
  }


}
