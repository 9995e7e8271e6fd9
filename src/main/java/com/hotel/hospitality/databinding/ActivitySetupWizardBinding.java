/*
 * Binds the setup wizard layout, giving callers typed access to the two source-choice cards, the
 * pairing and source step containers, the pairing progress bar and the text views for device
 * address, pairing code, instructions, title and waiting status. inflate builds the tree from
 * R.layout.activity_setup_wizard and passes it to bind, which resolves ten required children in a
 * fixed order and throws if any is absent. The resulting object holds only final references, so it
 * stays tied to the single tree it was created from.
 */
package com.hotel.hospitality.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hotel.hospitality.R;

public final class ActivitySetupWizardBinding implements ViewBinding {
    /**
     * Kept private and typed as LinearLayout; getRoot returns it with that narrower type, which
     * bind obtains by casting the view it was given.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout cardSourceCloud;

    @NonNull
    public final FrameLayout cardSourceLocal;

    @NonNull
    public final LinearLayout layoutStepPair;

    @NonNull
    public final LinearLayout layoutStepSource;

    @NonNull
    public final ProgressBar progressPairing;

    @NonNull
    public final TextView tvDeviceMac;

    @NonNull
    public final TextView tvPairingCode;

    @NonNull
    public final TextView tvPairingInstructions;

    @NonNull
    public final TextView tvSetupTitle;

    @NonNull
    public final TextView tvWaitingStatus;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so none of the arguments
     * arrives here as null.
     */
    private ActivitySetupWizardBinding(
            @NonNull LinearLayout rootView,
            @NonNull FrameLayout cardSourceCloud,
            @NonNull FrameLayout cardSourceLocal,
            @NonNull LinearLayout layoutStepPair,
            @NonNull LinearLayout layoutStepSource,
            @NonNull ProgressBar progressPairing,
            @NonNull TextView tvDeviceMac,
            @NonNull TextView tvPairingCode,
            @NonNull TextView tvPairingInstructions,
            @NonNull TextView tvSetupTitle,
            @NonNull TextView tvWaitingStatus) {
        this.rootView = rootView;
        this.cardSourceCloud = cardSourceCloud;
        this.cardSourceLocal = cardSourceLocal;
        this.layoutStepPair = layoutStepPair;
        this.layoutStepSource = layoutStepSource;
        this.progressPairing = progressPairing;
        this.tvDeviceMac = tvDeviceMac;
        this.tvPairingCode = tvPairingCode;
        this.tvPairingInstructions = tvPairingInstructions;
        this.tvSetupTitle = tvSetupTitle;
        this.tvWaitingStatus = tvWaitingStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySetupWizardBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment; the caller is left to place getRoot into a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySetupWizardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only for layout params; attachment happens through
        // addView so the same root object reaches bind whether or not it was attached.
        View root = inflater.inflate(R.layout.activity_setup_wizard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySetupWizardBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run in alphabetical ID order from card_source_cloud to tv_waiting_status; the
        // first null breaks out of the labeled block with id still holding that view's ID, and
        // later views are never searched.
        missingId: {
            id = R.id.card_source_cloud;
            FrameLayout cardSourceCloud = ViewBindings.findChildViewById(rootView, id);
            if (cardSourceCloud == null) {
                break missingId;
            }

            id = R.id.card_source_local;
            FrameLayout cardSourceLocal = ViewBindings.findChildViewById(rootView, id);
            if (cardSourceLocal == null) {
                break missingId;
            }

            id = R.id.layout_step_pair;
            LinearLayout layoutStepPair = ViewBindings.findChildViewById(rootView, id);
            if (layoutStepPair == null) {
                break missingId;
            }

            id = R.id.layout_step_source;
            LinearLayout layoutStepSource = ViewBindings.findChildViewById(rootView, id);
            if (layoutStepSource == null) {
                break missingId;
            }

            id = R.id.progress_pairing;
            // findChildViewById is generic, so the ProgressBar type here comes from the assignment
            // target; a view of another class under this ID fails with ClassCastException rather
            // than returning null.
            ProgressBar progressPairing = ViewBindings.findChildViewById(rootView, id);
            if (progressPairing == null) {
                break missingId;
            }

            id = R.id.tv_device_mac;
            TextView tvDeviceMac = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceMac == null) {
                break missingId;
            }

            id = R.id.tv_pairing_code;
            TextView tvPairingCode = ViewBindings.findChildViewById(rootView, id);
            if (tvPairingCode == null) {
                break missingId;
            }

            id = R.id.tv_pairing_instructions;
            TextView tvPairingInstructions = ViewBindings.findChildViewById(rootView, id);
            if (tvPairingInstructions == null) {
                break missingId;
            }

            id = R.id.tv_setup_title;
            TextView tvSetupTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSetupTitle == null) {
                break missingId;
            }

            id = R.id.tv_waiting_status;
            TextView tvWaitingStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvWaitingStatus == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all children are found, so a missing
            // child is reported before a wrong root type would be.
            return new ActivitySetupWizardBinding((LinearLayout) rootView, cardSourceCloud,
                    cardSourceLocal, layoutStepPair, layoutStepSource, progressPairing, tvDeviceMac,
                    tvPairingCode, tvPairingInstructions, tvSetupTitle, tvWaitingStatus);
        }
        // getResourceName turns the integer ID into a readable package:type/entry name for the
        // message; NullPointerException is thrown because the @NonNull fields could not otherwise
        // be filled.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
