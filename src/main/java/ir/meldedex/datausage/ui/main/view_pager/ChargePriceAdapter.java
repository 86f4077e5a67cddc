/*
 * Shows a list of charge prices in a RecyclerView, one inflated charge_price_item row per item,
 * and reports row taps to an optional listener. onCreateViewHolder inflates a row, and
 * onBindViewHolder hands the item at that position to the holder's bind, which styles the row by
 * operator code and writes the formatted price. The holder is an inner class, so its click handler
 * reads the adapter's current listener and list at tap time rather than values captured when the
 * row was bound.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smm.datausage.R;

import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.model.FormatHelper;
import ir.meldedex.datausage.repository.model.ChargePrice;

import java.util.List;

public final class ChargePriceAdapter extends RecyclerView.Adapter<ChargePriceAdapter.ChargePriceViewHolder> {


  /**
   * The list passed to the constructor, stored as given; RecyclerView shows changes to it only
   * after the adapter is notified of them.
   */
  private final List<ChargePrice> items;

  public interface ChargePriceClickListener {
    void onChargePriceClick(ChargePrice item, View v);
  }

  /**
   * Null until setListener is called, and taps are ignored while it is null; it can be replaced at
   * any time because onClick reads it afresh on each tap.
   */
  private ChargePriceClickListener listener;


  public final void setListener(ChargePriceClickListener listener) {
    this.listener = listener;
  }

  public ChargePriceAdapter(List<ChargePrice> items) {
    super();
    this.items = items;
  }

  @Override
  public void onBindViewHolder(ChargePriceViewHolder holder, int position) {
    holder.bind(items.get(position));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public ChargePriceViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
    // attachToRoot is false because RecyclerView adds the row itself; the parent is still passed
    // so the row's layout params are resolved against it.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.charge_price_item, parent, false);
    return new ChargePriceViewHolder(view);
  }

  public final ChargePriceClickListener getListener() {
    return listener;
  }


  /**
   * Non-static so that onClick can reach the enclosing adapter's listener and items.
   */
  public final class ChargePriceViewHolder extends RecyclerView.ViewHolder implements
      View.OnClickListener {

    public ChargePriceViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * Operator codes 6, 5 and 7 each set the icon background and tint, the buy button background
     * and a fixed title; then every item's price is written through FormatHelper.formatPrice with
     * a fixed suffix.
     */
    public final void bind(ChargePrice item) {
      // Setting the listener on every bind is harmless, since the holder itself is the listener
      // each time.
      itemView.setOnClickListener(this);
      // operator codes: 6 = MCI, 5 = Irancell, 7 = Rightel
      if (item.getOperator() == 6) {
        ((ImageView) itemView.findViewById(ResourceIds.img_charge_icon))
            .setBackgroundResource(R.drawable.circular_mci);
        ((ImageView) itemView.findViewById(ResourceIds.img_charge_icon))
            .setColorFilter(Color.parseColor("#485053"));
        ((TextView) itemView.findViewById(ResourceIds.txt_buy))
            .setBackgroundResource(R.drawable.rectangle_rounde_mci);
        ((TextView) itemView.findViewById(ResourceIds.txt_title)).setText("\u0634\u0627\u0631\u0698 \u0647\u0645\u0631\u0627\u0647 \u0627\u0648\u0644");
      } else if (item.getOperator() == 5) {
        ((ImageView) itemView.findViewById(ResourceIds.img_charge_icon))
            .setBackgroundResource(R.drawable.circular_irancel);
        ((ImageView) itemView.findViewById(ResourceIds.img_charge_icon))
            .setColorFilter(Color.parseColor("#ff9487"));
        ((TextView) itemView.findViewById(ResourceIds.txt_buy))
            .setBackgroundResource(R.drawable.rectangle_rounde);
        ((TextView) itemView.findViewById(ResourceIds.txt_title)).setText("\u0634\u0627\u0631\u0698 \u0627\u06cc\u0631\u0627\u0646\u0633\u0644");
      }
      else if (item.getOperator() == 7) {
        ((ImageView) itemView.findViewById(ResourceIds.img_charge_icon))
                .setBackgroundResource(R.drawable.circular_rightel);
        ((ImageView) itemView.findViewById(ResourceIds.img_charge_icon))
                .setColorFilter(Color.parseColor("#ffffff"));
        ((TextView) itemView.findViewById(ResourceIds.txt_buy))
                .setBackgroundResource(R.drawable.rectangle_rounde_rightel);
        ((TextView) itemView.findViewById(ResourceIds.txt_title)).setText("\u0634\u0627\u0631\u0698 \u0631\u0627\u06cc\u062a\u0644");
      }
      ((TextView) itemView.findViewById(ResourceIds.txt_price))
          .setText(FormatHelper.formatPrice(item.getPrice()) + " \u062a ");

    }

    @Override
    public void onClick(View v) {
      // Read through the getter at tap time, so a listener set after the row was bound still
      // receives the click.
      ChargePriceClickListener listener = ChargePriceAdapter.this.getListener();
      // getAdapterPosition returns NO_POSITION when the holder's item has been removed or the
      // adapter has pending changes; skipping that case keeps items.get from being called with -1.
      if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
        // The item is looked up by the current position instead of being kept from bind, so a row
        // that has moved reports the item it now shows.
        listener
            .onChargePriceClick(ChargePriceAdapter.this.items.get(getAdapterPosition()), v);
      }
    }
  }
}
