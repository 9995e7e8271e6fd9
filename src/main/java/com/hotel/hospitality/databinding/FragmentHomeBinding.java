/*
 * Binds the home screen fragment layout, exposing the greeting and subtitle text, the info, TV
 * guide and live TV cards, and the facilities ticker with its text as typed fields. inflate
 * creates the tree from R.layout.fragment_home and passes it to bind, which finds seven required
 * children in a fixed order and throws naming the first one missing. The binding keeps final
 * references only, so it belongs to the one view tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hotel.hospitality.R;

/**
 * FragmentHomeBinding — binding for fragment_home.xml
 */
public final class FragmentHomeBinding implements ViewBinding {

    /**
     * Root of the fragment's tree, returned by getRoot with its LinearLayout type; bind gets it by
     * casting the view it was given.
     */
    @NonNull
    private final LinearLayout rootView;

    public final TextView tvGuestGreeting;
    public final TextView tvWelcomeSubtitle;

    public final FrameLayout cardInfoChannel;

    public final FrameLayout cardTvGuide;
    public final FrameLayout cardLiveTv;

    public final LinearLayout layoutFacilitiesTicker;
    public final TextView tvFacilityInfo;

    /**
     * Parameters follow the order bind passes them, which differs from the field declaration
     * order; each is assigned by name, so the mismatch has no effect.
     */
    private FragmentHomeBinding(
            @NonNull LinearLayout rootView,
            @NonNull FrameLayout cardInfoChannel,
            @NonNull FrameLayout cardLiveTv,
            @NonNull FrameLayout cardTvGuide,
            @NonNull LinearLayout layoutFacilitiesTicker,
            @NonNull TextView tvFacilityInfo,
            @NonNull TextView tvGuestGreeting,
            @NonNull TextView tvWelcomeSubtitle) {
        this.rootView = rootView;
        this.cardInfoChannel = cardInfoChannel;
        this.cardLiveTv = cardLiveTv;
        this.cardTvGuide = cardTvGuide;
        this.layoutFacilitiesTicker = layoutFacilitiesTicker;
        this.tvFacilityInfo = tvFacilityInfo;
        this.tvGuestGreeting = tvGuestGreeting;
        this.tvWelcomeSubtitle = tvWelcomeSubtitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no container layout params for the root and no attachment; the caller
        // places getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Attach is always false in this call so that attachment goes through addView below and
        // the inflated root, not the parent, is what bind receives.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a null result breaks out with id naming that view; the
        // root itself is not checked and is cast to LinearLayout only in the return, after all
        // seven lookups pass.
        missingId: {
            id = R.id.card_info_channel;
            FrameLayout cardInfoChannel = ViewBindings.findChildViewById(rootView, id);
            if (cardInfoChannel == null) break missingId;

            id = R.id.card_live_tv;
            FrameLayout cardLiveTv = ViewBindings.findChildViewById(rootView, id);
            if (cardLiveTv == null) break missingId;

            id = R.id.card_tv_guide;
            FrameLayout cardTvGuide = ViewBindings.findChildViewById(rootView, id);
            if (cardTvGuide == null) break missingId;

            id = R.id.layout_facilities_ticker;
            LinearLayout layoutFacilitiesTicker = ViewBindings.findChildViewById(rootView, id);
            if (layoutFacilitiesTicker == null) break missingId;

            id = R.id.tv_facility_info;
            TextView tvFacilityInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvFacilityInfo == null) break missingId;

            id = R.id.tv_guest_greeting;
            TextView tvGuestGreeting = ViewBindings.findChildViewById(rootView, id);
            if (tvGuestGreeting == null) break missingId;

            id = R.id.tv_welcome_subtitle;
            TextView tvWelcomeSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWelcomeSubtitle == null) break missingId;

            return new FragmentHomeBinding(
                (LinearLayout) rootView,
                cardInfoChannel,
                cardLiveTv,
                cardTvGuide,
                layoutFacilitiesTicker,
                tvFacilityInfo,
                tvGuestGreeting,
                tvWelcomeSubtitle
            );
        }
        // Builds the exception message from the resource name of the first missing ID, in
        // package:type/entry form, so the failing view in fragment_home can be identified.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
