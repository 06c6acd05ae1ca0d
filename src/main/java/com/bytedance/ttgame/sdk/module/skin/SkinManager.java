package com.bytedance.ttgame.sdk.module.skin;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The cn flavor's skins: the dialog views a context shows, which a skin paints. */
public class SkinManager {

    private static final Map<Context, List<View>> dialogViews = new WeakHashMap<>();

    /** Registers the view viewId inside root (a dialog's window) as a skinned dialog of context. */
    public static synchronized void registerDialogView(Context context, View root, int viewId) {
        View view = root == null ? null : root.findViewById(viewId);
        if (view != null) {
            List<View> views = dialogViews.get(context);
            if (views == null) {
                views = new ArrayList<>();
                dialogViews.put(context, views);
            }
            views.add(view);
        }
    }
}
