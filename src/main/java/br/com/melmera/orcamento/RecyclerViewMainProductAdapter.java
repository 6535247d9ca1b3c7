/*
 * Shows a list of Product items as card rows and lets the user reorder them by dragging. Each row
 * shows a photo, name, quantity and barcode, with alternating background colours by position. The
 * photo comes from a URL through Picasso, from base64 data through Glide, or falls back to the
 * logo. Pressing a row's drag handle asks OnStartDragListener to start a drag, and onItemMove,
 * from the ItemTouchHelperAdapter contract, swaps the list entries and tells CustomOnItemMove. Row
 * taps go to OnItemClickListener, split between removal and plain clicks.
 */
package br.com.melmera.orcamento;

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

import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.util.AlertUtil;
import br.com.melmera.orcamento.util.CustomOnItemMove;
import br.com.melmera.orcamento.util.ItemTouchHelperAdapter;
import br.com.melmera.orcamento.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.util.OnStartDragListener;
import br.com.melmera.orcamento.util.Util;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class RecyclerViewMainProductAdapter extends RecyclerView.Adapter<RecyclerViewMainProductAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    private CustomOnItemMove mCustomOnItemMove;
    /**
     * The constructor keeps the caller's list object, so onItemMove and add(int, Product) change
     * that same list; add(List) swaps in a new reference.
     */
    private List<Product> items;

    /**
     * Optional delegate; every holder forwards its onItemSelected and onItemClear calls to it
     * after changing its own background.
     */
    private ItemTouchHelperViewHolder mItemTouchHelperViewHolder;
    private Context mContext;
    private boolean showPrice = false;
    private OnStartDragListener mDragStartListener;

    public RecyclerViewMainProductAdapter(Context context, List<Product> items, OnStartDragListener dragLlistener) {
        this.items = items;
        this.mContext = context;
        this.mDragStartListener = dragLlistener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_card_product, null);
        ItemViewHolder rcv = new ItemViewHolder(view);
        return rcv;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Exchanges just the two entries: for [A, B, C], onItemMove(0, 1) gives [B, A, C].
        Collections.swap(items, fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);

        // The listener is told after the list and the view are updated, so it sees the new order.
        if (mCustomOnItemMove != null)
            mCustomOnItemMove.onMove(fromPosition, toPosition);

        // Returning true reports the move as accepted.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Returns Object, so callers cast to Product; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int location) {
        return items.get(location);
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    public void add(List<Product> listItem) {
        this.items = listItem;
        notifyDataSetChanged();
    }

    /**
     * The position must lie between 0 and the current size inclusive, or List.add throws.
     */
    public void add(int position, Product item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        try {
            final Product item = items.get(position);

            if (item != null) {

                // Both loaders are cancelled before a source is chosen, so an earlier request for
                // a recycled holder cannot draw another product's photo over this one.
                Picasso.get().cancelRequest(holder.imageViewFoto);
                Glide.with(mContext).clear(holder.imageViewFoto);
                // Priority order: URL photo, then base64 photo, then the logo; a product with both
                // uses only the URL.
                if (!Util.isNullOrEmpty(item.getFoto())) {
                    Picasso.get()
                            .load(item.getFoto())
                            .placeholder(R.drawable.ic_logo)
                            .error(R.drawable.ic_logo)
                            .into(holder.imageViewFoto);

                } else if (!Util.isNullOrEmpty(item.getFotoBase64())) {
                    Glide.with(mContext).load(item.getFotoBase64())
                            .placeholder(R.drawable.ic_logo)
                            .into(holder.imageViewFoto);

                } else {
                    holder.imageViewFoto.setImageResource(R.drawable.ic_logo);
                }

                // Stays an empty string when the name is null or empty, and Util.checkUnknown then
                // decides what text is shown.
                String s_name = "";
                if (!Util.isNullOrEmpty(item.getNome())) {
                    s_name += item.getNome();
                }


                holder.textViewNome.setText(Util.checkUnknown(mContext, s_name));
                // A quantity of 3 is shown as "x3".
                holder.textViewQuantity.setText("x" + item.getQuantidade());
                holder.textViewCodigoBarras.setText(item.getCodigoBarra());

                // Even positions get white and odd ones f2f2f2, so row 0 is white and row 1 is
                // grey.
                if (position % 2 == 0) {
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.f2f2f2));
                }

                // The listener is set again on every bind. ACTION_DOWN on the handle starts the
                // drag at once, with no long press, and returning false leaves the touch
                // unconsumed.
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
        } catch (Exception e) {
            // A failure while binding is printed, and the row keeps whatever had been set before
            // the exception.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return items != null ? items.size() : 0;
    }

    public void setOnItemMove(CustomOnItemMove customOnItemMove) {
        this.mCustomOnItemMove = customOnItemMove;
    }

    public void setItemTouchHelperViewHolder(ItemTouchHelperViewHolder onItemTouch) {
        this.mItemTouchHelperViewHolder = onItemTouch;
    }

    public interface OnItemClickListener {
        void onItemClick(View caller, int position);

        void onItemRemove(View caller, int position);
    }

    OnItemClickListener mItemClickListener;

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {

        private TextView textViewNome, textViewQuantity, textViewCodigoBarras;
        private ImageView imageViewFoto, imageViewDragDrop, imageButtonDelete;
        View mView;


        public ItemViewHolder(View v) {
            super(v);
            this.mView = v;
            imageButtonDelete = (ImageView) v.findViewById(R.id.imageButtonDelete);
            imageViewDragDrop = (ImageView) v.findViewById(R.id.imageViewDragDrop);

            textViewNome = (TextView) v.findViewById(R.id.textViewName);
            textViewQuantity = (TextView) v.findViewById(R.id.textViewQuantity);
            textViewCodigoBarras = (TextView) v.findViewById(R.id.textViewBarcode);

            imageViewFoto = (ImageView) v.findViewById(R.id.imageViewFoto);

            // The row and the delete button share this listener; onClick tells them apart by view
            // identity.
            v.setOnClickListener(this);
            imageButtonDelete.setOnClickListener(this);

            // Tapping the photo opens a dialog with this photo view and the row's current name
            // text.
            imageViewFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertUtil.showDialog(mContext, imageViewFoto, textViewNome.getText().toString());
                }
            });
        }

        @Override
        public void onClick(View view) {

            // Clicks are ignored until setOnItemClickListener has been called.
            if (mItemClickListener != null) {
                if (view == imageButtonDelete) {
                    // getPosition gives the holder's position at click time, so the index matches
                    // the row after any moves.
                    mItemClickListener.onItemRemove(view, getPosition());

                } else {

                    mItemClickListener.onItemClick(view, getPosition());
                }
            }
        }

        @Override
        public void onItemSelected() {
            // Light grey while the row is held. onItemClear restores the alternating row colour.
            itemView.setBackgroundColor(Color.LTGRAY);

            if (mItemTouchHelperViewHolder != null)
                mItemTouchHelperViewHolder.onItemSelected();
        }

        @Override
        public void onItemClear() {
            // The colour is recomputed from the current adapter position, so after a drag the row
            // takes the parity of where it landed; a row dropped at position 3 turns f2f2f2.
            itemView.setBackgroundColor(ContextCompat.getColor(mContext,
                    getAdapterPosition() % 2 == 0 ? R.color.white : R.color.f2f2f2));

            if (mItemTouchHelperViewHolder != null)
                mItemTouchHelperViewHolder.onItemClear();
        }
    }
}
