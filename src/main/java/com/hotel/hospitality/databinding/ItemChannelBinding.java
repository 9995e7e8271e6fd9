/*
 * Binds one row of the channel list the same way: the `item_channel` layout is inflated, its root
 * is passed to `bind`, and three `TextView`s are looked up by id and held with the root in an
 * immutable binding. If any of the three is missing, `bind` throws a `NullPointerException` naming
 * the first missing id, so a partially bound row is never created.
 */
package com.hotel.hospitality.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hotel.hospitality.R;

public final class ItemChannelBinding implements ViewBinding {
  /**
   * Typed as `LinearLayout` because `bind` casts the given root view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvChannelBadge;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvChannelNum;

  private ItemChannelBinding(@NonNull LinearLayout rootView, @NonNull TextView tvChannelBadge,
      @NonNull TextView tvChannelName, @NonNull TextView tvChannelNum) {
    this.rootView = rootView;
    this.tvChannelBadge = tvChannelBadge;
    this.tvChannelName = tvChannelName;
    this.tvChannelNum = tvChannelNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so the row root, not the parent, is returned. A given parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    // `parent` must be non-null if `attachToParent` is true, since `addView` is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order badge, name, number decides which id the error names when more than one
      // view is missing.
      id = R.id.tv_channel_badge;
      TextView tvChannelBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelBadge == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tv_channel_num;
      TextView tvChannelNum = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelNum == null) {
        break missingId;
      }

      // Fails with a `ClassCastException` if the root passed in is not a `LinearLayout`.
      return new ItemChannelBinding((LinearLayout) rootView, tvChannelBadge, tvChannelName,
          tvChannelNum);
    }
    // `getResourceName` gives the package:type/entry form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
