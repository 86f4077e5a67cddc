/*
 * Fills a RecyclerView list of internet package rows from InternetPackage records and passes row
 * taps to a listener. The adapter keeps the items and listener in public mutable fields, and the
 * inner view holder reads both through the outer instance, so a reassigned list or listener is
 * used on the next bind or click. Each row's package name is split on separators into a title, a
 * value and optional size, type and time-of-day parts. When the name cannot be split, the row
 * falls back to showing the raw name.
 */
package ir.meldedex.datausage.ui.main.view_pager

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.smm.datausage.R
import ir.meldedex.datausage.model.FormatHelper
import ir.meldedex.datausage.repository.room.InternetPackage
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

class PackageAdapter @Inject constructor() : RecyclerView.Adapter<PackageAdapter.PriceViewHolder>() {

    var items: List<InternetPackage>? = null
    var listener: ItemClickListener? = null

    inner class PriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        fun bind(item: InternetPackage) {
            itemView.setOnClickListener(this)
            // The operator code picks the icon background and tint; codes other than 5, 6 and 7
            // leave the icon as it was.
            if (item.operator == 7)
            {
                itemView.findViewById<ImageView>(R.id.img_charge_icon).setBackgroundResource(R.drawable.circular_rightel)
                itemView.findViewById<ImageView>(R.id.img_charge_icon).setColorFilter(Color.parseColor("#ffffff"))
            }
            else if (item.operator == 6)
            {
                itemView.findViewById<ImageView>(R.id.img_charge_icon).setBackgroundResource(R.drawable.circular_mci)
                itemView.findViewById<ImageView>(R.id.img_charge_icon).setColorFilter(Color.parseColor("#485053"))
            }
            else if (item.operator == 5)
            {
                itemView.findViewById<ImageView>(R.id.img_charge_icon).setBackgroundResource(R.drawable.circular_irancel)
                itemView.findViewById<ImageView>(R.id.img_charge_icon).setColorFilter(Color.parseColor("#ff9487"))
            }

            // Example: "A-B(C)" becomes "A&B&C" and splits into A, B and C, so A goes to txt_name,
            // B to txt_value, and parts from index 2 on are scanned. A name with no separator
            // yields one part, so reading index 1 throws and the catch below shows the raw name
            // with the other fields blank.
            try
            {
                // Normalise separators and Arabic letters to Persian ones, then split into parts
                val arr_split = item.name.replace("-", "&")
                    .replace("(", "&")
                    .replace("+", "&")
                    .replace(")", "")
                    .replace("\u0643", "\u06a9")
                    .replace("\u064a", "\u06cc")
                    .split("&")

                itemView.findViewById<TextView>(R.id.txt_name).text = arr_split[0].trim()
                itemView.findViewById<TextView>(R.id.txt_value).text = arr_split[1].trim()

                var new_name = arr_split[1].trim()
                var extra = ""
                var txt_type = ""

                // Each later part is tested against the size, type and time keyword sets
                // independently; for size and type, the last matching part wins.
                for (i in 2 until arr_split.size)
                {
                    if (arr_split[i].contains("مگابایت", ignoreCase = true) || arr_split[i].contains("گیگابایت", ignoreCase = true))
                    {
                        extra = arr_split[i].trim()
                    }
                    if (arr_split[i].contains("دائمی") || arr_split[i].contains("اعتباری") ||  arr_split[i].contains("دیتا"))
                    {
                        txt_type = arr_split[i].trim()
                    }

                    // A time-of-day part joins the value while no size part has been seen yet, and
                    // joins the size text after one has, so where it appears depends on part
                    // order.
                    if(arr_split[i].contains("شب") || arr_split[i].contains("صبح"))
                    {
                        if(extra == "")
                            new_name += " " + arr_split[i].trim()
                        else
                            extra += " " + arr_split[i].trim()
                    }
                }

                // A missing size shows a dash and a missing type shows a fixed default word, so on
                // this path neither field is left blank.
                if(extra != "")
                    itemView.findViewById<TextView>(R.id.txt_extra).text = extra
                else
                    itemView.findViewById<TextView>(R.id.txt_extra).text = "-"

                if(txt_type != "")
                    itemView.findViewById<TextView>(R.id.txt_type).text = txt_type
                else
                    itemView.findViewById<TextView>(R.id.txt_type).text = "همه"

                // Replaces the value set earlier with the text that may now carry time-of-day
                // parts.
                itemView.findViewById<TextView>(R.id.txt_value).text = new_name
            }
            catch (ex: Exception)
            {
                itemView.findViewById<TextView>(R.id.txt_name).text = item.name
                itemView.findViewById<TextView>(R.id.txt_value).text = ""
                itemView.findViewById<TextView>(R.id.txt_type).text = ""
                itemView.findViewById<TextView>(R.id.txt_extra).text = ""
            }

            // Runs after both branches: the price is truncated to Int, grouped with US separators,
            // passed through FormatHelper.formatNumber and given a currency suffix.
            itemView.findViewById<TextView>(R.id.txt_price).text = FormatHelper.formatNumber(NumberFormat.getNumberInstance(Locale.US).format(item.price.toInt())) + " " + "تومان "
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            // adapterPosition is RecyclerView.NO_POSITION (negative) when the holder no longer
            // maps to an item, for example during removal, so the tap is ignored.
            if (position < 0) return
            listener?.onItemClick(items!![position], v)
        }
    }

    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        holder.bind(items!![position])
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return if (items == null) 0 else items!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        return PriceViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.package_price_item,
                parent,
                false
            )
        )
    }


    interface ItemClickListener {
        fun onItemClick(item: InternetPackage, view: View)
    }
}
