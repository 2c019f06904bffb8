/*
 * Lists specials in a ViewPager that turns pages by itself, with a circle indicator. Before the
 * fetch it shows the stored specials that have image URLs; doInBackground fetches the list from
 * the plugin service, and onPostExecute reloads from the database and shows the result even when
 * it is empty. Each selected page schedules one delayed Runnable on a lazily created Handler to
 * advance after that special's display time. A new selection replaces the pending Runnable, so at
 * most one is queued, and onDestroyView cancels it.
 */
package com.obtebex.cuae.ui.plugin.specials;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.annimon.stream.Stream;
import com.obtebex.android.util.concurrent.GlobalThreadPool;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.SpecialsFragmentPagerAdapter;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.specials.SpecialEntity;
import com.obtebex.cuae.db.creditunion.specials.SpecialsDao;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.PluginFragment;
import com.obtebex.cuae.util.TitleUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import javax.inject.Inject;

public class SpecialsListFragment extends PluginFragment<List<SpecialEntity>> {

    public static final String TAG = SpecialsListFragment.class.getSimpleName();

    /**
     * Converts getDisplayInSeconds into the milliseconds postDelayed needs.
     */
    private static final int SECONDS_TO_MS = 1000;
    private static final String FRAGMENT_TITLE = "Specials List Screen";

    private ViewPager specialsViewPager;
    private CirclePageIndicator pageIndicator;
    private SpecialsFragmentPagerAdapter mSpecialsFragmentPagerAdapter;
    private List<SpecialEntity> mSpecials;
    private ProgressBar progressBar;
    private Handler pageTurnHandler;
    /**
     * At most one pending turn; removePendingRunnable cancels it and sets this back to null.
     */
    private Runnable pageTurnRunnable;
    private LinearLayout pagerContainer;
    private TextView emptyTextView;

    @Inject
    SpecialsDao specialsDao;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentHolder.getInstance().getApplicationComponent().inject(this);

        setShowAds(false);
    }

    @Override
    public View onCreateLayout(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_special_list, container, false);

        setPagerContainer(view.findViewById(R.id.specialList_pagerContainer));
        setSpecialsViewPager(view.findViewById(R.id.specialList_viewPager));
        setEmptyTextView(view.findViewById(R.id.specialList_empty));
        setProgressBar(view.findViewById(R.id.specialList_progressBar));
        setPageIndicator(view.findViewById(R.id.specialList_indicator));
        // Fill and stroke of the indicator both follow the theme's primary text color.
        int textColorPrimary = getTheme().getPrimaryTextColor();
        getPageIndicator().setFillColor(textColorPrimary);
        getPageIndicator().setStrokeColor(textColorPrimary);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TitleUtil.setToolbarTitle(getActivity(), getString(R.string.specials));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        loadSpecials(false);
    }

    private void loadSpecials(final boolean fetched) {
        // Keeps only specials that report image URLs for this activity.
        List<SpecialEntity> specialsList = Stream.of(specialsDao.getAllSpecials())
            .filter(specialEntity -> specialEntity.hasImageUrls(getActivity()))
            .toList();

        // Before the fetch, with no usable specials, the progress bar keeps showing; after it, an
        // empty list shows the empty view.
        if (specialsList != null && (fetched || !specialsList.isEmpty())) {
            showSpecials(specialsList);
        }
    }

    @Override
    public RestMethodResult<List<SpecialEntity>> doInBackground() {
        // The result is not read in onPostExecute; the list shown comes from the database through
        // loadSpecials(true).
        return getPluginService().fetchSpecialsList(getActivity());
    }

    @Override
    public void onPostExecute(final RestMethodResult<List<SpecialEntity>> result) {
        super.onPostExecute(result);

        // true makes even an empty list display, so the progress bar gives way to the empty view.
        loadSpecials(true);
    }

    @Override
    public void onDestroyView() {
        // A closed screen's pager turns no more pages.
        removePendingRunnable();
        super.onDestroyView();
    }

    private void showSpecials(final List<SpecialEntity> specials) {
        getProgressBar().setVisibility(View.GONE);
        // Pager shown first; updateViewPager switches to the empty view if the list turns out
        // empty.
        showViewPager();

        updateViewPager(specials);
    }

    private void updateViewPager(final List<SpecialEntity> updatedSpecials) {
        setSpecials(updatedSpecials);

        // The first call creates the adapter; later calls reuse it, replacing its contents and
        // notifying the pager.
        if (getSpecialsViewPager().getAdapter() == null) {
            Log.d(TAG, "No adapter, specials: " + updatedSpecials);
            mSpecialsFragmentPagerAdapter = new SpecialsFragmentPagerAdapter(getActivity(), getChildFragmentManager(), updatedSpecials);
            getSpecialsViewPager().setAdapter(mSpecialsFragmentPagerAdapter);
        } else {
            Log.d(TAG, "Notify data set changed, updated specials: " + updatedSpecials);
            mSpecialsFragmentPagerAdapter.clear();
            mSpecialsFragmentPagerAdapter.addAll(updatedSpecials);
            mSpecialsFragmentPagerAdapter.notifyDataSetChanged();
        }

        getPageIndicator().setViewPager(getSpecialsViewPager());

        // The listener's onPageSelected calls postTurnPage, so each page change, whether from
        // turnPage or a swipe, restarts the timer for the new page.
        getPageIndicator().setOnPageChangeListener(new ViewPagerPageChangeListener());

        if (getSpecials().isEmpty()) {
            showEmptyView();
        } else {
            showViewPager();
            // Starts the cycle with page 0's display time.
            postTurnPage(0);
        }
    }

    private void showViewPager() {
        getPagerContainer().setVisibility(View.VISIBLE);
        getEmptyTextView().setVisibility(View.GONE);
    }

    private void showEmptyView() {
        getPagerContainer().setVisibility(View.GONE);
        getEmptyTextView().setVisibility(View.VISIBLE);
    }

    private void turnPage(int position) {
        // Example with 3 specials: 0 goes to 1, 1 to 2, and 2 wraps back to 0; with a single
        // special the target stays 0.
        position = position != (getSpecials().size() - 1) ? position + 1 : 0;

        getSpecialsViewPager().setCurrentItem(position);
    }

    private void postTurnPage(final int position) {
        // Cancelling the previous turn first keeps only one timer pending.
        removePendingRunnable();

        // Set up the new Runnable
        setPageTurnRunnable(() ->
            GlobalThreadPool.invokeOnUiThread(() ->
                turnPage(position)
            )
        );

        // Guards the get(position) below against an empty list; for example 5 display seconds
        // gives a 5000 ms delay, and the turn itself runs through
        // GlobalThreadPool.invokeOnUiThread.
        if (!getSpecials().isEmpty()) {
            int duration = getSpecials().get(position).getDisplayInSeconds().intValue() * SECONDS_TO_MS;
            getPageTurnHandler().postDelayed(getPageTurnRunnable(), duration);
        }
    }

    public ViewPager getSpecialsViewPager() {
        return specialsViewPager;
    }

    private void setSpecialsViewPager(final ViewPager specialsViewPager) {
        this.specialsViewPager = specialsViewPager;
    }

    public void removePendingRunnable() {
        // The null check makes repeated calls harmless, for example onDestroyView before any turn
        // was posted.
        if (getPageTurnRunnable() != null) {
            getPageTurnHandler().removeCallbacks(getPageTurnRunnable());
            setPageTurnRunnable(null);
        }
    }

    public CirclePageIndicator getPageIndicator() {
        return pageIndicator;
    }

    private void setPageIndicator(final CirclePageIndicator pageIndicator) {
        this.pageIndicator = pageIndicator;
    }

    public List<SpecialEntity> getSpecials() {
        return mSpecials;
    }

    private void setSpecials(final List<SpecialEntity> specials) {
        mSpecials = specials;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private void setProgressBar(final ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    private Handler getPageTurnHandler() {
        if (pageTurnHandler == null) {
            // Created on first use; the no-argument constructor binds to the looper of the thread
            // making that first call.
            pageTurnHandler = new Handler();
        }
        return pageTurnHandler;
    }

    private Runnable getPageTurnRunnable() {
        return pageTurnRunnable;
    }

    private void setPageTurnRunnable(final Runnable pageTurnRunnable) {
        this.pageTurnRunnable = pageTurnRunnable;
    }

    private LinearLayout getPagerContainer() {
        return pagerContainer;
    }

    private void setPagerContainer(LinearLayout pagerContainer) {
        this.pagerContainer = pagerContainer;
    }

    private TextView getEmptyTextView() {
        return emptyTextView;
    }

    private void setEmptyTextView(TextView emptyTextView) {
        this.emptyTextView = emptyTextView;
    }

    private class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            // NO-OP
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // NO-OP
        }

        @Override
        public void onPageSelected(final int position) {
            postTurnPage(position);
        }
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }
}
