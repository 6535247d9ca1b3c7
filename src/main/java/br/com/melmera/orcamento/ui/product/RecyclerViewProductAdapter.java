/*
 * Shows products as striped rows with a photo, name, barcode and quantity, and lets the user
 * reorder them by dragging. onBindViewHolder loads the photo from the URL field with Picasso,
 * otherwise from the Base64 field with Glide, otherwise shows the launcher icon. A touch on a
 * row's drag handle starts the drag through OnStartDragListener, and onItemMove, called through
 * ItemTouchHelperAdapter, swaps entries in the backing list and tells the optional
 * CustomOnItemMove listener. Clicks on a row and its delete and stock buttons are passed to one
 * OnItemClickListener, which reports which view was hit.
 */
package br.com.melmera.orcamento.ui.product;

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

public class RecyclerViewProductAdapter extends RecyclerView.Adapter<RecyclerViewProductAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    private boolean showPrice = false;
    /**
     * Holds the caller's list itself, so swaps and inserts made here also change the caller's
     * list.
     */
    private List<Product> items;
    private Context mContext;

    /**
     * Optional; row clicks are ignored until a listener is set.
     */
    OnItemClickListener mItemClickListener;
    private ItemTouchHelperViewHolder mItemTouchHelperViewHolder;
    private OnStartDragListener mDragStartListener;
    private CustomOnItemMove mCustomOnItemMove;

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_user_product, viewGroup, false);
        return new ItemViewHolder(view);
    }

    public RecyclerViewProductAdapter(Context context, List<Product> items, OnStartDragListener dragStartListener) {
        this.items = items;
        this.mContext = context;
        this.mDragStartListener = dragStartListener;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if(mCustomOnItemMove!=null){
            mCustomOnItemMove.onMove(fromPosition,toPosition);
        }
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemRemove(View view, int position);

        void onItemStock(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
     */
    public Object getItem(int location) {
        return items.get(location);
    }

    /**
     * Despite its name, this replaces the whole list rather than appending to it, and redraws
     * every row.
     */
    public void add(List<Product> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public void add(int location, Product item)
    {
        // location must be between 0 and the list size; only the inserted row is animated.
        this.items.add(location,item);
        notifyItemInserted(location);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int i) {
        try{
            Product product = items.get(i);
            if (product != null) {

                // A recycled row may still be loading its previous product's photo, so pending
                // requests from both image libraries are cancelled before the new image is set.
                Picasso.get().cancelRequest(holder.imageViewFoto);
                Glide.with(mContext).clear(holder.imageViewFoto);
                if (!Util.isNullOrEmpty(product.getFoto())) {
                    Picasso.get()
                            .load(product.getFoto())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(holder.imageViewFoto);
                }else if (!Util.isNullOrEmpty(product.getFotoBase64())){
                    Glide.with(mContext).load(product.getFotoBase64()).placeholder(R.mipmap.ic_launcher).into(holder.imageViewFoto);
                }else{
                    holder.imageViewFoto.setImageResource(R.mipmap.ic_launcher);
                }

                // A missing name becomes an empty string, and Util.checkUnknown decides what to
                // show for it.
                String str = "";
                if (!Util.isNullOrEmpty(product.getNome())){
                    str = str + product.getNome();
                }
                holder.textViewNome.setText(Util.checkUnknown(mContext,str));
                holder.textViewCodigoBarras.setText(product.getCodigoBarra());
                // The quantity is joined to an empty string so setText gets text and not an int,
                // which it would read as a resource id.
                holder.textViewQuantity.setText(""+product.getQuantidade());


                // Stripes follow the bound position: even rows get the f2f2f2 colour and odd rows
                // white, so row 0 is grey and row 1 white.
                if (i % 2 == 0)
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.f2f2f2));
                else
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

                holder.imageViewDragDrop.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The drag starts as soon as the finger lands on the handle, with no long
                        // press needed. It needs the non-null drag listener given to the
                        // constructor, and returning false lets the touch go on to other handlers.
                        if (MotionEventCompat.getActionMasked(event) ==  MotionEvent.ACTION_DOWN){
                            mDragStartListener.onStartDrag(holder);
                        }
                        return false;
                    }
                });
            }
        }catch (Exception e){    e.printStackTrace(); }

    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the list is null, so an adapter without data stays empty instead
        // of throwing.
        return items !=null ? items.size():0;
    }

    public void setOnItemMove(CustomOnItemMove customOnItemMove) {
        this.mCustomOnItemMove = customOnItemMove;
    }

    public void setItemTouchHelperViewHolder(ItemTouchHelperViewHolder itemTouchHelperViewHolder) {
        this.mItemTouchHelperViewHolder = itemTouchHelperViewHolder;
    }


    /**
     * Holds one product row. The delete and stock buttons and the row share one click handler.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {
        View mView;
        private ImageView imageViewFoto, imageViewDragDrop, imageButtonDelete, imageButtonStock;
        private TextView textViewNome,textViewQuantity, textViewCodigoBarras;

        public ItemViewHolder(View v) {
            super(v);
            mView = v;
            imageButtonDelete = (ImageView) v.findViewById(R.id.imageButtonDelete);
            imageButtonStock = (ImageView) v.findViewById(R.id.imageButtonStock);
            imageViewDragDrop  = (ImageView) v.findViewById(R.id.imageViewDragDrop);
            textViewNome = (TextView)v.findViewById(R.id.textViewName);
            textViewQuantity = (TextView)v.findViewById(R.id.textViewQuantity);
            textViewCodigoBarras = (TextView)v.findViewById(R.id.textViewBarcode);
            imageViewFoto = (ImageView) v.findViewById(R.id.imageViewFoto);
            // The row, the delete button and the stock button share onClick below, which tells
            // them apart by the view it receives. The photo instead opens a dialog with the image
            // and the row's name.
            v.setOnClickListener(this);
            imageButtonDelete.setOnClickListener(this);
            imageButtonStock.setOnClickListener(this);
            imageViewFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtil.showDialog(mContext,imageViewFoto,textViewNome.getText().toString());
                }
            });
        }

        @Override
        public void onClick(View v) {
            // The view comparison decides which callback runs. Any view other than the two
            // buttons, which is the row itself, counts as a plain item click.
            if(mItemClickListener!=null){
                if(v==imageButtonDelete){
                    mItemClickListener.onItemRemove(v, getPosition());
                }else if(v==imageButtonStock){
                    mItemClickListener.onItemStock(v, getPosition());
                }else{
                    mItemClickListener.onItemClick(v, getPosition());
                }
            }
        }

        @Override
        public void onItemSelected() {
            // Turns the row light grey while it is dragged or swiped, then passes the event to the
            // holder listener set on the adapter, if there is one.
            itemView.setBackgroundColor(Color.LTGRAY);
            if(mItemTouchHelperViewHolder!=null)
                mItemTouchHelperViewHolder.onItemSelected();
        }

        @Override
        public void onItemClear() {
            // Restores the stripe colour of the row's current position.
            itemView.setBackgroundColor(ContextCompat.getColor(mContext,
                    getAdapterPosition() % 2 == 0 ? R.color.f2f2f2 : R.color.white));
            if(mItemTouchHelperViewHolder!=null)
                mItemTouchHelperViewHolder.onItemClear();
        }
    }
}
