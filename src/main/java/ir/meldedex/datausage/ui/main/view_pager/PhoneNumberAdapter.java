/*
 * Shows stored phone numbers in a RecyclerView, one formatted number and a delete icon per row.
 * The list comes from outside through setItems or the public field. getItemCount reads it
 * directly, so it must be set before the adapter is attached. Tapping the icon deletes that row's
 * number through the DAO on an IO-thread subscription. Tapping the number passes the item at the
 * holder's current position to the registered listener. The adapter never changes the list itself,
 * so a new list must be supplied for a deleted number to disappear.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smm.datausage.R;

import io.reactivex.schedulers.Schedulers;

import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.model.FormatHelper;
import ir.meldedex.datausage.repository.room.DefaultNumberDao;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;

import java.util.List;

import javax.inject.Inject;

public final class PhoneNumberAdapter extends RecyclerView.Adapter<PhoneNumberAdapter.PhoneNumberViewHolder> {
    /**
     * Stays null until assigned, and both getItemCount and onBindViewHolder dereference it without
     * a check.
     */
    public List<PhoneNumber> items;
    private final PhoneNumberDao phoneNumberDao;

    /**
     * Holds one row view; its listeners are attached in bind rather than in the constructor.
     */
    public final class PhoneNumberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener    {
        public PhoneNumberViewHolder( View itemView) {
            super(itemView);

        }

        /**
         * Runs again each time the row is rebound, replacing both listeners. The delete listener
         * captures this exact item. The number listener resolves the item only when clicked.
         */
        public final void bind(final PhoneNumber item) {

            View itemView = this.itemView;
            TextView textView = (TextView)itemView.findViewById(ResourceIds.phoneNumber);

            textView.setText(FormatHelper.formatPhoneNumber(item.getPhoneNumber()));
            View itemView2 = this.itemView;
            ImageView imageView = (ImageView)itemView2.findViewById(ResourceIds.img_delete);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Deletion runs on the IO scheduler. The Integer result is ignored and errors
                    // are only printed, so the UI thread neither waits nor reacts.
                    phoneNumberDao.delete(item).subscribeOn(Schedulers.io()).subscribe(EmptyIntegerConsumer.INSTANCE, ErrorPrintConsumer.INSTANCE);
                }
            });
            View itemView3 = this.itemView;

            TextView textView2 = (TextView)itemView3.findViewById(ResourceIds.phoneNumber);

            textView2.setOnClickListener(new View.OnClickListener() {
                @Override

                public final void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Looks up the row by its current adapter position, not the item captured
                        // in bind; a row being removed has none.
                        listener.onItemClick(items.get(getAdapterPosition()), v);
                    }
                }
            });
        }

        @Override
        public void onClick( View v) {

            OnItemClickListener clickListener = listener;

            if(clickListener != null && this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(items.get(this.getAdapterPosition()), v);
            }
        }
    }

    /**
     * Optional; each click path checks it for null before calling it.
     */
    private OnItemClickListener listener;

    public final void setOnItemClickListener( OnItemClickListener listener) {
        this.listener = listener;
    }


    @Inject
    public PhoneNumberAdapter( PhoneNumberDao phoneNumberDao, DefaultNumberDao defaultNumberDao) {
        super();

        this.phoneNumberDao = phoneNumberDao;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public ir.meldedex.datausage.ui.main.view_pager.PhoneNumberAdapter.PhoneNumberViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because the RecyclerView attaches row views itself.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_phone_number_item, parent, false);
        return new PhoneNumberViewHolder(item);
    }

    public final List<PhoneNumber> getItems() {
        return this.items;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return this.listener;
    }

    public final PhoneNumberDao getPhoneNumberDao() {
        return this.phoneNumberDao;
    }

    @Override
    public void onBindViewHolder( PhoneNumberViewHolder holder, int position) {
        List<PhoneNumber> items = this.items;
        // Position is the index into the current list, so the list must not shrink between a size
        // report and this call.
        holder.bind(items.get(position));
    }

    public final void setItems( List<PhoneNumber> items) {
        this.items = items;
    }


    public interface OnItemClickListener {
        void onItemClick( PhoneNumber item, View view);
    }

}
