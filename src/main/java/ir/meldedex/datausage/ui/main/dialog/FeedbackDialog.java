/*
 * Asks the user to rate the app with a SmileRating control that starts preselected, and offers
 * three text buttons. onCreateView only inflates the layout and sets the window animation.
 * onViewCreated then finds the rating and the buttons through getCachedView, which keeps found
 * views in a map by id until clearViewCache runs from onDestroyView. A send with a rating of 4 or
 * more tries to open the store comment page, and lower ratings get a thank-you toast. onStart
 * makes the window full width, content height and transparent.
 */
package ir.meldedex.datausage.ui.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.smm.datausage.R;

import java.util.HashMap;

import com.orhanobut.hawk.Hawk;
import kotlin.jvm.internal.Intrinsics;
import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.base.BaseActivity;
import ir.meldedex.datausage.base.BaseDialogFragment;
import ir.meldedex.datausage.ui.view.SmileRating;

/**
 * Rating dialog with three exits: dismiss, never ask and send. Each exit logs its own analytics
 * event when the listener activity and its analytics exist, then calls dismiss().
 */
public final class FeedbackDialog extends BaseDialogFragment {
    /**
     * Created lazily by getCachedView; maps view ids to the views found under getView().
     */
    private HashMap cachedViews;
    /**
     * Holds the layout returned by onCreateView; the listener setup reads views through getView()
     * and the cache instead.
     */
    private View rootView;

    @Override
    public void clearViewCache() {
        HashMap hashMap= this.cachedViews;
        if(hashMap!=null)
            hashMap.clear();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views once the hierarchy is gone, so the next view creation looks them up
        // again instead of reusing detached views.
        clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window;
        if(getDialog()!=null) {
            Dialog dialog = getDialog();
            window = dialog.getWindow();

            if(window==null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // -1 width is MATCH_PARENT and -2 height is WRAP_CONTENT, so the window is full width
            // and as tall as its content.
            window.setLayout(-1,-2);

            Dialog dialog2 = getDialog();

            Window window2 = dialog2.getWindow();

            if(window2==null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // A zero color is fully transparent, so the window shows only the layout's own
            // backgrounds.
            window2.setBackgroundDrawable(new ColorDrawable(0));
        }

    }

    /**
     * Inflated unattached. Only the window animation is set here; the click listeners are wired in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        super.onCreateView(inflater, container, savedInstanceState);

        LayoutInflater layoutInflater = inflater;
        ViewGroup parent = container;
        rootView = layoutInflater.inflate(R.layout.feedback_dialog_layout, parent, false);

        if (getDialog() != null) {
            Dialog dialog=getDialog();
            Window window=dialog.getWindow();

            if(window!=null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // MyAnimation_Window supplies the enter and exit animations for the dialog window.
                if(attributes!=null)
                    attributes.windowAnimations = R.style.MyAnimation_Window;
            }
        }

        return rootView;
    }

    /**
     * Views come from getCachedView, which returns null while getView() has no view. The listener setup
     * assumes all three text views are found.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        SmileRating smile=(SmileRating) getCachedView(ResourceIds.smile);
        Intrinsics.checkExpressionValueIsNotNull(smile, "smile");
        // Preselecting a smile means a send without touching the control still has a selection to
        // read.
        smile.setSelectedSmile(2);

        TextView textView = (TextView) getCachedView(ResourceIds.txt_dimiss);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // getListener may give null; then no event is logged, but the dialog still closes.
                BaseActivity activity = FeedbackDialog.this.getListener();

                if (activity != null) {
                    FirebaseAnalytics analytics = activity.getAnalytics();
                    if(analytics!=null)
                        analytics.logEvent("dismiss_feedback",null);
                }

                FeedbackDialog.this.dismiss();
            }
        });




        TextView textView1 = (TextView) getCachedView(ResourceIds.txt_neverAsk);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Stored first, so the value is written whether or not a listener activity or
                // analytics exists.
                Hawk.put("FeedBackCount", -1);
                BaseActivity activity = FeedbackDialog.this.getListener();

                if (activity != null) {
                    FirebaseAnalytics analytics= activity.getAnalytics();
                    if(analytics!=null)
                        analytics.logEvent("never_feedback",null);
                }
                FeedbackDialog.this.dismiss();
            }
        });


        TextView textView2 = (TextView) getCachedView(ResourceIds.txt_send);
        textView2.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public final void onClick(View view) {

                                             // The rating is read again at click time, so the
                                             // score is the selection at the moment of sending.
                                             SmileRating smileRating = (SmileRating) FeedbackDialog.this.getCachedView(ResourceIds.smile);
                                             Intrinsics.checkExpressionValueIsNotNull(smileRating, "smile");
                                             int score = smileRating.getRating();
                                         // High scores open the store's review page, low ones only get a thank-you message
                                         if (score >= 4) {
                                             try {
                                                 // Both operands are literals, so the comparison
                                                 // yields false and the myket branch below is the one
                                                 // taken.
                                                 boolean isBazaar = Intrinsics.areEqual("myket", "bazaar");
                                                 Intent intent;

                                                 if (isBazaar) {

                                                     intent = new Intent("android.intent.action.EDIT");
                                                     String storeUri = "bazaar://details?id=";
                                                     Context context = FeedbackDialog.this.getContext();
                                                     String packageName = context != null ? context.getPackageName() : null;
                                                     storeUri = storeUri + packageName;
                                                     intent.setData(Uri.parse(storeUri));
                                                     intent.setPackage("com.farsitel.bazaar");
                                                     FeedbackDialog.this.startActivity(intent);
                                                 } else if (Intrinsics.areEqual("myket", "myket")) {

                                                     // Builds a myket comment link from the app's package
                                                     // name and opens it with a VIEW intent. If no
                                                     // activity handles it, startActivity throws and the
                                                     // catch shows the toast.
                                                     String str = "myket://comment?id=";
                                                     Context context = FeedbackDialog.this.getContext();
                                                     String packageName = context != null ? context.getPackageName() : null;
                                                     str = str + packageName;
                                                     intent = new Intent();
                                                     intent.setAction("android.intent.action.VIEW");
                                                     intent.setData(Uri.parse(str));
                                                     FeedbackDialog.this.startActivity(intent);
                                                 }
                                             } catch (Exception e) {
                                                 String message = "نظر شما با موفقیت ثبت شد";
                                                 Context context = FeedbackDialog.this.getContext();
                                                 // A duration of 1 is Toast.LENGTH_LONG.
                                                 Toast.makeText(context, message, 1).show();
                                             }
                                         } else {
                                             String message = "نظر شما با موفقیت ثبت شد ، سعی میکنیم در آینده بهتر باشیم";
                                             Context context = FeedbackDialog.this.getContext();
                                             Toast.makeText(context, message, 1).show();
                                         }
                                         // The score goes into the event bundle under the key
                                         // score on both the high and the low path.
                                         Bundle bundle = new Bundle();
                                         bundle.putInt("score", score);
                                             FirebaseAnalytics analytics;

                                         BaseActivity activity = FeedbackDialog.this.getListener();
                                         if (activity != null) {
                                             analytics = activity.getAnalytics();
                                             if(analytics!=null)
                                                 analytics.logEvent("send_feedback", bundle);
                                         }
                                         FeedbackDialog.this.dismiss();
                                         // Runs after dismiss() on every send, so -1 is written
                                         // whatever the score or the store outcome.
                                         Hawk.put("FeedBackCount", -1);
                                     }
                                 });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    // Finds a view under the fragment's root once and caches it by id
    public View getCachedView(int i) {


        // The map is created on first use, so every later call can read and write it.
        if (this.cachedViews == null)
            this.cachedViews = new HashMap();

        View view = (View) this.cachedViews.get(i);
        // A null lookup result is also cached, but get returns null for it again, so a later call
        // retries findViewById.
        if (view == null) {
            View fragmentView = getView();
            // Before the view exists, or after it is destroyed, nothing is cached and null is
            // returned.
            if (fragmentView == null)
                return null;

            view = fragmentView.findViewById(i);
            this.cachedViews.put(i, view);
        }

        return view;
    }

}
