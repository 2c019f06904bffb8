/*
 * Walks the launch path and prints each screen the app shows, driving AppTestBase.launch and
 * overriding its shown hook. For each activity it prints the fragment tree, then every visible,
 * non-empty text under the decor view of the dialog or the activity.
 */
package com.obtebex.cuae;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;

/**
 * The README's start: the stub server, then the app from its launcher to LandingActivity, printing
 * each activity, fragment and dialog shown with its visible texts.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        launch();
        // The count is the number of device registrations the CmsServer recorded during launch.
        System.out.println("Started; the stub server answered " + server.devices.size() + " device registration(s).");
    }

    @Override
    protected void shown(Activity activity, Dialog dialog) {
        System.out.println("== " + activity.getClass().getSimpleName() + (dialog != null ? " (dialog)" : ""));
        // Fragments are printed only for activity screens; for a dialog, only the dialog's own
        // texts are printed.
        if (dialog == null && activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager(), "  ");
        }
        printTexts(dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
    }

    private static void printFragments(FragmentManager manager, String indent) {
        for (Fragment fragment : manager.getFragments()) {
            System.out.println(indent + "fragment " + fragment.getClass().getSimpleName() + (fragment.isVisible() ? "" : " (hidden)"));
            // Recurses into each fragment's child fragment manager, indenting two more spaces per
            // level.
            printFragments(fragment.getChildFragmentManager(), indent + "  ");
        }
    }

    private static void printTexts(View view) {
        // Stopping at unshown views skips whole hidden subtrees. Buttons and edit fields extend
        // TextView, so their labels and contents print too.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
