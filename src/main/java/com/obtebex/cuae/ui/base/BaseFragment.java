/*
 * Base fragment shared by the app's screens. It routes view creation through onCreateLayout,
 * supplies an analytics title and a Theme helper, and builds vertical button lists whose labels
 * are paired with actions by index. Theme resolves colours from the fragment's current context.
 */
package com.obtebex.cuae.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    private boolean showAds = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses override onCreateLayout instead of onCreateView.
        return onCreateLayout(inflater, container, savedInstanceState);
    }

    /**
     * The default returns null, so a subclass that does not override this has no view, and getView
     * stays null.
     */
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    /**
     * Uses the runtime class, so a MessagesFragment reports "MessagesFragment".
     */
    public String getAnalyticsTitle() {
        return getClass().getSimpleName();
    }

    /**
     * Builds a new Theme on each call; requireContext throws if the fragment is not attached.
     */
    public Theme getTheme() {
        return new Theme(requireContext());
    }

    /**
     * Labels and actions are matched by index. actions needs at least labels.length entries, or an
     * ArrayIndexOutOfBoundsException follows, and any extra actions are ignored.
     */
    protected LinearLayout createButtonList(String[] labels, Runnable... actions) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < labels.length; i++) {
            Button button = new Button(requireContext());
            button.setText(labels[i]);
            // The action is copied into a local variable because the lambda cannot capture the
            // changing loop index i.
            Runnable action = actions[i];
            button.setOnClickListener(v -> action.run());
            layout.addView(button);
        }
        return layout;
    }

    public static class Theme {
        private final Context context;

        Theme(Context context) {
            this.context = context;
        }

        public int getPrimaryTextColor() {
            // Resolves textColorPrimary from the context's theme and falls back to black when the
            // attribute has no colour.
            TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
            try {
                return attributes.getColor(0, Color.BLACK);
            } finally {
                // Recycling in finally returns the TypedArray even if getColor throws.
                attributes.recycle();
            }
        }
    }
}
