/*
 * Static factory for the app's small dialogs. newShareDialog inflates the share layout, wires its
 * three buttons, styles the window as a bottom sheet and shows it before returning, so callers
 * receive a dialog that is already on screen.
 */
package com.dorrirex.luck.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorrirex.luck.R;

/**
 * Builds the app's small stock dialogs.
 */
public class DialogHelper {

    /**
     * Bottom sheet offering WeChat friends or Moments; a choice closes the sheet and then calls its
     * listener, cancel or a tap outside just closes it.
     */
    public static Dialog newShareDialog(Activity activity, FriendItemListener friendItemListener,
                                        FriendCircleItemListener friendCircleItemListener) {
        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        // The layout is inflated with a null parent, so its root layout params are dropped and the
        // window layout set below decides the size.
        View view = activity.getLayoutInflater().inflate(R.layout.widget_share_bottom_dialog, null);
        dialog.setContentView(view);
        // Each share option dismisses the sheet before calling its listener; a null listener just
        // closes it.
        view.findViewById(R.id.tv_friend).setOnClickListener(v -> {
            dialog.dismiss();
            if (friendItemListener != null) friendItemListener.shareMyFriend();
        });
        view.findViewById(R.id.tv_friend_circle).setOnClickListener(v -> {
            dialog.dismiss();
            if (friendCircleItemListener != null) friendCircleItemListener.shareFriendCircle();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        // The window is styled after setContentView; the padding reset and MATCH_PARENT width make
        // the sheet span the display along the bottom edge.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is already showing when it is returned, and the caller can keep the reference
        // to dismiss it later.
        dialog.show();
        return dialog;
    }

    public interface FriendItemListener {
        void shareMyFriend();
    }

    public interface FriendCircleItemListener {
        void shareFriendCircle();
    }
}
