package com.obtebex.cuae.ui.plugin.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.annimon.stream.Stream;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.languages.LanguageEntity;
import com.obtebex.cuae.db.creditunion.languages.LanguagesDao;
import com.obtebex.cuae.ui.base.BaseFragment;

import java.util.List;

import javax.inject.Inject;

public class LanguageFragment extends BaseFragment {

    public static final String TAG = LanguageFragment.class.getSimpleName();

    @Inject
    LanguagesDao languagesDao;

    public static LanguageFragment newInstance() {
        LanguageFragment fragment = new LanguageFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<LanguageEntity> languages = languagesDao.getAllLanguages();
        ListView listView = new ListView(requireContext());
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                Stream.of(languages).map(LanguageEntity::getName).toList()));
        listView.setOnItemClickListener((parent, view, position, id) ->
                ((SettingsFragment.SettingsCallback) requireActivity()).updateLanguage(languages.get(position).getName()));
        return listView;
    }
}
