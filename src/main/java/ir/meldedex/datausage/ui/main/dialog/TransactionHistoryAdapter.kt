/*
 * Shows a list of TransactionHistory records in a RecyclerView, with one inflated row per record.
 * Each row's text fields are filled with labelled values. For a record that has a pin, the row
 * also reveals a pin section, and its copy icon puts the pin on the clipboard. The list is set
 * through setItems and is read by getItemCount, onBindViewHolder and the row click handler, which
 * hands the tapped record and view to an optional OnItemClickListener.
 */
package ir.meldedex.datausage.ui.main.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.smm.datausage.R
import ir.meldedex.datausage.ResourceIds
import ir.meldedex.datausage.repository.room.TransactionHistory
import javax.inject.Inject

class TransactionHistoryAdapter @Inject constructor(  val context: Context ) : RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder>() {
    /**
     * Null until setItems is called; getItemCount then reports zero rows, so binding never reads
     * it while null.
     */
    private var items: List<TransactionHistory>? = null
    private var listener: OnItemClickListener? = null
    /**
     * Receives the tapped record and the row view; the adapter passes an element of items, though
     * the parameter is typed nullable.
     */
    interface OnItemClickListener {
        fun onItemClick(item: TransactionHistory?, vg: View?)
    }

    inner class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        fun bind(item: TransactionHistory) {
            itemView.setOnClickListener(this)
            val name = itemView.findViewById<TextView>(ResourceIds.txt_name)
            name.text = item.name
            val data = itemView.findViewById<TextView>(ResourceIds.txt_data)
            data.text = " تاریخ ثبت تراکنش " + item.date
            val refId = itemView.findViewById<TextView>(ResourceIds.txt_refId)
            refId.text = " شماره پیگیری : " + item.refId
            val paymentRefId = itemView.findViewById<TextView>(ResourceIds.txt_paymentRefId)
            paymentRefId.text = " شماره پیگیری پرداخت: " + item.paymentRefId
            val price = itemView.findViewById<TextView>(ResourceIds.txt_price)
            price.text = " مبلغ : " + item.price + " ریال "
            // Visibility is set in both branches because recycled rows keep the state of the
            // record they showed before, so without the GONE branch a record with no pin could
            // show an earlier pin section.
            if (item.pin != null) {
                val ln_pinCharge = itemView.findViewById<LinearLayout>(ResourceIds.ln_pinCharge)
                ln_pinCharge.visibility = View.VISIBLE
                itemView.findViewById<TextView>(ResourceIds.txt_pin).text = item.pin
                itemView.findViewById<TextView>(ResourceIds.txt_serial).text =
                        " شماره سریال : " + item.seria
                // The lambda captures this bind's item, so the icon copies the pin of the record
                // currently bound and is replaced on each rebind.
                itemView.findViewById<ImageView>(ResourceIds.img_copy).setOnClickListener {
                    val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("پین", item.pin)
                    manager.setPrimaryClip(clipData)
                }
            } else {
                val ln_pinCharge = itemView.findViewById<LinearLayout>(ResourceIds.ln_pinCharge)
                ln_pinCharge.visibility = View.GONE
            }
        }

        override fun onClick(v: View) {
            if (listener != null) {
                // The record is looked up by the holder's current adapter position at click time
                // rather than captured at bind time.
                listener!!.onItemClick(items!![adapterPosition], v)
            }
        }

    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        holder.bind(items!![position])
    }

    fun setItems(items: List<TransactionHistory>?) {
        this.items = items
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        // The parent is passed so the row's layout params apply, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.tramsaction_history_item_layout, parent, false)
        return TransactionViewHolder(view)
    }

}
