/*
 * Binds a list of Stock entries to RecyclerView rows, each showing a type label and icon with date
 * and time, the product name, barcode and quantity on alternating backgrounds. The adapter is also
 * the ItemTouchHelperAdapter. A drag swaps two entries in the backing list, notifies the
 * RecyclerView, then passes both positions to an optional CustomOnItemMove. Row taps go from each
 * ItemViewHolder to an optional OnItemClickListener, and highlight changes are passed on to an
 * optional ItemTouchHelperViewHolder. The list is kept by reference, so swaps and inserts made
 * here also change the caller's list.
 */
package br.com.melmera.orcamento.ui.product;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Stock;
import br.com.melmera.orcamento.helpers.util.CustomOnItemMove;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperAdapter;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.helpers.util.Util;

import java.util.Collections;
import java.util.List;

/**
 * Class responsible to control the RecyclerView.
 */
public class RecyclerViewStockAdapter extends RecyclerView.Adapter<RecyclerViewStockAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Backing list, shared with whoever passed it in; when null, getItemCount reports zero rows.
     */
    private List<Stock> items;
    //Using customer listeners.
    OnItemClickListener mItemClickListener;
    /**
     * Optional listener called after this adapter's own highlight change in onItemSelected and
     * onItemClear; when null, only the row background changes.
     */
    private ItemTouchHelperViewHolder mItemTouchHelperViewHolder;
    /**
     * Optional observer of drag moves, called after the list swap and the move notification; when
     * null it is skipped.
     */
    private CustomOnItemMove mCustomOnItemMove;
    /**
     * Context used during binding to load label strings and row colors.
     */
    private Context mContext;

    //Constructor
    public RecyclerViewStockAdapter(Context pContext, List<Stock> items) {
        this.items = items;
        this.mContext = pContext;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_stock, null);
        return new ItemViewHolder(itemView);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping rather than removing and reinserting leaves every other index alone; for
        // example, moving 1 to 2 exchanges only those two entries.
        Collections.swap(items, fromPosition, toPosition);
        // Notifying after the swap means the RecyclerView animates against the list already in its
        // new order.
        notifyItemMoved(fromPosition, toPosition);
        if (mCustomOnItemMove != null) {
            // The observer runs after the data has changed, so it sees the reordered list.
            mCustomOnItemMove.onMove(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onItemDismiss(int position) {


    }


    //OnClick
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemRemove(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    /**
     * Returns the entry at that index; an index outside 0 to size-1 makes List.get throw.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the list reference instead of appending, then redraws every row; passing null
     * leaves the adapter with zero rows.
     */
    public void add(List<Stock> Stocks) {
        this.items = Stocks;
        notifyDataSetChanged();
    }

    /**
     * Inserts into the current list, so entries at pPosition and beyond move down by one; the list
     * must accept add and pPosition must be between 0 and size.
     */
    public void add(int pPosition, Stock item) {
        this.items.add(pPosition, item);
        notifyItemInserted(pPosition);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, and the recycled holder keeps
        // whatever it showed before.
        try {
            Stock item = items.get(position);
            if (item != null) {

                // Starts empty, so a missing product name reaches Util.checkUnknown as an empty
                // string.
                String nomeConstrato = "";
                if (!Util.isNullOrEmpty(item.getProductName())) {
                    nomeConstrato += item.getProductName();
                }

                String status = "";
                // A type outside these three cases leaves the label empty and keeps the icon from
                // the holder's previous binding; a null type throws and is caught below.
                switch (item.getStockType()) {
                    case BALANCE:
                        status = mContext.getString(R.string.label_stock_balance);
                        holder.imageViewStatus.setImageResource(R.drawable.ic_stock);
                        break;
                    case STOCKIN:
                        status = mContext.getString(R.string.label_stock_in);
                        holder.imageViewStatus.setImageResource(R.drawable.ic_stockin);
                        break;
                    case STOCKOUT:
                        status = mContext.getString(R.string.label_stock_out);
                        holder.imageViewStatus.setImageResource(R.drawable.ic_stockout);
                        break;
                }
                // Concatenating with an empty string turns date and time into text even when they
                // are null, which gives the text "null".
                String date = Util.formatDateFirebase("" + item.getDate());
                String time = Util.formatTimeFirebase("" + item.getTime());
                // The label takes the first line and date plus time the second, separated by one
                // space.
                status += "\n" + date + " " + time;

                //Stock type with date and time
                holder.textViewStatus.setText(status);
                //Product name
                holder.textViewNome.setText(Util.checkUnknown(mContext, nomeConstrato));
                //Product barcode
                holder.textViewCodigoBarras.setText(item.getProductBarcode());

                //Quantity
                holder.textViewQuantity.setText("" + item.getQuantity());

                // Even positions get the f2f2f2 color resource and odd ones white, so rows 0, 2
                // and 4 share one shade.
                if (position % 2 == 0) {
                    // Set the background color for alternate row/item
                    holder.mView.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.f2f2f2));
                } else {
                    // Set the background color for alternate row/item
                    holder.mView.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.white));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (items != null ? items.size() : 0);
    }


    /**
     * A ViewHolder class.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {
        /**
         * Root row view, used both to register the click and to set the alternating background.
         */
        View mView;
        private TextView textViewStatus;
        private TextView textViewNome;
        private TextView textViewQuantity;
        private TextView textViewCodigoBarras;
        private ImageView imageViewStatus;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            textViewStatus = (TextView) mView.findViewById(R.id.textViewStatus);
            textViewNome = (TextView) mView.findViewById(R.id.textViewName);
            textViewQuantity = (TextView) mView.findViewById(R.id.textViewQuantity);
            textViewCodigoBarras = (TextView) mView.findViewById(R.id.textViewBarcode);
            imageViewStatus = (ImageView) mView.findViewById(R.id.imageViewStatus);
            // The whole row is the click target, not a single child view.
            mView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // The position is read at click time, so it reflects drags made since the row was
                // bound.
                mItemClickListener.onItemClick(view, getPosition());
            }
        }

        @Override
        public void onItemSelected() {
            // Light gray marks the row while it is selected for dragging.
            itemView.setBackgroundColor(Color.LTGRAY);
            if (mItemTouchHelperViewHolder != null)
                mItemTouchHelperViewHolder.onItemSelected();
        }

        @Override
        public void onItemClear() {
            // Color value 0 is transparent, so the row has no background color until
            // onBindViewHolder sets it again.
            itemView.setBackgroundColor(0);
            if (mItemTouchHelperViewHolder != null)
                mItemTouchHelperViewHolder.onItemClear();
        }
    }

    public void setOnItemMove(CustomOnItemMove pCustomOnItemMove) {
        this.mCustomOnItemMove = pCustomOnItemMove;
    }

    public void setItemTouchHelperViewHolder(ItemTouchHelperViewHolder pItemTouchHelperViewHolder) {
        this.mItemTouchHelperViewHolder = pItemTouchHelperViewHolder;
    }

}
