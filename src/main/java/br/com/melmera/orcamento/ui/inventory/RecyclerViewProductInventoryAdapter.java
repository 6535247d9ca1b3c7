/*
 * Shows a list of Product records as RecyclerView rows with a photo, name and quantity, and
 * colours each row by its ProductStatus. A long press moves the product through available, found
 * and not found and redraws the row. A tap on the row goes to the OnItemClickListener, and a tap
 * on the photo opens a dialog through AlertUtil with that image and the shown name. Drag handling
 * works as in the inventory list: a touch-down on the handle calls the OnStartDragListener,
 * onItemMove swaps list entries, and an optional CustomOnItemMove hears of each swap. The product
 * list is kept by reference, so changes made here reach the caller's list.
 */
package br.com.melmera.orcamento.ui.inventory;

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
import br.com.melmera.orcamento.entity.ProductStatus;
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

public class RecyclerViewProductInventoryAdapter extends RecyclerView.Adapter<RecyclerViewProductInventoryAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Shared with the caller; a null list makes getItemCount report no rows.
     */
    private List<Product> items;
    private Context mContext;
    OnItemClickListener mItemClickListener;
    private ItemTouchHelperViewHolder mItemTouchHelperViewHolder;
    private OnStartDragListener mDragStartListener;
    private CustomOnItemMove mCustomOnItemMove;

    private boolean showPrice = false;


    public RecyclerViewProductInventoryAdapter(Context mContext, List<Product> items, OnStartDragListener dragStartListener){
        this.items = items;
        this.mContext = mContext;
        this.mDragStartListener = dragStartListener;
    }

    @Override
    public RecyclerViewProductInventoryAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        //Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_product_inventory, null);
        ItemViewHolder viewHolder = new ItemViewHolder(v);
        return viewHolder;
    }

    /**
     * Swaps the two entries, e.g. moving 2 to 1 in [A, B, C] gives [A, C, B], then reports the
     * move as accepted.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (mCustomOnItemMove != null) {
            mCustomOnItemMove.onMove(fromPosition, toPosition);
        }

        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
        public void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    /**
     * Returns the Product as an Object; an out-of-range location throws IndexOutOfBoundsException.
     */
    public Object getItem(int location) {
        return items.get(location);
    }

    /**
     * Replaces the list rather than appending to it, then redraws every row.
     */
    public void add(List<Product> product) {
        this.items = product;
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and the current size; later entries move down by one.
     */
    public void add(int position, Product product) {
        items.add(position, product);
        notifyItemInserted(position);
    }


    /**
     * Exceptions while filling a row are caught and printed, so that row may keep values from its
     * previous binding.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        try {

            Product product = items.get(position);

            if (product != null) {

                // Any earlier Picasso or Glide load still running for this recycled view is
                // cancelled, so a slow image for another product cannot land in this row.
                Picasso.get().cancelRequest(holder.imageViewFoto);
                Glide.with(mContext).clear(holder.imageViewFoto);
                // getFoto is tried first with Picasso, then getFotoBase64 with Glide; with
                // neither, the logo is set directly.
                if (!Util.isNullOrEmpty(product.getFoto())) {
                    Picasso.get().load(product.getFoto()).placeholder(R.drawable.ic_logo)
                            .error(R.drawable.ic_logo).into(holder.imageViewFoto);
                } else if (!Util.isNullOrEmpty(product.getFotoBase64())) {
                    Glide.with(mContext).load(product.getFotoBase64()).placeholder(R.drawable.ic_logo).into(holder.imageViewFoto);
                } else {
                    holder.imageViewFoto.setImageResource(R.drawable.ic_logo);
                }

                // A null or empty name becomes "" before the checkUnknown fallback.
                String productNome = Util.isNullOrEmpty(product.getNome()) ? "" : "" + product.getNome();

                holder.textViewNome.setText(Util.checkUnknown(mContext, productNome));

                // Zero is shown as is, but a negative quantity is shown as "1", e.g. -2 shows 1.
                if (product.getQuantidade() >= 0) {
                    holder.textViewQuantidade.setText(String.valueOf(product.getQuantidade()));
                } else {
                    holder.textViewQuantidade.setText("1");
                }

                // FOUND turns the row green and NOT_FOUND red; any other status alternates f2f2f2
                // and white by even and odd position. A null status throws here, so the catch
                // below leaves the row without its colour and drag listener.
                if (product.getProductStatus().equals(ProductStatus.FOUND)) {
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.md_green_200));
                } else  if (product.getProductStatus().equals(ProductStatus.NOT_FOUND)) {
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.md_red_200));
                } else {
                    if (position % 2 == 0) {
                        holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.f2f2f2));
                    } else
                        holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                }

                // Reset on each bind so the handle starts a drag for this holder; returning false
                // leaves the touch unconsumed.
                holder.imageViewDragDrop.setOnTouchListener((view, motionEvent) -> {
                    if (MotionEventCompat.getActionMasked(motionEvent) ==
                            MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    /**
     * Looks up the row's views once and wires taps, photo taps and long presses.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {

        private ImageView imageViewFoto;
        private ImageView imageViewDragDrop;
        private TextView textViewNome;
        private TextView textViewQuantidade;
        View mView;

        public ItemViewHolder (View view){
            super(view);
            mView = view;

            imageViewDragDrop = view.findViewById(R.id.imageViewDragDrop);
            textViewNome = view.findViewById(R.id.textViewName);
            imageViewFoto = view.findViewById(R.id.imageViewFoto);
            textViewQuantidade = view.findViewById(R.id.textViewQuantidade);

            // Attach a click listener to the entire row view
            view.setOnClickListener(this);

            // The dialog gets the ImageView itself and the name as currently shown, after the
            // checkUnknown fallback.
            imageViewFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtil.showDialog(mContext, imageViewFoto, textViewNome.getText().toString());
                }
            });

            // The listener is called before the status changes, so at that moment the product
            // still has its old status; notifyItemChanged then rebinds the row in its new colour.
            mView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClick(view, getAdapterPosition());

                        Product product = items.get(getAdapterPosition());

                        // Cycle the status: available -> found -> not found -> available
                        if (product.getProductStatus().equals(ProductStatus.AVALIABLE))
                            product.setProductStatus(ProductStatus.FOUND);
                        else if (product.getProductStatus().equals(ProductStatus.FOUND))
                            product.setProductStatus(ProductStatus.NOT_FOUND);
                        else
                            product.setProductStatus(ProductStatus.AVALIABLE);

                        notifyItemChanged(getAdapterPosition());
                    }
                    return true;
                }
            });

        }

        /**
         * Only whole-row taps reach here; photo taps have their own listener.
         */
        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public void onItemSelected() {
            // Grey marks the row while it is dragged; onItemClear sets it transparent until the
            // next bind restores the status colour.
            itemView.setBackgroundColor(Color.LTGRAY);
            if (mItemTouchHelperViewHolder != null) {
                mItemTouchHelperViewHolder.onItemSelected();
            }
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
            if (mItemTouchHelperViewHolder != null) {
                mItemTouchHelperViewHolder.onItemClear();
            }

        }
    }

    /**
     * Pass null to stop forwarding moves.
     */
    public void setOnItemMove(CustomOnItemMove customOnItemMove) {
        this.mCustomOnItemMove = customOnItemMove;
    }

    /**
     * Pass null to stop forwarding select and clear events.
     */
    public void setItemTouchHelperViewHolder(ItemTouchHelperViewHolder itemTouchHelperViewHolder) {
        this.mItemTouchHelperViewHolder = itemTouchHelperViewHolder;
    }
}
