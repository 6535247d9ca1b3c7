/*
 * Shows a list of products as card rows in a RecyclerView and lets the user reorder them by
 * dragging. Binding loads each photo from a URL with Picasso, or from the Base64 field with Glide,
 * and stripes the row backgrounds by position. Touching a row's drag handle passes its holder to
 * the drag-start listener; the drag then calls onItemMove, which swaps entries in the shared list
 * and forwards the move to an optional callback. Clicks on the delete icon go to the click
 * listener's onItemRemove, and clicks anywhere else on the row go to its onItemClick.
 */
package br.com.melmera.orcamento.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.helpers.util.AlertUtil;
import br.com.melmera.orcamento.helpers.util.CustomOnItemMove;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperAdapter;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.helpers.util.OnStartDragListener;
import br.com.melmera.orcamento.helpers.util.Util;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class RecyclerViewMainProductAdapter extends RecyclerView.Adapter<RecyclerViewMainProductAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Held by reference, so swaps and inserts change the caller's own list; add(List) replaces it;
     * when null, getItemCount reports zero rows.
     */
    private List<Product> items;
    private Context mContext;
    /**
     * Optional; told of each swap only after the list and the display have already changed.
     */
    private CustomOnItemMove mCustomOnItemMove;
    /**
     * Optional delegate notified after a row's own highlight is set or cleared during a drag.
     */
    private ItemTouchHelperViewHolder mItemTouchHelperViewHolder;
    private boolean showPrice = false;

    private OnStartDragListener mDragStartListener;

    public RecyclerViewMainProductAdapter(Context context, List<Product> items, OnStartDragListener dragListener) {
        this.items = items;
        this.mContext = context;
        this.mDragStartListener = dragListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_card_product, null);
        ItemViewHolder viewHolder = new ItemViewHolder(v1);
        return viewHolder;
    }

    /**
     * onItemRemove fires only for the delete icon; every other click on the row fires onItemClick.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemRemove(View view, int position);
    }

    OnItemClickListener mItemClickListener;

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swap then notify, so the data and the displayed order agree before the callback runs;
        // for example, a move from 2 to 3 exchanges items 2 and 3. It returns true in every case.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (mCustomOnItemMove != null)
            mCustomOnItemMove.onMove(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Inner class rather than static, so it can read the adapter's context, click listener and
     * drag delegate.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {
        View mView;
        private ImageView imageButtonDelete;
        private ImageView imageViewDragDrop;
        private TextView textViewNome;
        private TextView textViewQuantity;
        private TextView textViewCodigoBarras;
        private ImageView imageViewFoto;

        public ItemViewHolder(View v) {
            super(v);
            this.mView = v;
            imageButtonDelete = v.findViewById(R.id.imageButtonDelete);
            imageViewDragDrop = v.findViewById(R.id.imageViewDragDrop);
            textViewNome = v.findViewById(R.id.textViewName);
            textViewQuantity = v.findViewById(R.id.textViewQuantity);
            textViewCodigoBarras = v.findViewById(R.id.textViewBarcode);
            imageViewFoto = v.findViewById(R.id.imageViewFoto);

            // The row and the delete icon share this holder's onClick, which tells them apart by
            // comparing view identity.
            v.setOnClickListener(this);
            imageButtonDelete.setOnClickListener(this);

            // The dialog gets the live image view and the current name text, so it shows whatever
            // photo has loaded so far.
            this.imageViewFoto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlertUtil.showDialog(mContext, imageViewFoto, textViewNome.getText().toString());
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                if (v == imageButtonDelete) {
                    // The position is read at click time, so it reflects any drags made since the
                    // row was bound.
                    mItemClickListener.onItemRemove(v, this.getPosition());
                } else {
                    mItemClickListener.onItemClick(v, this.getPosition());
                }
            }
        }

        @Override
        public void onItemSelected() {
            // Gray highlight while the row is being dragged; the delegate is notified after the
            // row's own change.
            itemView.setBackgroundColor(Color.LTGRAY);
            if (mItemTouchHelperViewHolder != null)
                mItemTouchHelperViewHolder.onItemSelected();
        }

        @Override
        public void onItemClear() {
            // Restores the stripe color of the row's current position.
            itemView.setBackgroundColor(ContextCompat.getColor(mContext,
                    getAdapterPosition() % 2 == 0 ? R.color.white : R.color.f2f2f2));
            if (mItemTouchHelperViewHolder != null)
                mItemTouchHelperViewHolder.onItemClear();
        }
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Returns Object, so callers must cast to Product.
     */
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Replaces the whole list and redraws every row, rather than inserting into the current list.
     */
    public void add(List<Product> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Inserts in place and shifts later rows down; the position must lie between 0 and the current
     * size.
     */
    public void add(int position, Product category) {
        items.add(position, category);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        try {
            Product product = this.items.get(position);

            if (product != null) {
                // A recycled view may still have a load pending from its earlier product, so both
                // loaders are cancelled before a new image is chosen.
                Picasso.get().cancelRequest(holder.imageViewFoto);
                Glide.with(mContext).clear(holder.imageViewFoto);
                // A URL photo wins; the Base64 one is used only when there is no URL, and the logo
                // when neither exists.
                if (!Util.isNullOrEmpty(product.getFoto())) {
                    Picasso.get()
                            .load(product.getFoto())
                            .placeholder(R.drawable.ic_logo)
                            .error(R.drawable.ic_logo)
                            .into(holder.imageViewFoto);
                } else if (!Util.isNullOrEmpty(product.getFotoBase64())) {
                    Glide.with(mContext)
                            .load(product.getFotoBase64())
                            .placeholder(R.drawable.ic_logo)
                            .into(holder.imageViewFoto);
                } else {
                    holder.imageViewFoto.setImageResource(R.drawable.ic_logo);
                }

                // A missing name reaches checkUnknown as an empty string, never as null.
                String productName = "";
                if (!Util.isNullOrEmpty(product.getNome()))
                    productName += product.getNome();

                holder.textViewNome.setText(Util.checkUnknown(mContext, productName));
                // The quantity is prefixed with "x", so 3 displays as "x3".
                holder.textViewQuantity.setText("x" + product.getQuantidade());
                holder.textViewCodigoBarras.setText(product.getCodigoBarra());

                // Even positions are white and odd ones use the alternate color, so rows 0, 1, 2
                // alternate white, other, white.
                if (position % 2 == 0)
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                else
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.f2f2f2));

                // Set again on each bind so the listener holds the holder now showing this row; a
                // drag starts on finger down, and returning false leaves the event unconsumed.
                holder.imageViewDragDrop.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (MotionEventCompat.getActionMasked(event) ==
                                MotionEvent.ACTION_DOWN) {
                            mDragStartListener.onStartDrag(holder);
                        }
                        return false;
                    }
                });
            }
        } catch (Exception ex) {
            // Any binding error is only printed, leaving the row with whatever it showed before.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }

    public void setOnItemMove(CustomOnItemMove customOnItemMove) {
        this.mCustomOnItemMove = customOnItemMove;
    }

    public void setItemTouchHelperViewHolder(ItemTouchHelperViewHolder itemTouchHelperViewHolder) {
        this.mItemTouchHelperViewHolder = itemTouchHelperViewHolder;
    }
}
