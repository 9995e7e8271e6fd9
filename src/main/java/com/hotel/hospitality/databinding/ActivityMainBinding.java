/*
 * Wraps the main screen layout so callers reach its fragment host, emergency panel, top bar and
 * text views through typed fields instead of repeated lookups. Either inflate overload builds the
 * view tree from R.layout.activity_main and hands it to bind, which looks up every required child
 * by ID and fails fast if one is absent. bind can also be called directly on a tree inflated
 * elsewhere. All fields are final and set once by the private constructor, so a binding stays tied
 * to the tree it was built from.
 */
package com.hotel.hospitality.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hotel.hospitality.R;

public final class ActivityMainBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; the same object is also exposed as mainRoot,
     * since bind uses the root view for both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final LinearLayout layoutEmergency;

    @NonNull
    public final ConstraintLayout mainRoot;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final TextView tvClock;

    @NonNull
    public final TextView tvEmergencyBody;

    @NonNull
    public final TextView tvEmergencyTitle;

    @NonNull
    public final TextView tvHotelBrand;

    @NonNull
    public final TextView tvRoomBadge;

    private ActivityMainBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout fragmentContainer,
            @NonNull LinearLayout layoutEmergency,
            @NonNull ConstraintLayout mainRoot,
            @NonNull LinearLayout topBar,
            @NonNull TextView tvClock,
            @NonNull TextView tvEmergencyBody,
            @NonNull TextView tvEmergencyTitle,
            @NonNull TextView tvHotelBrand,
            @NonNull TextView tvRoomBadge) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.layoutEmergency = layoutEmergency;
        this.mainRoot = mainRoot;
        this.topBar = topBar;
        this.tvClock = tvClock;
        this.tvEmergencyBody = tvEmergencyBody;
        this.tvEmergencyTitle = tvEmergencyTitle;
        this.tvHotelBrand = tvHotelBrand;
        this.tvRoomBadge = tvRoomBadge;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is
        // left detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater derive layout params for
        // the root from it while leaving attachment to the explicit addView below, so both paths
        // hand the same root to bind.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup stores its ID in id before searching, so when one returns null and the block
        // is left, id still names the missing view; if several are missing, only the first in this
        // order is reported.
        missingId: {
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.layout_emergency;
            LinearLayout layoutEmergency = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmergency == null) {
                break missingId;
            }

            // The main_root view is the root itself, so it is cast rather than searched for among
            // the children; a layout whose root is not a ConstraintLayout makes this cast throw
            // ClassCastException.
            ConstraintLayout mainRoot = (ConstraintLayout) rootView;

            id = R.id.top_bar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.tv_clock;
            TextView tvClock = ViewBindings.findChildViewById(rootView, id);
            if (tvClock == null) {
                break missingId;
            }

            id = R.id.tv_emergency_body;
            TextView tvEmergencyBody = ViewBindings.findChildViewById(rootView, id);
            if (tvEmergencyBody == null) {
                break missingId;
            }

            id = R.id.tv_emergency_title;
            TextView tvEmergencyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEmergencyTitle == null) {
                break missingId;
            }

            id = R.id.tv_hotel_brand;
            TextView tvHotelBrand = ViewBindings.findChildViewById(rootView, id);
            if (tvHotelBrand == null) {
                break missingId;
            }

            id = R.id.tv_room_badge;
            TextView tvRoomBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvRoomBadge == null) {
                break missingId;
            }

            return new ActivityMainBinding((ConstraintLayout) rootView, fragmentContainer,
                    layoutEmergency, mainRoot, topBar, tvClock, tvEmergencyBody, tvEmergencyTitle,
                    tvHotelBrand, tvRoomBadge);
        }
        // getResourceName yields the full name in package:type/entry form, so a missing tv_clock
        // is reported under its id/tv_clock name rather than as a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
