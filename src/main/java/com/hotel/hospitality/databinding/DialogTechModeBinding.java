/*
 * Binds the technician dialog layout, exposing its close button and the text views for the
 * one-time code, its timer and the room, MAC and signal diagnostics as typed fields. inflate
 * creates the tree from R.layout.dialog_tech_mode and passes it to bind, which checks six required
 * children and throws naming the first one absent. All references are final and set once in the
 * private constructor.
 */
package com.hotel.hospitality.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hotel.hospitality.R;

public final class DialogTechModeBinding implements ViewBinding {
    /**
     * Root LinearLayout returned by getRoot; it is the same view passed to bind, only cast to the
     * narrower type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCloseTechDialog;

    @NonNull
    public final TextView tvOtpCode;

    @NonNull
    public final TextView tvOtpTimer;

    @NonNull
    public final TextView tvTechDiagMac;

    @NonNull
    public final TextView tvTechDiagRoom;

    @NonNull
    public final TextView tvTechDiagSignal;

    private DialogTechModeBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button btnCloseTechDialog,
            @NonNull TextView tvOtpCode,
            @NonNull TextView tvOtpTimer,
            @NonNull TextView tvTechDiagMac,
            @NonNull TextView tvTechDiagRoom,
            @NonNull TextView tvTechDiagSignal) {
        this.rootView = rootView;
        this.btnCloseTechDialog = btnCloseTechDialog;
        this.tvOtpCode = tvOtpCode;
        this.tvOtpTimer = tvOtpTimer;
        this.tvTechDiagMac = tvTechDiagMac;
        this.tvTechDiagRoom = tvTechDiagRoom;
        this.tvTechDiagSignal = tvTechDiagSignal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTechModeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is created without layout params from a container and stays
        // detached until the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTechModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attachment, if requested, is done by
        // addView so bind always receives the same root.
        View root = inflater.inflate(R.layout.dialog_tech_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTechModeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is reassigned before each lookup so the throw after the block names the child that
        // came back null; the order below decides which child is reported when more than one is
        // missing.
        missingId: {
            id = R.id.btn_close_tech_dialog;
            // The Button type comes from the assignment target of the generic lookup; a different
            // view class under this ID throws ClassCastException here instead of returning null.
            Button btnCloseTechDialog = ViewBindings.findChildViewById(rootView, id);
            if (btnCloseTechDialog == null) {
                break missingId;
            }

            id = R.id.tv_otp_code;
            TextView tvOtpCode = ViewBindings.findChildViewById(rootView, id);
            if (tvOtpCode == null) {
                break missingId;
            }

            id = R.id.tv_otp_timer;
            TextView tvOtpTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvOtpTimer == null) {
                break missingId;
            }

            id = R.id.tv_tech_diag_mac;
            TextView tvTechDiagMac = ViewBindings.findChildViewById(rootView, id);
            if (tvTechDiagMac == null) {
                break missingId;
            }

            id = R.id.tv_tech_diag_room;
            TextView tvTechDiagRoom = ViewBindings.findChildViewById(rootView, id);
            if (tvTechDiagRoom == null) {
                break missingId;
            }

            id = R.id.tv_tech_diag_signal;
            TextView tvTechDiagSignal = ViewBindings.findChildViewById(rootView, id);
            if (tvTechDiagSignal == null) {
                break missingId;
            }

            return new DialogTechModeBinding((LinearLayout) rootView, btnCloseTechDialog,
                    tvOtpCode, tvOtpTimer, tvTechDiagMac, tvTechDiagRoom, tvTechDiagSignal);
        }
        // Converts the failing ID to its resource name so the message reads as id/entry text
        // rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
