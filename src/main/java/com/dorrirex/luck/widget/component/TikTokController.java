package com.dorrirex.luck.widget.component;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * Controller of the full-screen video feed. It has no views of its own: the playing page's
 * TikTokView is its only component, and it follows the player from page to page.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // No layout id. The controller's views come only from its components.
        return 0;
    }

    /**
     * A page's overlay is added apart from the controller (isDissociate true, it stays in its
     * page); the previous page's overlay is dropped first, so only the playing page reacts.
     */
    @Override
    public void addControlComponent(IControlComponent component, boolean isDissociate) {
        // Removal comes before adding, so the new page's overlay is not dropped along with the old
        // one.
        if (isDissociate) removeAllDissociateComponents();
        super.addControlComponent(component, isDissociate);
    }
}
