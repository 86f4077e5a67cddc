/*
 * Binds a list of usage history records to RecyclerView rows. Each row shows the record's size in
 * MB or GB and its start and end times as Persian short date-times. The list is supplied through
 * setItems and kept by reference, and clicks go to an optional listener along with the record at
 * the clicked position.
 */
package ir.meldedex.datausage.ui.main.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.smm.datausage.R;

import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.repository.room.UsageHistory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

public final class UsageHistoryAdapter extends RecyclerView.Adapter<UsageHistoryAdapter.UsageHistoryViewHolder> {

    private OnItemClickListener listener;

    private List<UsageHistory> items;

    @Inject
    public UsageHistoryAdapter(Context context) {
        super();
    }

    @Override
    public void onBindViewHolder(UsageHistoryViewHolder holder, int position) {
        UsageHistory item = items.get(position);
        holder.bind(item);
    }

    /**
     * Stores the given list as is and makes no notify call, so callers must notify the adapter
     * themselves.
     */
    public final void setItems(List<UsageHistory> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items != null ? items.size() : 0;
    }

    @Override
    public UsageHistoryViewHolder onCreateViewHolder(ViewGroup v, int i) {
        View view = LayoutInflater.from(v.getContext())
                .inflate(R.layout.usage_history_item_layout, v, false);
        return new UsageHistoryViewHolder(view);
    }

    public final List<UsageHistory> getItems() {
        return items;
    }

    public final OnItemClickListener getListener() {
        return listener;
    }

    public interface OnItemClickListener {

        void onItemClick(UsageHistory item, View v);
    }

    public final class UsageHistoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public UsageHistoryViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * On each bind the holder sets itself as the row's click listener, replacing any earlier
         * one.
         */
        public final void bind(UsageHistory item) {
            itemView.setOnClickListener(this);

            DecimalFormat nf = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            long usageType = item.getPackageSize() / 1024 / 1024;
            String size;

            // Here the trailing zeros stay. 1610612736 bytes is 1536 MiB, above 1024, so it shows
            // 1.50GB; 524288000 bytes is 500 MiB, so it shows 500.00MB.
            if (usageType > 1024) {
                size = nf.format((double) item.getPackageSize() / (double) (1024 * 1024 * 1024)) + "GB";
            } else {
                size = nf.format((double) item.getPackageSize() / (double) (1024 * 1024)) + "MB";
            }

            ((TextView) itemView.findViewById(ResourceIds.txt_size)).setText(size);

            PersianCalendar persianCalendar =
                    new PersianCalendar();
            persianCalendar.setTimeInMillis(item.getStartTime().getTime());
            // The default time zone is set on the same calendar that is then reused for the end
            // time. Every space in the formatted text becomes a line break.
            persianCalendar.setTimeZone(TimeZone.getDefault());
            ((TextView) itemView.findViewById(ResourceIds.txt_from))
                    .setText(persianCalendar.getPersianShortDateTime().replace(" ", "\n"));
            persianCalendar.setTimeInMillis(item.getEndTime().getTime());

            ((TextView) itemView.findViewById(ResourceIds.txt_to))
                    .setText(persianCalendar.getPersianShortDateTime().replace(" ", "\n"));
        }

        @Override
        public void onClick(View v) {
            OnItemClickListener listener = getListener();
            if (listener != null) {
                // The item is looked up by the holder's current adapter position in the list last
                // passed to setItems.
                listener.onItemClick(getItems().get(getAdapterPosition()), v);
            }
        }

    }

}
