/*
 * Shows a list of Inventory records as RecyclerView rows with name, place, note, date, total value
 * and quantity, and colours each row by its state and position. Taps on the row, the delete icon
 * and the archive icon go to the OnItemClickListener set through setOnItemClickListener. A long
 * press flips the record's check flag, tells the listener and redraws the row. A touch-down on a
 * row's drag handle calls the OnStartDragListener given to the constructor; each later move swaps
 * list entries in onItemMove and is passed on to an optional CustomOnItemMove. The list is kept by
 * reference, so swaps, inserts and check flips change the caller's list too.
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
import br.com.melmera.orcamento.entity.Inventory;
import br.com.melmera.orcamento.helpers.util.CustomOnItemMove;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperAdapter;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.helpers.util.OnStartDragListener;
import br.com.melmera.orcamento.helpers.util.Util;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class RecyclerViewInventoryAdapter extends RecyclerView.Adapter<RecyclerViewInventoryAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Backing list shared with the caller; may be null, in which case getItemCount reports no
     * rows.
     */
    private List<Inventory> items;
    private Context mContext;
    /**
     * Package-private so ItemViewHolder can read it; while null, taps and long presses do nothing.
     */
    OnItemClickListener mItemClickListener;
    /**
     * Optional second receiver of the select and clear callbacks, called after the row has changed
     * its own background.
     */
    private ItemTouchHelperViewHolder mItemTouchHelperViewHolder;
    private OnStartDragListener mDragStartListener;
    /**
     * Optional observer told about each swap once the list and the RecyclerView have been updated.
     */
    private CustomOnItemMove mCustomOnItemMove;



    /**
     * dragStartListener is called on every touch-down on a drag handle, so it must be non-null
     * before rows are touched.
     */
    public RecyclerViewInventoryAdapter(Context mContext, List<Inventory> items, OnStartDragListener dragStartListener){
        this.items = items;
        this.mContext = mContext;
        this.mDragStartListener = dragStartListener;
    }

    @Override
    public RecyclerViewInventoryAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        //Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_inventory, null);
        ItemViewHolder viewHolder = new ItemViewHolder(v);
        return viewHolder;
    }




    /**
     * Exchanges two entries rather than shifting the ones between them, e.g. moving 0 to 1 in [A,
     * B, C] gives [B, A, C]; returning true reports the move as accepted.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The list is reordered before notifyItemMoved so the RecyclerView sees the new order when
        // it rebinds.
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

    /**
     * Positions passed to these callbacks are the holder's position at the moment of the tap or
     * long press.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
        public void onItemLongClick(View view, int position);
        public void onItemRemove(View view, int position);
        public void onItemArchive(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    /**
     * Returns the Inventory as a plain Object; an out-of-range location throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int location) {
        return items.get(location);
    }

    /**
     * Replaces the whole list instead of appending to it, then redraws every row.
     */
    public void add(List<Inventory> inventory) {
        this.items = inventory;
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and the current size; entries from position onward move down by
     * one.
     */
    public void add(int position, Inventory inventory) {
        items.add(position, inventory);
        notifyItemInserted(position);
    }


    /**
     * Fills a recycled row; any exception is caught and printed, so a failing row keeps whatever
     * it had been given before the failure.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        try {

            Inventory inventory = items.get(position);

            if (inventory != null) {

                // The photo slot shows the launcher icon for every record, whatever its data.
                Picasso.get().load(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher).into(holder.imageViewFoto);

                // Archived records show the arrow-up icon and others the arrow-down icon.
                holder.imageButtonArchived.setImageResource( inventory.isArchived() ? R.drawable.ic_archive_arrow_up : R.drawable.ic_archive_arrow_down);

                holder.textViewNome.setText(Util.checkUnknown(mContext, inventory.getNome()));
                holder.textViewLocal.setText(Util.checkUnknown(mContext,inventory.getLocal()));
                holder.textViewNote.setText(Util.checkUnknown(mContext,inventory.getNote()));
                // The stored date goes through Util.dateSqlToPtBrStr first and then through the
                // same checkUnknown fallback as the text fields.
                holder.textViewDate.setText(Util.checkUnknown(mContext, Util.dateSqlToPtBrStr(inventory.getData())));

                // Zero or negative totals show the literal "0,00" instead of being formatted, e.g.
                // -5.0 shows 0,00.
                if (inventory.getValorTotal() > 0)
                    holder.textViewPreco.setText(Util.doubleToMoney(inventory.getValorTotal() ));
                else
                    holder.textViewPreco.setText("0,00");



                if (inventory.getQuantidadeTotal() > 0)
                    holder.textViewQuantity.setText(String.valueOf(inventory.getQuantidadeTotal()));
                else
                    holder.textViewQuantity.setText("0");


                // Set again on every bind so the handle starts a drag for the holder it now
                // belongs to; returning false leaves the touch unconsumed.
                holder.imageViewDragDrop.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (MotionEventCompat.getActionMasked(motionEvent) ==
                                MotionEvent.ACTION_DOWN) {
                            mDragStartListener.onStartDrag(holder);
                        }
                        return false;
                    }
                });

                // A checked record, or one whose getItensAvaliable is 0, turns green; others
                // alternate by position, e.g. position 2 gets f2f2f2 and position 3 white. The
                // colour is set on every bind because recycled views keep their previous
                // background.
                if (inventory.isCheck() || inventory.getItensAvaliable() == 0){
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.md_green_200));
                } else{
                    if (position % 2 == 0){
                        holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.f2f2f2));
                    }else
                        holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                }


            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    /**
     * Looks up the row's views once and sends its taps and long presses back to the adapter's
     * listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {

        private ImageView imageViewFoto;
        private ImageView imageButtonDelete;
        private ImageView imageButtonArchived;
        private ImageView imageViewDragDrop;
        private TextView textViewNome;
        private TextView textViewLocal;
        private TextView textViewNote;
        private TextView textViewQuantity;
        private TextView textViewDate;
        private TextView textViewPreco;
        View mView;

        public ItemViewHolder (View view){
            super(view);
            mView = view;


            imageButtonArchived =  view.findViewById(R.id.imageButtonArchived);
            imageButtonDelete = view.findViewById(R.id.imageButtonDelete);
            imageViewDragDrop = view.findViewById(R.id.imageViewDragDrop);
            textViewNome = view.findViewById(R.id.textViewName);
            textViewNote = view.findViewById(R.id.textViewNote);
            imageViewFoto = view.findViewById(R.id.imageViewFoto);
            textViewQuantity = view.findViewById(R.id.textViewQuantity);
            textViewLocal = view.findViewById(R.id.textViewLocal);
            textViewDate = view.findViewById(R.id.textViewDate);
            textViewPreco = view.findViewById(R.id.textViewPreco);

            // Attach a click listener to the entire row view
            view.setOnClickListener(this);
            // Both icons share onClick with the row; onClick tells them apart by comparing view
            // identity.
            imageButtonDelete.setOnClickListener(this);
            imageButtonArchived.setOnClickListener(this);

            // The check flag is flipped before the listener is told, so the listener sees the new
            // value; notifyItemChanged then rebinds the row with its green or striped background.
            // Nothing changes while no listener is set.
            mView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mItemClickListener != null) {
                        Inventory inventory = items.get(getAdapterPosition());
                        inventory.setCheck(!inventory.isCheck());
                        mItemClickListener.onItemLongClick(view, getAdapterPosition());
                        notifyItemChanged(getAdapterPosition());
                    }
                    return true;
                }
            });

        }

        /**
         * Any view other than the two icons, including the row itself, is reported as a plain item
         * click.
         */
        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {

                if (view == imageButtonDelete) {
                    mItemClickListener.onItemRemove(view, getPosition());
                } else if (view == imageButtonArchived    ) {
                    mItemClickListener.onItemArchive(view, getPosition());
                } else {
                    mItemClickListener.onItemClick(view, getPosition());
                }
            }
        }

        /**
         * Grey marks the row while it is being dragged.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
            if (mItemTouchHelperViewHolder != null) {
                mItemTouchHelperViewHolder.onItemSelected();
            }
        }

        @Override
        public void onItemClear() {
            // Background 0 is transparent; the striped or green colour comes back only when the
            // row is bound again.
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

    public void setItemTouchHelperViewHolder(ItemTouchHelperViewHolder itemTouchHelperViewHolder) {
        this.mItemTouchHelperViewHolder = itemTouchHelperViewHolder;
    }
}
