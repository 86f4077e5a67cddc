/*
 * Three-page onboarding screen with a shared title, description, back button and next button laid
 * over a ViewPager. onCreateView extends the window, locks the activity to portrait, and serves
 * three fixed page fragments to the pager. It also binds a TabLayout to that pager. onViewCreated
 * registers a page listener that forwards the scroll offset and the selected position to every
 * page and restyles the shared controls for that position. It shares the current index with the
 * next and back click handlers. Pressing next on the last page navigates to the host pager and
 * writes a flag to Hawk.
 */
package ir.meldedex.datausage.ui.main.onboarding;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.navigation.Navigation;

import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;
import com.smm.datausage.R;

import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.base.BaseFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Ref;

/**
 * A [Fragment] subclass
 */
public final class OnboardingViewPagerFragment extends BaseFragment {
    private View rootView;
    /**
     * The pages are created once with this fragment and reused. The adapter, the page listener and
     * the getters all refer to these same instances, so scroll and selection calls reach the pages
     * the pager shows.
     */
    private final OnboardingPageFragment firstPage = new OnboardingPageFragment();
    private final OnboardingPageFragment secondPage = new OnboardingPageFragment();
    private final OnboardingPageFragment thirdPage = new OnboardingPageFragment();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.onboarding_view_pager_fragment_layout, container, false);

        // Restricts the window flag to API level 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            Activity activity = getActivity();
            Window w = activity != null ? activity.getWindow() : null;
            // Let the window extend beyond the screen bounds (FLAG_LAYOUT_NO_LIMITS)
            if (w != null) {
                w.setFlags(512, 512);
            }
        }

        Activity activity = getActivity();
        if (activity != null) {
            // Locks the host activity to portrait while this screen is shown.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Fixed three-page adapter. getItem() sets each page's index before returning it, because
        // OnboardingPageFragment picks its layout from that index when it inflates.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // The count of 3 matches the three cases below, so the pager requests only
                // positions 0, 1 and 2.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: {
                        firstPage.setPageIndex(position);
                        return firstPage;
                    }
                    case 1: {
                        secondPage.setPageIndex(position);
                        return secondPage;
                    }
                    case 2: {
                        thirdPage.setPageIndex(position);
                        return thirdPage;
                    }
                    default:
                        // The fallback returns the first page without changing its index.
                        return firstPage;
                }
            }

        };

        // The views here are looked up on rootView, not through findViewCached. getView() is still
        // null inside onCreateView, so the cache would return null.
        View view = rootView;
        if (view != null) {
            ViewPager viewPager = view.findViewById(ResourceIds.viewPager);
            if (viewPager != null) {
                viewPager.setAdapter(pagerAdapter);
            }
        }

        View view3 = rootView;
        TabLayout tabLayout = view3 != null ? (TabLayout) view3.findViewById(ResourceIds.tab_layout) : null;
        View view4 = rootView;
        ViewPager viewPager = view4 != null ? (ViewPager) view4.findViewById(ResourceIds.viewPager) : null;

        // Creates one tab per adapter page. The true flag makes the tabs refresh when the
        // adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These initial texts match the case 0 branch below, so the first page shows the same
        // state before any selection event.
        TextView tv = (TextView) findViewCached(ResourceIds.txt_title);
        tv.setText("مدیریت بسته");

        TextView tv2 = (TextView) findViewCached(ResourceIds.txt_des);
        tv2.setText("بسته های اینترنت همراهت رو به راحتی مدیریت کن و در هر لحظه از میزان مصرف اینترنتت با خبر شو");

        TextView txtBack = (TextView) findViewCached(ResourceIds.txt_back);
        txtBack.setVisibility(View.INVISIBLE);

        TextView txtNext = (TextView) findViewCached(ResourceIds.txt_next);
        txtNext.setText("بعدی");

        // The IntRef gives the anonymous listeners one mutable index to share. It changes only in
        // onPageSelected and is read by the next and back handlers.
        final Ref.IntRef pageIndex = new Ref.IntRef();
        pageIndex.element = 0;

        ViewPager viewPager = (ViewPager) findViewCached(ResourceIds.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // All three pages get the same offset; each one scales only the images its own
                // layout contains.
                firstPage.setPageOffset(positionOffset);
                secondPage.setPageOffset(positionOffset);
                thirdPage.setPageOffset(positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                pageIndex.element = position;
                // Every page gets the same position. Only position 1 animates, and only in a page
                // whose layout has img_human.
                firstPage.animateHumanIn(position);
                secondPage.animateHumanIn(position);
                thirdPage.animateHumanIn(position);

                // Each case sets all of the shared controls. Cases 0 and 1 reset the next button's
                // background and color, which would otherwise keep the case 2 styling after the
                // user swipes back.
                switch (position) {
                    case 2: {
                        TextView title = (TextView) findViewCached(ResourceIds.txt_title);
                        title.setText(" خرید بسته");

                        TextView tv2 = (TextView) findViewCached(ResourceIds.txt_des);
                        tv2.setText("بسته های اینترنت هر سه اپراتور رو با هم مقایسه کن و آسون تر از همیشه خرید کن");

                        TextView textView = (TextView) findViewCached(ResourceIds.txt_next);
                        textView.setText("شروع");
                        textView = (TextView) findViewCached(ResourceIds.txt_next);
                        textView.setBackgroundResource(R.drawable.rectangle_buy_btn);

                        TextView textView2 = (TextView) findViewCached(ResourceIds.txt_back);
                        textView2.setVisibility(View.VISIBLE);

                        TextView textView3 = (TextView) findViewCached(ResourceIds.txt_next);
                        // An int of -1 is 0xFFFFFFFF, opaque white.
                        textView3.setTextColor(-1);

                        break;
                    }
                    case 1: {
                        TextView tv12 = (TextView) findViewCached(ResourceIds.txt_title);
                        tv12.setText(" خرید شارژ");

                        TextView tv22 = (TextView) findViewCached(ResourceIds.txt_des);
                        tv22.setText("به آسونی میتونی شارژ بخری هم بصورت آنلاین و هم بصورت آفلاین");

                        TextView textView = (TextView) findViewCached(ResourceIds.txt_next);
                        textView.setText("بعدی");

                        TextView textView4 = (TextView) findViewCached(ResourceIds.txt_back);
                        textView4.setVisibility(View.VISIBLE);

                        textView = (TextView) findViewCached(ResourceIds.txt_next);
                        // A color of 0 is transparent, which replaces the drawable set on page 2.
                        textView.setBackgroundColor(0);

                        textView = (TextView) findViewCached(ResourceIds.txt_next);
                        textView.setTextColor(Color.parseColor("#03A9F4"));

                        break;
                    }
                    case 0: {
                        TextView tv13 = (TextView) findViewCached(ResourceIds.txt_title);
                        tv13.setText("مدیریت بسته");

                        TextView tv23 = (TextView) findViewCached(ResourceIds.txt_des);
                        tv23.setText("بسته های اینترنت همراهت رو به راحتی مدیریت کن و در هر لحظه از میزان مصرف اینترنتت با خبر شو");

                        TextView textView = (TextView) findViewCached(ResourceIds.txt_next);
                        textView.setText("بعدی");

                        TextView txtBack2 = (TextView) findViewCached(ResourceIds.txt_back);
                        // INVISIBLE hides back on the first page but keeps its space in the
                        // layout.
                        txtBack2.setVisibility(View.INVISIBLE);

                        textView = (TextView) findViewCached(ResourceIds.txt_next);
                        textView.setBackgroundColor(0);

                        textView = (TextView) findViewCached(ResourceIds.txt_next);
                        textView.setTextColor(Color.parseColor("#03A9F4"));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ((TextView) findViewCached(ResourceIds.txt_next)).setOnClickListener(
                new View.OnClickListener() {
                    // setCurrentItem fires onPageSelected, and that is what advances pageIndex;
                    // the click itself never changes it. For example, at index 1 it requests item
                    // 2, and the listener then sets the index to 2.
                    @Override
                    public final void onClick(View it) {
                        // Next moves forward until index 2. On the last page it navigates to the
                        // host pager and stores firstRunTimeNewApp = false in Hawk.
                        if (pageIndex.element < 2) {
                            ((ViewPager) findViewCached(ResourceIds.viewPager)).setCurrentItem(pageIndex.element + 1);
                        } else {
                            Navigation.findNavController(it).navigate(R.id.action_onboardingViewPagerFragment_to_hostViewPagerFragment);
                            Hawk.put("firstRunTimeNewApp", false);
                        }
                    }
                });

        ((TextView) findViewCached(ResourceIds.txt_back)).setOnClickListener(
                new View.OnClickListener() {
                    // At index 0 nothing happens, and the button is also invisible there.
                    @Override
                    public final void onClick(View it) {
                        //Back
                        if (pageIndex.element > 0)
                            ((ViewPager) findViewCached(ResourceIds.viewPager)).setCurrentItem(pageIndex.element - 1);
                    }
                });
    }

    /**
     * Raw map from view id to View, created on first lookup.
     */
    private HashMap viewIdCache;

    /**
     * Same cache rule as the pages: a null getView() returns null uncached, and a missing id is stored
     * as null and searched again.
     */
    public View findViewCached(int resourceIdToCache) {
        if (viewIdCache == null)
            viewIdCache = new HashMap();

        View view = (View) viewIdCache.get(resourceIdToCache);
        if (view == null) {
            View view_frag = getView();
            if (view_frag == null)
                return null;

            view = view_frag.findViewById(resourceIdToCache);
            viewIdCache.put(resourceIdToCache, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // Only view references are dropped. The page fragments are fields and outlive this view.
        if (viewIdCache != null)
            viewIdCache.clear();
    }

    /**
     * Returns the same instance the adapter serves at position 0.
     */
    public final OnboardingPageFragment getFirstPage() {
        return this.firstPage;
    }

    public final OnboardingPageFragment getSecondPage() {
        return this.secondPage;
    }

    public final OnboardingPageFragment getThirdPage() {
        return this.thirdPage;
    }
}
