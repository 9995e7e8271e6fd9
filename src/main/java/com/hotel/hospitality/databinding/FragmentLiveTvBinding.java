/*
 * Binds the live-TV screen layout to typed view references. `inflate` turns the `fragment_live_tv`
 * layout into views and hands the root to `bind`. `bind` looks up twelve required child views by
 * id and wraps them, with the root, in one immutable object. Every field is final and set once in
 * the private constructor, so `bind` either returns a binding holding every view or throws; it
 * never returns a partial one. Callers reach the whole tree through `getRoot` and each child
 * through its public field, so the binding holds the same view objects the layout created.
 */
package com.hotel.hospitality.databinding;

import android.media.tv.TvView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hotel.hospitality.R;

public final class FragmentLiveTvBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through `getRoot`. It is typed as `ConstraintLayout`
   * because `bind` casts the given root view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout channelDrawer;

  /**
   * The layout carries both a Media3 `PlayerView` here and a `TvView` further down. `bind`
   * requires both, so neither can be removed from `fragment_live_tv` without `bind` throwing.
   */
  @NonNull
  public final PlayerView exoPlayerView;

  @NonNull
  public final LinearLayout layoutSignalWaiting;

  @NonNull
  public final LinearLayout osdBanner;

  @NonNull
  public final TextView osdChannelName;

  @NonNull
  public final TextView osdChannelNumber;

  @NonNull
  public final TextView osdNextProgram;

  @NonNull
  public final TextView osdNowProgram;

  @NonNull
  public final TextView osdSourceBadge;

  @NonNull
  public final RecyclerView rvChannels;

  @NonNull
  public final TvView tifPlayerView;

  @NonNull
  public final TextView tvSignalMessage;

  /**
   * Private, so instances come only from `bind`, after every view has been found non-null.
   */
  private FragmentLiveTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout channelDrawer, @NonNull PlayerView exoPlayerView,
      @NonNull LinearLayout layoutSignalWaiting, @NonNull LinearLayout osdBanner,
      @NonNull TextView osdChannelName, @NonNull TextView osdChannelNumber,
      @NonNull TextView osdNextProgram, @NonNull TextView osdNowProgram,
      @NonNull TextView osdSourceBadge, @NonNull RecyclerView rvChannels,
      @NonNull TvView tifPlayerView, @NonNull TextView tvSignalMessage) {
    this.rootView = rootView;
    this.channelDrawer = channelDrawer;
    this.exoPlayerView = exoPlayerView;
    this.layoutSignalWaiting = layoutSignalWaiting;
    this.osdBanner = osdBanner;
    this.osdChannelName = osdChannelName;
    this.osdChannelNumber = osdChannelNumber;
    this.osdNextProgram = osdNextProgram;
    this.osdNowProgram = osdNowProgram;
    this.osdSourceBadge = osdSourceBadge;
    this.rvChannels = rvChannels;
    this.tifPlayerView = tifPlayerView;
    this.tvSignalMessage = tvSignalMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the returned View is the layout root
    // itself rather than the parent. The parent is still passed so the root's layout params are
    // generated from it.
    View root = inflater.inflate(R.layout.fragment_live_tv, parent, false);
    // `parent` must be non-null whenever `attachToParent` is true, because `addView` is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveTvBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Views are checked in this fixed order, so when several are missing the exception names the
      // first in the list. For example, if both `osd_banner` and `rv_channels` are absent, the
      // message names `osd_banner`.
      id = R.id.channel_drawer;
      LinearLayout channelDrawer = ViewBindings.findChildViewById(rootView, id);
      if (channelDrawer == null) {
        break missingId;
      }

      id = R.id.exo_player_view;
      PlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.layout_signal_waiting;
      LinearLayout layoutSignalWaiting = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignalWaiting == null) {
        break missingId;
      }

      id = R.id.osd_banner;
      LinearLayout osdBanner = ViewBindings.findChildViewById(rootView, id);
      if (osdBanner == null) {
        break missingId;
      }

      id = R.id.osd_channel_name;
      TextView osdChannelName = ViewBindings.findChildViewById(rootView, id);
      if (osdChannelName == null) {
        break missingId;
      }

      id = R.id.osd_channel_number;
      TextView osdChannelNumber = ViewBindings.findChildViewById(rootView, id);
      if (osdChannelNumber == null) {
        break missingId;
      }

      id = R.id.osd_next_program;
      TextView osdNextProgram = ViewBindings.findChildViewById(rootView, id);
      if (osdNextProgram == null) {
        break missingId;
      }

      id = R.id.osd_now_program;
      TextView osdNowProgram = ViewBindings.findChildViewById(rootView, id);
      if (osdNowProgram == null) {
        break missingId;
      }

      id = R.id.osd_source_badge;
      TextView osdSourceBadge = ViewBindings.findChildViewById(rootView, id);
      if (osdSourceBadge == null) {
        break missingId;
      }

      id = R.id.rv_channels;
      RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChannels == null) {
        break missingId;
      }

      id = R.id.tif_player_view;
      TvView tifPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (tifPlayerView == null) {
        break missingId;
      }

      id = R.id.tv_signal_message;
      TextView tvSignalMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSignalMessage == null) {
        break missingId;
      }

      // The cast assumes the root is a `ConstraintLayout`. Any other root type fails here with a
      // `ClassCastException`, only after all twelve lookups have succeeded.
      return new FragmentLiveTvBinding((ConstraintLayout) rootView, channelDrawer, exoPlayerView,
          layoutSignalWaiting, osdBanner, osdChannelName, osdChannelNumber, osdNextProgram,
          osdNowProgram, osdSourceBadge, rvChannels, tifPlayerView, tvSignalMessage);
    }
    // Reached only through a break. `getResourceName` turns the numeric id into its
    // package:type/entry name, so the message shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
