/*
 * Holds one form for the tracked package. onViewCreated fills in defaults, hides the
 * remaining-volume row and observes activePackageDao.get(); the first emission decides between new
 * and edit mode through activePackage and, in edit mode, calls fillForm. Date taps run pickDate,
 * which writes startTime or endTime and redraws both labels through showDates. The set button runs
 * save, which validates the title, size, dates and any changed remaining volume in that order,
 * stores row 1, updates the calculator and dismisses. All view lookups go through
 * findCachedViewById, whose cache is emptied in onDestroyView.
 */
package ir.meldedex.datausage.ui.main.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.smm.datausage.R;

import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.base.BaseDialogFragment;
import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.internet.Preferences;
import ir.meldedex.datausage.model.FormatHelper;
import ir.meldedex.datausage.repository.model.DataUsage;
import ir.meldedex.datausage.repository.room.ActivePackage;
import ir.meldedex.datausage.repository.room.ActivePackageDao;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

import io.reactivex.schedulers.Schedulers;

/**
 * Sets the tracked package (ActivePackage id 1) or edits it: title, size with its unit, start and
 * end dates, and, when a package is already set, the remaining volume. The size goes to
 * DataUsageCalculator.setDataPackage, which starts counting from zero, so it is only handed over
 * for a new package or a changed size; a changed remaining volume goes to updateRemainDataUsage.
 */
public final class EditPackageDialog extends BaseDialogFragment {

    /**
     * Binary units: MB is 1,048,576 bytes and GB is 1,073,741,824 bytes, both long so that
     * products such as 2 * GB stay in range.
     */
    private static final long MB = 1024L * 1024L;
    private static final long GB = 1024L * 1024L * 1024L;
    /**
     * 86,400,000 ms. Because DAY is long, 30 * DAY gives 2,592,000,000, which would overflow an
     * int.
     */
    private static final long DAY = 24L * 60L * 60L * 1000L;

    /**
     * Spinner positions of the two units.
     */
    private static final int UNIT_MB = 0;
    /**
     * The units array built in onViewCreated feeds both spinners and must keep its entries in this
     * order.
     */
    private static final int UNIT_GB = 1;

    /**
     * The four fields are assigned directly by EditPackageDialogMembersInjector, so they stay public.
     */
    @Inject
    public Preferences appSetting;

    @Inject
    public DataUsageCalculator internetData;

    @Inject
    public ActivePackageDao activePackageDao;

    /**
     * Injected but not read by this dialog.
     */
    @Inject
    public PhoneNumberDao phoneNumberDao;

    /**
     * Set in onCreateView and returned from it; the lookups below use getView() instead.
     */
    private View rootView;

    /**
     * Emptied in onDestroyView, so views from a destroyed layout are never handed back after the
     * view is recreated.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * The package being edited; null while a new one is set.
     */
    private ActivePackage activePackage;

    /**
     * The form is filled from the first emission only, so later emissions never overwrite what
     * the user typed.
     */
    private boolean filled;

    /**
     * The remaining volume as first shown, to tell whether the user changed it.
     */
    private String shownRemain = "";
    /**
     * Starts at UNIT_GB, the same position both spinners get in onViewCreated.
     */
    private int shownRemainUnit = UNIT_GB;

    /**
     * Epoch milliseconds, written by onViewCreated, fillForm and pickDate and read by showDates
     * and save.
     */
    private long startTime;
    private long endTime;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onStart() {
        // Full width, height wrapping the content; the transparent background lets the layout
        // draw its own card.
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog; the window is then left
        // untouched.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            );
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        super.onCreateView(inflater, group, bundle);
        // attachToRoot is false because the fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.edit_package_dialog, group, false);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.windowAnimations = R.style.MyAnimation_Window;
                }
            }
            dialog.setCancelable(true);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // A new package runs from now for 30 days until the stored one, if any, arrives.
        startTime = System.currentTimeMillis();
        endTime = startTime + 30 * DAY;
        // showDates runs here so the labels are never empty while the observer waits.
        showDates();

        String[] units = {"\u0645\u06af\u0627\u0628\u0627\u06cc\u062a", "\u06af\u06cc\u06af\u0627\u0628\u0627\u06cc\u062a"};
        Spinner unit = (Spinner) findCachedViewById(ResourceIds.sp_packageUnit);
        unit.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, units));
        // Both spinners start on UNIT_GB; fillForm may switch each one to suit its value.
        unit.setSelection(UNIT_GB);
        Spinner remainUnit = (Spinner) findCachedViewById(ResourceIds.sp_packageRemainUnit);
        remainUnit.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, units));
        remainUnit.setSelection(UNIT_GB);

        // The remaining volume can only be corrected for a package that is already counted.
        findCachedViewById(ResourceIds.ln_editRemain).setVisibility(View.GONE);

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
        activePackageDao.get().observe(getViewLifecycleOwner(), new Observer<ActivePackage>() {
            @Override
            public void onChanged(ActivePackage stored) {
                if (filled) {
                    return;
                }
                // A null first emission also sets filled, so the dialog stays in new-package mode
                // even if a package is stored later.
                filled = true;
                // save checks activePackage to choose between setting a new package and editing
                // the stored one.
                activePackage = stored;
                if (stored != null) {
                    fillForm(stored);
                }
            }
        });

        findCachedViewById(ResourceIds.txt_startDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });
        findCachedViewById(ResourceIds.txt_endDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });

        findCachedViewById(ResourceIds.ln_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Shows the stored package: size in gigabytes above 1024 MB, as the details dialog does, and
     * the remaining volume the calculator currently reports.
     */
    private void fillForm(ActivePackage stored) {
        ((EditText) findCachedViewById(ResourceIds.edt_title)).setText(stored.getPackageTitle());

        long size = Math.max(0L, stored.getPackageSize());
        // Integer division by MB, then a strict comparison: 1536 MB (1,610,612,736 bytes) shows as
        // 1.5 in GB, while exactly 1024 MB shows as 1024 in MB.
        boolean sizeInGb = size / MB > 1024;
        ((EditText) findCachedViewById(ResourceIds.edt_packageSize)).setText(formatVolume(size, sizeInGb));
        ((Spinner) findCachedViewById(ResourceIds.sp_packageUnit)).setSelection(sizeInGb ? UNIT_GB : UNIT_MB);

        startTime = stored.getStartTime();
        endTime = stored.getEndTime();
        showDates();

        // Read once from the calculator's current value; when it has none yet, the remaining
        // volume falls back to the full size.
        DataUsage usage = internetData.getDataUsageObservable().getValue();
        long remain = usage != null ? Math.max(0L, usage.getRemainDataUseObservable()) : size;
        boolean remainInGb = remain / MB > 1024;
        // The text is kept exactly as formatted, so save can detect an edit by plain string
        // comparison.
        shownRemain = formatVolume(remain, remainInGb);
        shownRemainUnit = remainInGb ? UNIT_GB : UNIT_MB;
        ((EditText) findCachedViewById(ResourceIds.edt_packageRemainSize)).setText(shownRemain);
        ((Spinner) findCachedViewById(ResourceIds.sp_packageRemainUnit)).setSelection(shownRemainUnit);

        // Only reached for a stored package, so the row stays hidden while a new one is being set.
        findCachedViewById(ResourceIds.ln_editRemain).setVisibility(View.VISIBLE);
    }

    private void save() {
        EditText titleView = (EditText) findCachedViewById(ResourceIds.edt_title);
        // Trimmed first, so a title made only of spaces is rejected.
        String title = titleView.getText().toString().trim();
        if (title.isEmpty()) {
            titleView.setError("\u0646\u0627\u0645 \u0628\u0633\u062a\u0647 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
            return;
        }

        EditText sizeView = (EditText) findCachedViewById(ResourceIds.edt_packageSize);
        // readVolume returns -1 for text that is not a number, so this single check rejects both
        // zero and unreadable input.
        long size = readVolume(sizeView, (Spinner) findCachedViewById(ResourceIds.sp_packageUnit));
        if (size <= 0L) {
            sizeView.setError("\u062d\u062c\u0645 \u0628\u0633\u062a\u0647 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
            return;
        }

        // Equal start and end times are rejected too.
        if (endTime <= startTime) {
            Toast.makeText(requireContext(),
                    "\u062a\u0627\u0631\u06cc\u062e \u067e\u0627\u06cc\u0627\u0646 \u0628\u0627\u06cc\u062f \u0628\u0639\u062f \u0627\u0632 \u062a\u0627\u0631\u06cc\u062e \u0634\u0631\u0648\u0639 \u0628\u0627\u0634\u062f",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // A changed remaining volume is read before anything is stored, so a bad value stops the
        // save.
        long remain = -1L;
        EditText remainView = (EditText) findCachedViewById(ResourceIds.edt_packageRemainSize);
        Spinner remainUnit = (Spinner) findCachedViewById(ResourceIds.sp_packageRemainUnit);
        // Edit mode only. Switching the unit without touching the number also counts as a change
        // and is re-read; for example, "2" moved from GB to MB becomes 2,097,152 bytes.
        if (activePackage != null && (!remainView.getText().toString().trim().equals(shownRemain)
                || remainUnit.getSelectedItemPosition() != shownRemainUnit)) {
            remain = readVolume(remainView, remainUnit);
            // The allowed range is 0 to the new size inclusive: with a 2 GB size, 3 GB
            // (3,221,225,472 bytes) is refused.
            if (remain < 0L || remain > size) {
                remainView.setError("\u062d\u062c\u0645 \u0628\u0627\u0642\u06cc\u0645\u0627\u0646\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a");
                return;
            }
        }

        // Insert replaces the row with id 1. Failures are only printed.
        activePackageDao.insert(new ActivePackage(1, startTime, endTime, size, title))
                .subscribeOn(Schedulers.io())
                .subscribe(NoOpCompletion.INSTANCE, CompletionErrorPrinter.INSTANCE);

        // The calculator calls below run right away and do not wait for the insert on the io
        // thread.
        if (activePackage == null) {
            // A new package: counting starts from zero and tracking is switched on.
            internetData.setDataPackage(size);
            appSetting.setShowAlarm(false);
            internetData.setDataCalcState(1);
        } else if (activePackage.getPackageSize() != size) {
            // A new size restarts the count against it.
            internetData.setDataPackage(size);
            appSetting.setShowAlarm(false);
        }
        // -1 means unchanged. This runs after any setDataPackage above, so saving a new size and a
        // new remaining volume together ends with the given remaining volume.
        if (remain >= 0L) {
            internetData.updateRemainDataUsage(remain);
        }

        // The dialog is dismissed without waiting for the insert to finish.
        dismiss();
    }

    /**
     * Bytes for the typed amount in the chosen unit; -1 when it is not a number. Persian digits
     * and the Persian decimal separator are accepted.
     */
    private static long readVolume(EditText input, Spinner unit) {
        // Commas become decimal points too, so "1,5" reads as 1.5 and "1,000" reads as 1.0.
        String text = FormatHelper.toEnglishNumber(input.getText().toString())
                .replace('\u066b', '.').replace(',', '.').trim();
        double amount;
        try {
            // parseDouble also accepts "NaN" and "Infinity", which the next check turns away.
            amount = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1L;
        }
        if (amount < 0 || Double.isNaN(amount) || Double.isInfinite(amount)) {
            return -1L;
        }
        // The cast truncates: 1.5 GB gives 1,610,612,736 bytes, while 0.0000001 MB gives 0, which
        // save then rejects.
        return (long) (amount * (unit.getSelectedItemPosition() == UNIT_MB ? MB : GB));
    }

    /**
     * At most two decimals with '.' as the separator, e.g. 1.5 for 1610612736 bytes in GB.
     */
    private static String formatVolume(long bytes, boolean inGb) {
        // US symbols keep '.' as the separator whatever the device locale, so readVolume can parse
        // what is shown.
        DecimalFormat nf = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
        return nf.format((double) bytes / (double) (inGb ? GB : MB));
    }

    /**
     * Opens a date picker for the start or the end date. The picked day keeps the time of day
     * already set.
     */
    private void pickDate(final boolean start) {
        // Uses the device time zone, matching the zone showDates uses.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start ? startTime : endTime);
        new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                // The framework picker works in the Gregorian calendar with zero-based months, as
                // Calendar does, so its values go in unchanged.
                calendar.set(year, month, dayOfMonth);
                if (start) {
                    // There is no ordering check here; save enforces that the end comes after the
                    // start.
                    startTime = calendar.getTimeInMillis();
                } else {
                    endTime = calendar.getTimeInMillis();
                }
                showDates();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Both dates in the Persian calendar, year/month/day as the details dialog shows them.
     */
    private void showDates() {
        PersianCalendar start = new PersianCalendar();
        // The default zone makes the label show the device's local day.
        start.setTimeZone(TimeZone.getDefault());
        start.setTimeInMillis(startTime);
        ((TextView) findCachedViewById(ResourceIds.txt_startDate)).setText(FormatHelper.format(
                start.getPersianYear() + "/" + (start.getPersianMonth() + 1) + "/" + start.getPersianDay()));

        PersianCalendar end = new PersianCalendar();
        end.setTimeZone(TimeZone.getDefault());
        end.setTimeInMillis(endTime);
        ((TextView) findCachedViewById(ResourceIds.txt_endDate)).setText(FormatHelper.format(
                end.getPersianYear() + "/" + (end.getPersianMonth() + 1) + "/" + end.getPersianDay()));
    }

    /**
     * Finds a view under the fragment's root view, caching the result by id.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View fragmentView = getView();
            // Before onCreateView returns, or after the view is destroyed, there is no view, and
            // nothing is cached.
            if (fragmentView == null) {
                return null;
            }
            view = fragmentView.findViewById(id);
            // A missing id stores null, which the next call treats as a miss and looks up again.
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // Only empties the map; the map is created once and reused.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
