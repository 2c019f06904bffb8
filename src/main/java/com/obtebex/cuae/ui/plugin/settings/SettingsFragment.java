package com.obtebex.cuae.ui.plugin.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.base.BaseFragment;

public class SettingsFragment extends BaseFragment {

    public static final String TAG = SettingsFragment.class.getSimpleName();

    public interface SettingsCallback {
        void showLanguageFragment();

        void submitFeedback();

        void updateLanguage(String language);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SettingsCallback callback = (SettingsCallback) requireActivity();
        return createButtonList(new String[]{getString(R.string.language), getString(R.string.submit_feedback)},
                callback::showLanguageFragment, callback::submitFeedback);
    }
}
