/*
 * Shows a list of Product objects as rows of the list_product layout in a RecyclerView, with
 * photo, name, quantity, unit price and total, and lets the user reorder rows by dragging a
 * handle. Touching a row's handle calls the drag-start listener given at construction, and
 * onItemMove swaps the list entries, then tells an optional CustomOnItemMove. A long press moves
 * the product to its next status and rebinds the row. The row then shows green for FOUND, red for
 * NOT_FOUND, or alternating stripes otherwise. Tapping the photo opens a dialog with that image
 * view and the product's displayed name.
 */
package br.com.melmera.orcamento.ui.order;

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

public class RecyclerViewProductAdapter extends RecyclerView.Adapter<RecyclerViewProductAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * The list is kept by reference, not copied. Swaps, inserts and status changes change the
     * caller's list, and add(List) replaces the reference. Null counts as zero rows.
     */
    private List<Product> items;
    /**
     * Package-private and read on each event. While it is null, taps do nothing, and a long press
     * is consumed without changing the status.
     */
    OnItemClickListener mItemClickListener;
    private boolean showPrice = false;
    private OnStartDragListener mDragStartListener;
    private Context mContext;
    private CustomOnItemMove mCustomOnItemMove;
    private ItemTouchHelperViewHolder mItemTouchHelperViewHolder;

    /**
     * Positions are adapter positions read at event time. onItemLongClick runs before the status
     * change.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RecyclerViewProductAdapter(Context context, List<Product> items, OnStartDragListener dragLlistenerStart) {
        this.items = items;
        this.mContext = context;
        this.mDragStartListener = dragLlistenerStart;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // With a null parent the inflater does not apply the layout params of the XML root to the
        // row view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_product, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The list is swapped before the notify, so rebinding reads the new order. For example, a
        // move from 0 to 1 exchanges the first two products and then informs the optional
        // callback.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (mCustomOnItemMove != null) {
            mCustomOnItemMove.onMove(fromPosition, toPosition);
        }
        // Returning true reports the move as accepted.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Looks up the row's views once, sends row taps and long presses to the adapter listener,
     * gives the photo its own dialog action, and shows the drag highlight.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {
        View mView;

        private ImageView imageViewFoto;
        private ImageView imageViewDragDrop;
        private TextView textViewNome;
        private TextView textViewQuantidade;
        private TextView textViewPreco;
        private TextView textViewPrecoTotal;

        public ItemViewHolder(View v) {
            super(v);
            mView = v;
            this.imageViewDragDrop = (ImageView) v.findViewById(R.id.imageViewDragDrop);
            this.textViewNome = (TextView) v.findViewById(R.id.textViewName);
            this.imageViewFoto = (ImageView) v.findViewById(R.id.imageViewFoto);
            this.textViewQuantidade = (TextView) v.findViewById(R.id.textViewQuantidade);
            this.textViewPreco = (TextView) v.findViewById(R.id.textViewPreco);
            this.textViewPrecoTotal = (TextView) v.findViewById(R.id.textViewPrecoTotal);
            v.setOnClickListener(this);
            // The photo has its own click handler, so a photo tap opens the dialog instead of
            // reaching the row's onClick. This works even while no item listener is set.
            this.imageViewFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ImageView itself and the name as currently shown are passed, so the
                    // dialog uses whatever the last bind loaded.
                    AlertUtil.showDialog(mContext, imageViewFoto, textViewNome.getText().toString());
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Unlike the order list, the listener runs here before the status changes, so
                    // it sees the old status. getProductStatus() must be non-null. Any value other
                    // than AVALIABLE or FOUND moves to AVALIABLE. Returning true consumes the
                    // press, so no click follows when the finger lifts.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClick(view, getAdapterPosition());
                        final Product product = RecyclerViewProductAdapter.this.items.get(getAdapterPosition());
                        // Cycle status: available -> found -> not found -> available
                        if (product.getProductStatus().equals(ProductStatus.AVALIABLE)) {
                            product.setProductStatus(ProductStatus.FOUND);
                        } else if (product.getProductStatus().equals(ProductStatus.FOUND)) {
                            product.setProductStatus(ProductStatus.NOT_FOUND);
                        } else {
                            product.setProductStatus(ProductStatus.AVALIABLE);
                        }
                        // Rebinding only this row redraws its background for the new status.
                        RecyclerViewProductAdapter.this.notifyItemChanged(getAdapterPosition());
                    }
                    return true;
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // The position is read at tap time, so it follows the row after drags.
                mItemClickListener.onItemClick(view, getPosition());
            }
        }

        @Override
        public void onItemSelected() {
            // Gray marks the row while it is lifted for dragging.
            itemView.setBackgroundColor(Color.LTGRAY);

            if (mItemTouchHelperViewHolder != null) {
                mItemTouchHelperViewHolder.onItemSelected();
            }
        }

        @Override
        public void onItemClear() {
            // Zero is transparent. The status or stripe color returns only when the row is next
            // bound.
            itemView.setBackgroundColor(0);
            if (mItemTouchHelperViewHolder != null) {
                mItemTouchHelperViewHolder.onItemClear();
            }
        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Object getItem(int position) {

        return items.get(position);
    }

    /**
     * Replaces the list reference and redraws all rows. Passing null empties the view.
     */
    public void add(List<Product> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The position must be between 0 and the current size, and the list must accept inserts. Rows
     * after it shift down by one.
     */
    public void add(int position, Product product) {
        items.add(position, product);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Exceptions while binding are printed and swallowed. Views not yet set keep what they
        // showed for the row's previous product.
        try {
            Product item = this.items.get(position);

            if (item != null) {

                // A photo URL takes precedence over the base64 image. Pending loads are cancelled
                // first, and if neither is set the view shows the placeholder.
                Picasso.get().cancelRequest(holder.imageViewFoto);
                // Clearing both loaders keeps a load started for a recycled row's earlier product
                // from finishing into this view later.
                Glide.with(mContext).clear(holder.imageViewFoto);
                if (!Util.isNullOrEmpty(item.getFoto())) {
                    Picasso.get().load(item.getFoto())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(holder.imageViewFoto);
                } else if (!Util.isNullOrEmpty(item.getFotoBase64())) {
                    // The base64 text is handed to Glide as a string model. Unlike the URL branch,
                    // no error image is set.
                    Glide.with(mContext)
                            .load(item.getFotoBase64())
                            .placeholder(R.mipmap.ic_launcher)
                            .into(holder.imageViewFoto);
                } else {
                    // Setting the icon directly also replaces any image left over from the row's
                    // earlier product.
                    holder.imageViewFoto.setImageResource(R.mipmap.ic_launcher);
                }

                // Starting from "" means checkUnknown gets an empty string, never null, when the
                // name is missing.
                String nome = "";
                if (!Util.isNullOrEmpty(item.getNome())) {
                    nome += item.getNome();
                }

                holder.textViewNome.setText(Util.checkUnknown(mContext, nome));

                // A negative quantity shows "1", and zero shows "0".
                if(item.getQuantidade() >= 0){
                    holder.textViewQuantidade.setText(String.valueOf(item.getQuantidade()));
                }else{
                    holder.textViewQuantidade.setText("1");
                }

                // Zero goes through doubleToMoney. Only a negative price shows the fixed "0,00".
                if (item.getPreco() >= 0) {
                    holder.textViewPreco.setText(Util.doubleToMoney(item.getPreco()));
                } else {
                    holder.textViewPreco.setText("0,00");
                }

                // This tests the quantity, not the total. With quantity -1 the total shows "0,00"
                // while the quantity field shows "1". With quantity 2 the total from getTotal is
                // shown whatever its sign.
                if(item.getQuantidade() >= 0 ){
                    holder.textViewPrecoTotal.setText(Util.doubleToMoney(item.getTotal()));
                } else {
                    holder.textViewPrecoTotal.setText("0,00");
                }

                // A null status throws here. The catch then leaves the background and the drag
                // listener as the row's previous bind set them.
                if(item.getProductStatus().equals(ProductStatus.FOUND)){

                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.md_green_200));

                }else if(item.getProductStatus().equals(ProductStatus.NOT_FOUND)){

                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.md_red_200));

                }else {
                    // Even positions get light gray and odd ones white. The color is set on every
                    // bind, because recycled rows keep their last background.
                    if (position % 2 == 0) {

                        holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.f2f2f2));

                    } else {

                        holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

                    }
                }

                // A new listener is set on every bind, so it always captures the holder now being
                // bound.
                holder.imageViewDragDrop.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                            mDragStartListener.onStartDrag(holder);
                        }
                        // Returning false leaves the touch unconsumed for the handle's other
                        // handling.
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return (items != null ? items.size() : 0);
    }

    /**
     * Replaces any earlier move callback. Null turns the callback off.
     */
    public void setOnItemMove(CustomOnItemMove mCustomOnItemMove) {
        this.mCustomOnItemMove = mCustomOnItemMove;
    }

    /**
     * Shared by all holders, which read this field on each drag event.
     */
    public void setItemTouchHelperViewHolder(ItemTouchHelperViewHolder mItemTouchHelperViewHolder) {
        this.mItemTouchHelperViewHolder = mItemTouchHelperViewHolder;
    }
}
