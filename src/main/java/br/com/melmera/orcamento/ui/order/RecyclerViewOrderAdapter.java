/*
 * Shows a list of Order objects as rows of the list_order layout in a RecyclerView and lets the
 * user reorder them by dragging a handle. The host passes in the list and a drag-start listener.
 * Touching a row's handle calls that listener, and onItemMove swaps the two entries in the list,
 * then tells an optional CustomOnItemMove. Taps, long presses and the delete and archive buttons
 * all go to one OnItemClickListener that the host sets. Each bind picks the row background from
 * the order's check flag, its available count and the row's position, so a change shows only after
 * a notify call rebinds the row.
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
import br.com.melmera.orcamento.entity.Order;
import br.com.melmera.orcamento.helpers.util.CustomOnItemMove;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperAdapter;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.helpers.util.OnStartDragListener;
import br.com.melmera.orcamento.helpers.util.Util;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class RecyclerViewOrderAdapter extends RecyclerView.Adapter<RecyclerViewOrderAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * The list is kept by reference, not copied. Swaps, inserts and check-flag flips change the
     * caller's list, and add(List) replaces the reference. A null list counts as zero rows.
     */
    private List<Order> items;
    /**
     * Package-private and read on every event. While it is null, taps do nothing, and a long press
     * is still consumed without flipping the flag.
     */
    OnItemClickListener mItemClickListener;
    private OnStartDragListener mDragStartListener;
    private Context mContext;
    /**
     * Optional. It is told of each swap after the list and the RecyclerView have been updated.
     */
    private CustomOnItemMove mCustomOnItemMove;
    /**
     * Optional. One instance is shared by all holders and follows every row's drag highlight on
     * and off.
     */
    private ItemTouchHelperViewHolder mItemTouchHelperViewHolder;

    /**
     * Positions are adapter positions read when the event happens. onItemLongClick runs after the
     * order's check flag has already been flipped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
        void onItemRemove(View view, int position);
        void onItemArchive(View view, int position);
    }

    public RecyclerViewOrderAdapter(Context context, List<Order> items, OnStartDragListener dragLlistenerStart) {
        this.items = items;
        this.mContext = context;
        this.mDragStartListener = dragLlistenerStart;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the inflater does not apply the layout params of the XML root to the
        // row view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_order, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The list changes before the notify, so the RecyclerView finds the new order when it
        // rebinds. For example, a move from 2 to 3 swaps those two orders and animates the two
        // rows.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if(mCustomOnItemMove != null) {
            mCustomOnItemMove.onMove(fromPosition, toPosition);
        }
        // Returning true reports the move as accepted.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {}

    /**
     * Looks up a row's views once per inflated row, sends the row's clicks and long press to the
     * adapter's listener, and shows the drag highlight.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {
        View mView;

        private ImageView imageViewFoto;
        private ImageView imageButtonArchived;
        private ImageView imageButtonDelete;
        private ImageView imageViewDragDrop;
        private TextView textViewNome;
        private TextView textViewQuantity;
        private TextView textViewLocal;
        private TextView textViewNote;
        private TextView textViewDate;
        private TextView textViewPreco;
        private TextView textViewFound;
        private TextView textViewNotFound;

        public ItemViewHolder(View v) {
            super(v);
            mView = v;
            this.imageButtonArchived = (ImageView) v.findViewById(R.id.imageButtonArchived);
            this.imageButtonDelete = (ImageView) v.findViewById(R.id.imageButtonDelete);
            this.imageViewDragDrop = (ImageView) v.findViewById(R.id.imageViewDragDrop);
            this.textViewNome = (TextView) v.findViewById(R.id.textViewName);
            this.imageViewFoto = (ImageView) v.findViewById(R.id.imageViewFoto);
            this.textViewQuantity = (TextView) v.findViewById(R.id.textViewQuantity);
            this.textViewLocal = ( TextView ) v.findViewById(R.id.textViewLocal);
            this.textViewNote = ( TextView ) v.findViewById(R.id.textViewNote);
            this.textViewDate = (TextView) v.findViewById(R.id.textViewDate);
            this.textViewPreco = (TextView) v.findViewById(R.id.textViewPreco);
            this.textViewFound = (TextView) v.findViewById(R.id.textViewFound);
            this.textViewNotFound = (TextView) v.findViewById(R.id.textViewNotFound);
            // One handler serves the row and both image buttons. onClick tells them apart by
            // comparing view references.
            v.setOnClickListener(this);
            this.imageButtonDelete.setOnClickListener(this);
            this.imageButtonArchived.setOnClickListener(this);
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(mItemClickListener != null) {
                        // The check flag is flipped on the stored item itself before the listener
                        // runs, so the listener sees the new value. The rebind then adds or
                        // removes the green highlight. Returning true consumes the long press,
                        // so no click follows when the finger lifts.
                        final Order order = RecyclerViewOrderAdapter.this.items.get(getAdapterPosition());
                        order.setCheck(!order.isCheck());
                        mItemClickListener.onItemLongClick(view, getAdapterPosition());
                        // Only this row is rebound, which redraws its background from the new
                        // flag.
                        RecyclerViewOrderAdapter.this.notifyItemChanged(getAdapterPosition());
                    }
                    return true;
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                if(view == imageButtonDelete){
                    // The position is read at tap time, so it matches the row's current place even
                    // after drags.
                    mItemClickListener.onItemRemove(view, getPosition());
                }else if(view == imageButtonArchived){
                    mItemClickListener.onItemArchive(view, getPosition());
                }else {
                    mItemClickListener.onItemClick(view, getPosition());
                }
            }
        }

        @Override
        public void onItemSelected() {
            // Gray marks the row while it is lifted for dragging.
            itemView.setBackgroundColor(Color.LTGRAY);

            if(mItemTouchHelperViewHolder != null) {
                mItemTouchHelperViewHolder.onItemSelected();
            }
        }

        @Override
        public void onItemClear() {
            // Zero is transparent, not the bound color. The stripe or green color comes back only
            // when this row is next bound.
            itemView.setBackgroundColor(0);
            if(mItemTouchHelperViewHolder != null) {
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
     * Replaces the list reference and redraws every row. Passing null empties the view.
     */
    public void add(List<Order> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The position must be between 0 and the current size, and the list must accept inserts. Later
     * rows shift down by one.
     */
    public void add(int position, Order product) {
        items.add(position, product);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Any exception while binding is printed and swallowed. The holder then keeps whatever it
        // showed from its previous bind for every view not yet set.
        try {
            Order item = this.items.get(position);
            if (item != null) {
                    // The image is always the launcher icon. No order data is used here.
                    Picasso.get().load(R.mipmap.ic_launcher)
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(holder.imageViewFoto);

                // The icon follows the archived flag and is set on every bind, because holders are
                // reused across orders.
                holder.imageButtonArchived.setImageResource(item.isArchived() ? R.drawable.ic_archive_arrow_up : R.drawable.ic_archive_arrow_down);

                holder.textViewNome.setText(Util.checkUnknown(mContext, item.getNome()));

                holder.textViewLocal.setText(Util.checkUnknown(mContext, item.getLocal()));

                holder.textViewNote.setText(Util.checkUnknown(mContext, item.getNote()));

                // The stored date is converted by Util.dateSqlToPtBrStr before the unknown check.
                holder.textViewDate.setText(Util.checkUnknown(mContext, Util.dateSqlToPtBrStr(item.getData())));

                // Appending "" turns each count into a String. Passing an int to setText would be
                // read as a resource id.
                holder.textViewFound.setText(item.getItensFound()+"");

                holder.textViewQuantity.setText(item.getItensAvaliable()+"");

                holder.textViewNotFound.setText(item.getItensNotFound()+"");

                // Zero and negative totals both show the fixed text "0,00" instead of going
                // through doubleToMoney.
                if (item.getValorTotal() > 0){
                    holder.textViewPreco.setText(Util.doubleToMoney(item.getValorTotal()));
                }else{
                    holder.textViewPreco.setText("0,00");
                }

                // A new listener is set on every bind, so it always captures the holder being
                // bound now.
                holder.imageViewDragDrop.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                            mDragStartListener.onStartDrag(holder);
                        }
                        // Returning false leaves the touch unconsumed, so the handle still gets
                        // its other touch handling.
                        return false;
                    }
                });

                // Checked orders and orders with no items left are highlighted
                if(item.isCheck() || item.getItensAvaliable() == 0){
                    // Green takes priority over the stripes. For example, an unchecked order with
                    // 0 available at position 3 is green, and with 2 available it is white.
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.md_green_200));
                }else {
                    // Even positions get light gray and odd ones white. The color is set on every
                    // bind, because a recycled row keeps its last background.
                    if(position%2 == 0) {
                        holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.f2f2f2));
                    }else {
                        holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    }
                }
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
    public void setOnItemMove(CustomOnItemMove mCustomOnItemMove){
        this.mCustomOnItemMove = mCustomOnItemMove;
    }

    /**
     * Shared by every holder, including rows already on screen, because holders read this field on
     * each drag event.
     */
    public void setItemTouchHelperViewHolder(ItemTouchHelperViewHolder mItemTouchHelperViewHolder){
        this.mItemTouchHelperViewHolder = mItemTouchHelperViewHolder;
    }
}
