/*
 * A single onboarding page whose layout is chosen from pageIndex when it inflates, so setPageIndex
 * must come first. The parent pager drives it while the user swipes. setPageOffset scales two
 * images in opposite directions. animateHumanIn slides a third image in when position 1 is
 * selected. Missing views are skipped, so a page whose layout lacks an image ignores the calls.
 */
package ir.meldedex.datausage.ui.main.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.smm.datausage.R;

import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.base.BaseFragment;

import java.util.HashMap;

/**
 * A [Fragment] subclass
 */
public final class OnboardingPageFragment extends BaseFragment {
    private View pageView;
    /**
     * The values 0, 1 and 2 each select a layout. Any other value inflates nothing, and
     * onCreateView returns whatever pageView held before, which is null on the first call.
     */
    private int pageIndex;
    private float pageOffset;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pageIndex = this.pageIndex;
        // 0 maps to the manage layout, 1 to onboarding_fragment_layout, and 2 to the buy layout.
        if (pageIndex != 0)
            if (pageIndex != 1) {
                if (pageIndex == 2)
                    pageView = inflater.inflate(R.layout.onboarding_buy_pacckage_fragment_layout, container, false);
            } else
                pageView = inflater.inflate(R.layout.onboarding_fragment_layout, container, false);
        else
            pageView = inflater.inflate(R.layout.onboarding_manage_pacckage_fragment_layout, container, false);
        return pageView;
    }

    /**
     * An offset of 0 returns early and leaves the previous scales in place. For example, an offset
     * of 0.25 scales img_human_buy to 0.25 and img_human_manage to 0.75 on both axes. Before the
     * view exists, or when the layout lacks an id, the lookup yields null and the step is skipped.
     */
    public final void setPageOffset(float f) {
        pageOffset = f;
        if (pageOffset == 0.0f) {
            return;
        }

        ImageView buyImage = (ImageView) findViewCached(ResourceIds.img_human_buy);
        if (buyImage != null) {
            buyImage.setScaleX(pageOffset);
        }

        buyImage = (ImageView) findViewCached(ResourceIds.img_human_buy);
        if (buyImage != null) {
            buyImage.setScaleY(pageOffset);
        }

        ImageView manageImage = (ImageView) findViewCached(ResourceIds.img_human_manage);
        if (manageImage != null) {
            manageImage.setScaleX(1f - pageOffset);
        }

        manageImage = (ImageView) findViewCached(ResourceIds.img_human_manage);
        if (manageImage != null) {
            manageImage.setScaleY(1f - pageOffset);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private HashMap viewIdCache;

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

    /**
     * Acts only when the selected position is 1. The float constructor uses absolute pixels, so
     * img_human moves from 100 px right of its place to 0 over 2000 ms.
     */
    public final void animateHumanIn(int position) {
        if (position != 1) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(100.f, 0.0f,
                0.0f, 0.0f);
        translateAnimation.setDuration(2000);

        // The animation ends at a delta of 0, so the image rests at its layout position whether or
        // not the final transform is kept.
        translateAnimation.setFillAfter(false);

        ImageView imageView = (ImageView) findViewCached(ResourceIds.img_human);
        if (imageView != null)
            imageView.startAnimation(translateAnimation);
    }

    /**
     * Must be called before the page inflates, because onCreateView reads the index only then.
     */
    public final void setPageIndex(int i) {
        this.pageIndex = i;
    }

    @Override
    public void clearViewCache() {
        if (viewIdCache != null)
            viewIdCache.clear();
    }
}
