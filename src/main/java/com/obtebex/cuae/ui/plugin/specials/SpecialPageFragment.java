/*
 * Shows one special as an image page inside the specials pager. The special comes in the arguments
 * bundle from newInstance and is read back in onActivityCreated, and onAttach requires the host to
 * implement LoadWebFragmentCallback. The image loads with Picasso only when the fragment has a
 * parent fragment. Tapping the image starts a plugin for the special's URL, with an interception
 * URL built from the plugin schema and the CMS id. onConfigurationChanged reloads the image and
 * resets the tap handler.
 */
package com.obtebex.cuae.ui.plugin.specials;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.specials.SpecialEntity;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.PluginUtil;
import com.obtebex.cuae.util.TitleUtil;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class SpecialPageFragment extends BaseFragment {

    private static final String FRAGMENT_TITLE = "Specials Pager Screen";

    public static final String TAG = SpecialPageFragment.class.getSimpleName();

    /**
     * Bundle key for the parcelable special, looked up in saved state and arguments.
     */
    public static final String KEY_SPECIAL = "special";

    private ImageView imageView;
    private SpecialEntity special;
    private LoadWebFragmentCallback callback;

    @Inject PluginUtil pluginUtil;

    public static SpecialPageFragment newInstance(final SpecialEntity special) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SPECIAL, special);

        SpecialPageFragment specialPageFragment = new SpecialPageFragment();
        specialPageFragment.setArguments(bundle);
        return specialPageFragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection here fills pluginUtil before onActivityCreated can set the click listener that
        // uses it.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);

        setShowAds(false);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // A failed cast is rethrown with the host's name so the missing interface is obvious.
        try {
            setCallback((LoadWebFragmentCallback) context);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement LoadWebFragmentCallback");
        }
    }

    @Override
    public View onCreateLayout(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_page, container, false);

        setImageView(view.findViewById(R.id.specialPage_image));

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TitleUtil.setToolbarTitle(getActivity(), getString(R.string.specials));
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read from saved state or from the arguments; as its name says, getExtraOrThrow throws
        // when neither holds the key.
        setSpecial((SpecialEntity) BundleChecker.getExtraOrThrow(KEY_SPECIAL, savedInstanceState, getArguments()));

        // Without a parent fragment the special is stored, but no image or click handler is set
        // up.
        if (getParentFragment() == null ) {
            return;
        }

        loadSpecialsImages();
    }

    private void loadSpecialsImages() {
        final String imageURL = getSpecial().getImageUrl(getActivity());

        // With a null or empty URL the image stays blank and gets no click listener.
        if (!TextUtils.isEmpty(imageURL)) {
            getImageView().setScaleType(getSpecial().getScaleType());

            Log.d(TAG, "imageUrl: " + imageURL);
            // fit() scales the image to the view's measured size, and the special's scale type
            // decides how it is cropped.
            Picasso.get().load(imageURL).fit().into(getImageView());

            String interceptionUrl = getResources().getString(R.string.plugin_schema) + "://specials/" + getSpecial().getCmsId();

            getImageView().setOnClickListener(v -> {
                // Parsed at click time from whatever special the fragment holds then.
                Uri uri = Uri.parse(getSpecial().getUrl());

                getPluginUtil().startPlugin(getActivity(), uri, interceptionUrl, getCallback());
            });
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Unlike onActivityCreated, this reload does not check for a parent fragment.
        loadSpecialsImages();
    }


    private ImageView getImageView() {
        return imageView;
    }

    private void setImageView(final ImageView imageView) {
        this.imageView = imageView;
    }

    private SpecialEntity getSpecial() {
        return special;
    }

    private void setSpecial(final SpecialEntity special) {
        this.special = special;
    }

    private LoadWebFragmentCallback getCallback() {
        return callback;
    }

    private void setCallback(final LoadWebFragmentCallback callback) {
        this.callback = callback;
    }

    private PluginUtil getPluginUtil() {
        return pluginUtil;
    }

    @VisibleForTesting
    void setPluginUtil(final PluginUtil pluginUtil) {
        this.pluginUtil = pluginUtil;
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }
}
