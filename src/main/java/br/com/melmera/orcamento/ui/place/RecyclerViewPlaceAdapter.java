/*
 * Shows a list of places as rows with name and address on alternating white and light-gray
 * backgrounds, and lets the user reorder rows by dragging a handle. Touching the handle asks the
 * drag listener to start a drag. The touch helper then calls the move and selection callbacks
 * here, which swap the backing list, highlight the dragged row and forward to optional observers.
 * Taps on a row or its delete icon go to one click listener. The adapter keeps the caller's list
 * itself, not a copy, so every swap and insert also changes that list.
 */
package br.com.melmera.orcamento.ui.place;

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
import br.com.melmera.orcamento.entity.Place;
import br.com.melmera.orcamento.helpers.util.CustomOnItemMove;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperAdapter;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.helpers.util.OnStartDragListener;
import br.com.melmera.orcamento.helpers.util.Util;

import java.util.Collections;
import java.util.List;

public class RecyclerViewPlaceAdapter extends RecyclerView.Adapter<RecyclerViewPlaceAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {
    private Context mContext;
    /**
     * Backs every position; a null list shows zero rows rather than failing.
     */
    private List<Place> items;
    private OnStartDragListener mDragStartListener;
    /**
     * Optional extra callbacks, run after the row's own highlight has been set or cleared.
     */
    private ItemTouchHelperViewHolder mItemTouchHelperViewHolder;
    /**
     * Optional observer told of each swap, after the list and the view have been updated.
     */
    private CustomOnItemMove mCustomOnItemMove;
    /**
     * When null, taps on rows and on the delete icon are ignored.
     */
    OnItemClickListener mItemClickListener;
    private boolean showPrice = false;

    /**
     * onItemRemove is for taps on the delete icon only, and onItemClick for any other tap on the
     * row; both get the holder's position at the moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemRemove(View view, int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {
        private TextView textViewName, textViewAddresss;
        private ImageView imageButtonDelete, imageViewDragDrop;
        View mView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            imageButtonDelete = (ImageView) itemView.findViewById(R.id.imageButtonDelete);
            imageViewDragDrop = (ImageView) itemView.findViewById(R.id.imageViewDragDrop);
            textViewName = (TextView) itemView.findViewById(R.id.textViewName);
            textViewAddresss = (TextView) itemView.findViewById(R.id.textViewAddresss);
            // The row and its delete icon share one onClick, which tells them apart by the view it
            // receives.
            itemView.setOnClickListener(this);
            imageButtonDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // A reference comparison is enough because imageButtonDelete is the exact view
                // that was given this listener.
                if (v == imageButtonDelete) {
                    mItemClickListener.onItemRemove(v, getPosition());
                } else {
                    mItemClickListener.onItemClick(v, getPosition());
                }
            }
        }

        @Override
        public void onItemSelected() {
            // Light gray marks the row while it is dragged; onItemClear later puts the stripe
            // colour back.
            itemView.setBackgroundColor(Color.LTGRAY);
            if (mItemTouchHelperViewHolder != null) {
                mItemTouchHelperViewHolder.onItemSelected();
            }
        }

        @Override
        public void onItemClear() {
            // Restores the stripe colour of the row's current position.
            itemView.setBackgroundColor(ContextCompat.getColor(mContext,
                    getAdapterPosition() % 2 == 0 ? R.color.white : R.color.f2f2f2));
            if (mItemTouchHelperViewHolder != null) {
                mItemTouchHelperViewHolder.onItemClear();
            }
        }
    }

    /**
     * The click listener, move observer and touch callbacks start unset and are attached later
     * through their setters.
     */
    public RecyclerViewPlaceAdapter(Context context, List<Place> categoryList, OnStartDragListener dragListener) {
        this.items = categoryList;
        this.mContext = context;
        mDragStartListener = dragListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, because viewType is never consulted.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_user_place, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(v);
        return itemViewHolder;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Only the two named entries trade places: moving from 1 to 3 swaps items[1] and items[3]
        // and leaves items[2] where it was.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (mCustomOnItemMove != null) {
            mCustomOnItemMove.onMove(fromPosition, toPosition);
        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }

    /**
     * Returns Object, so callers must cast to Place; a position outside the list throws from
     * List.get.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Despite its name, this replaces the whole list instead of appending, then redraws every row.
     */
    public void add(List<Place> results) {
        this.items = results;
        notifyDataSetChanged();
    }

    /**
     * Position must be between 0 and the list size, or List.add throws; the new row animates in at
     * that slot.
     */
    public void add(int position, Place place) {
        items.add(position, place);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        try {
            Place place = items.get(position);
            if(place != null) {
                // A null or empty name or address becomes an empty string, so setText never
                // receives null.
                String strFullName = "";
                if (!Util.isNullOrEmpty(place.getName())){
                    strFullName += place.getName();
                }
                String strFullAuthor = "";
                if (!Util.isNullOrEmpty(place.getAddresss())){
                    strFullAuthor += place.getAddresss();
                }

                holder.textViewName.setText(strFullName);
                holder.textViewAddresss.setText(strFullAuthor);

                // Stripes follow the position parity: position 0 is white, 1 is f2f2f2, 2 is white
                // again.
                if (position % 2 == 0) {
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.f2f2f2));
                }

                // The listener is set again on every bind, so it always refers to the holder being
                // bound; a press on the handle starts a drag at once, with no long press.
                holder.imageViewDragDrop.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (MotionEventCompat.getActionMasked(event) ==
                                MotionEvent.ACTION_DOWN) {
                            mDragStartListener.onStartDrag(holder);
                        }
                        // Returning false leaves the touch unconsumed, so other handlers can still
                        // see it.
                        return false;
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (items != null) ? items.size() : 0;
    }

    public void setOnItemMove(CustomOnItemMove customOnItemMove) {
        this.mCustomOnItemMove = customOnItemMove;
    }

    public void setItemTouchHelperViewHolder(ItemTouchHelperViewHolder mItemTouchHelperViewHolder) {
        this.mItemTouchHelperViewHolder = mItemTouchHelperViewHolder;
    }
}
