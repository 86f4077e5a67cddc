/*
 * Shows a full-screen list of internet packages as a dialog fragment, with a title and back-image
 * tint taken from the first package. A caller hands in the list through setPackages before the
 * fragment is created. onCreate gets an ItemsViewModel from the injected factory and replaces its
 * items with that list. onCreateView then binds the injected PackageAdapter to the view model's
 * items, so onCreate must run first. Tapping a package opens a ConfirmBuyPackageDialog for it, and
 * tapping the root layout dismisses this dialog.
 */
package ir.meldedex.datausage.ui.main.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smm.datausage.R;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;
import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.base.BaseDialogFragment;
import ir.meldedex.datausage.repository.room.InternetPackage;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.ui.main.view_pager.ItemsViewModel;
import ir.meldedex.datausage.ui.main.view_pager.PackageAdapter;

public final class AllPackageDialog extends BaseDialogFragment {
    /**
     * Filled in onCreate and read by onCreateView for the item list, so it is null until onCreate
     * has run.
     */
    public ItemsViewModel mViewModel;
    /**
     * Set through setPackages and copied into the view model by onCreate. After that copy it is not
     * read again.
     */
    private List<InternetPackage> packages;
    /**
     * Set by AllPackageDialogMembersInjector; onCreate throws an uninitialized-property exception
     * if it is still null.
     */
    @Inject
    public ViewModelProvider.Factory viewModelFactory;
    @Inject
    public PhoneNumberDao phoneNumberDao;

    /**
     * onCreateView gives this one adapter instance to the RecyclerView, feeds it the view model's
     * items and attaches the click listener.
     */
    @Inject
    public PackageAdapter allPackageAdpater;
    /**
     * May be null; clearViewCache checks before clearing.
     */
    private HashMap cachedViews;
    /**
     * Holds the inflated layout; every view lookup in onCreateView goes through it, and it is the
     * value onCreateView returns.
     */
    private View rootView;

    @Override
    public void clearViewCache() {
        // The map is cleared rather than set to null, so the same map stays available for later
        // use.
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown so no cached view outlives the destroyed view hierarchy.
        clearViewCache();
    }

    /**
     * Runs only when getDialog() gives a dialog. A dialog without a window ends in throw null instead of
     * skipping the layout.
     */
    @Override
    public void onStart() {
        Dialog dialog;
        super.onStart();
        if (!(getDialog()==null)) {
            Resources resources=getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources,"resources");
            DisplayMetrics displayMetrics=resources.getDisplayMetrics();
            int i=displayMetrics.heightPixels;
            dialog=getDialog();
            Window window=dialog.getWindow();
            if(window==null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // -1 is MATCH_PARENT for both width and height, so the dialog window fills the screen.
            window.setLayout(-1,-1);

            Dialog dialog2=getDialog();
            Window window2=dialog2.getWindow();
            if(window2==null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own backgrounds
            // are drawn.
            window2.setBackgroundDrawable(new ColorDrawable(0));

        }

    }


    /**
     * Inflates without attaching to the parent. This method reads mViewModel, so onCreate must have
     * run first. The item list must also be non-empty, or get(0) below throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        super.onCreateView(inflater, container, savedInstanceState);

        LayoutInflater layoutInflater = inflater;
        ViewGroup parent = container;

        rootView = layoutInflater.inflate(R.layout.all_package_dialog_layout, parent, false);

        if (getDialog() != null) {
            Dialog dialog=getDialog();
            // The transparent background is also set here, before layout; onStart sets it again on
            // the same window.
            Window window=dialog.getWindow();

            if(window!=null)
                window.setBackgroundDrawable(new ColorDrawable(0));
        }


        if (getDialog() != null) {
            Dialog dialog=getDialog();
            Window window=dialog.getWindow();

            if(window!=null) {
                // The bottomSheet style supplies the enter and exit animations for this window.
                WindowManager.LayoutParams attributes = window.getAttributes();
                if(attributes!=null)
                    attributes.windowAnimations = R.style.bottomSheet;
            }
        }




        Dialog dialog;

        if (getDialog() != null) {
            dialog=getDialog();
            // With this setting the back key can cancel the dialog.
            dialog.setCancelable(true);
        }

        // Vertical and not reversed, so packages appear top to bottom in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);



        if (rootView != null) {
            final View content = rootView;

            // Both lookups use rv_package; a layout without that id leaves the list with no
            // manager or adapter and raises no error.
            RecyclerView recyclerView = content.findViewById(ResourceIds.rv_package);
            if(recyclerView!=null)
                recyclerView.setLayoutManager(linearLayoutManager);
        }

        if (rootView != null) {
            final View content = rootView;

            RecyclerView recyclerView1 = content.findViewById(ResourceIds.rv_package);
            if(recyclerView1!=null)
                recyclerView1.setAdapter(allPackageAdpater);
        }

        // notifyDataSetChanged then forces a full rebind, because the adapter gets no per-item
        // change information.
        allPackageAdpater.setItems(mViewModel.getItems());

        allPackageAdpater.notifyDataSetChanged();


        // Each tap builds a fresh ConfirmBuyPackageDialog carrying the tapped package. It is shown
        // under tag "s" only while isAdded() is false.
        allPackageAdpater.setListener(new PackageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(InternetPackage item, View aView) {
                Intrinsics.checkParameterIsNotNull(item, "item");
                Intrinsics.checkParameterIsNotNull(aView, "aView");

                ConfirmBuyPackageDialog confirmBuyPackageDialog = new ConfirmBuyPackageDialog();
                confirmBuyPackageDialog.setSelectedPackage(item);
                if (!confirmBuyPackageDialog.isAdded())
                    confirmBuyPackageDialog.show(getFragmentManager(), "s");
            }
        });

        // Title is built from the first package's duration type and operator
        String title = "بسته های ";

        // Only the first package decides the title; later packages are not checked. Periods 1 to 4
        // each append one word, and any other value leaves only the prefix. Example: period 2 with
        // operator 7 gives the prefix, then case 2's word, then case 7's name.
        switch (mViewModel.getItems().get(0).getPeriod()) {
            case 1:
                title = title + "ساعتی ";
                break;
            case 2:
                title = title + "روزانه ";
                break;
            case 3:
                title = title + "هفتگی ";
                break;
            case 4:
                title = title + "ماهانه ";
                break;
        }

        // Operators 5, 6 and 7 each tint the back image with their own color and append their
        // name. Any other value leaves the image untinted and the title without an operator part.
        switch (mViewModel.getItems().get(0).getOperator()) {
            case 5:
                if (rootView != null) {
                    final View content = rootView;

                    ImageView imageView = content.findViewById(ResourceIds.img_back);
                    if(imageView!=null)
                        imageView.setColorFilter(Color.parseColor("#ff9487"));
                }
                title = title + "ایرانسل";
                break;
            case 6:
                if (rootView != null) {
                    final View content = rootView;

                    ImageView imageView = content.findViewById(ResourceIds.img_back);
                    if(imageView!=null)
                        imageView.setColorFilter(Color.parseColor("#485053"));
                }
                title = title + "همراه اول";
                break;
            case 7:

                if (rootView != null) {
                    final View content = rootView;

                    ImageView imageView = content.findViewById(ResourceIds.img_back);
                    if(imageView!=null)
                        imageView.setColorFilter(Color.parseColor("#8179d3"));
                }

                title = title + "رایتل";
                break;
        }

        if (rootView != null) {
            final View content = rootView;

            // txt_title receives the combined string; if that view is missing, the title is
            // dropped without an error.
            TextView textView = content.findViewById(ResourceIds.txt_title);
            if(textView!=null)
                textView.setText(title);
        }

        if (rootView != null) {
            final View content = rootView;

            LinearLayout linear = content.findViewById(ResourceIds.root);
            if(linear!=null) {
                // A tap anywhere on the root layout calls dismiss().
                linear.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public final void onClick(View view) {
                                                  AllPackageDialog.this.dismiss();
                                              }
                                          }
                );

            }
        }

        return rootView;
    }

    /**
     * Must be called before onCreate runs. Later calls never reach the view model.
     */
    public final void setPackages(List<InternetPackage> packages) {
        this.packages = packages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


            // A missing injection fails here with an uninitialized-property exception instead of a
            // later NullPointerException.
            ViewModelProvider.Factory factory = viewModelFactory;
            if(factory==null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
                throw null;
            }

            // The view model is scoped to this fragment, so a fragment recreated after a
            // configuration change gets the same instance and its items back.
            ViewModel viewModel = ViewModelProviders.of(this, factory).get(ItemsViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…logViewModel::class.java)");
            this.mViewModel = (ItemsViewModel) viewModel;

            // After recreation packages is null, because it is not saved in any state here, so the
            // view model's surviving items are kept. When it is set, its items fully replace the
            // old ones.
            if(packages!=null) {
                mViewModel.getItems().clear();
                mViewModel.getItems().addAll(this.packages);
            }
    }

}
