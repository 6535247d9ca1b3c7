/*
 * Binds each ProductStock of the list to a row inflated from list_goods: photo, name, barcode,
 * count and a background that alternates by position. Row taps and delete taps are reported
 * through one OnItemClickListener with the holder's adapter position. The list is held by
 * reference, so the owner changes it and calls the notify methods, and getItemCount reads its size
 * on each call.
 */
package br.com.melmera.orcamento.ui.stock.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.ProductStock;
import br.com.melmera.orcamento.helpers.util.Util;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for the goods list: photo, name, barcode and count of each product stock. It works on
 * the caller's list directly.
 */
public class RecyclerViewGoodsAdapter extends RecyclerView.Adapter<RecyclerViewGoodsAdapter.ItemViewHolder> {

    private List<ProductStock> items;
    private Context mContext;
    OnItemClickListener mItemClickListener;

    public RecyclerViewGoodsAdapter(Context context, List<ProductStock> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_goods, null);
        return new ItemViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemRemove(View view, int position);
    }

    /**
     * Only one listener is kept; a later call replaces it, and while none is set the holder
     * ignores taps.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int i) {
        try {
            ProductStock productStock = items.get(i);
            // A null entry leaves the holder's views as they were.
            if (productStock != null) {

                // Image source precedence is photo URL, then base64 data, then the launcher icon.
                Picasso.get().cancelRequest(holder.imageViewFoto);
                Glide.with(mContext).clear(holder.imageViewFoto);
                if (!Util.isNullOrEmpty(productStock.getPhoto())) {
                    Picasso.get()
                            .load(productStock.getPhoto())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(holder.imageViewFoto);
                } else if (!Util.isNullOrEmpty(productStock.getPhotoBase64())) {
                    Glide.with(mContext).load(productStock.getPhotoBase64()).placeholder(R.mipmap.ic_launcher).into(holder.imageViewFoto);
                } else {
                    holder.imageViewFoto.setImageResource(R.mipmap.ic_launcher);
                }

                holder.textViewNome.setText(Util.checkUnknown(mContext, productStock.getName()));
                holder.textViewCodigoBarras.setText(productStock.getBarcode());
                // The "" prefix turns the count into a String, so setText receives it as text.
                holder.textViewQuantity.setText("" + productStock.getCount());

                // Even positions get the f2f2f2 background and odd ones white, e.g. rows 0 and 2
                // grey and row 1 white; the colour follows the position at bind time.
                if (i % 2 == 0)
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.f2f2f2));
                else
                    holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    /**
     * Holds one row. The delete button and the row share one click handler.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View mView;
        private ImageView imageViewFoto, imageButtonDelete;
        private TextView textViewNome, textViewQuantity, textViewCodigoBarras;

        public ItemViewHolder(View v) {
            super(v);
            mView = v;
            imageButtonDelete = v.findViewById(R.id.imageButtonDelete);
            textViewNome = v.findViewById(R.id.textViewName);
            textViewQuantity = v.findViewById(R.id.textViewQuantity);
            textViewCodigoBarras = v.findViewById(R.id.textViewBarcode);
            imageViewFoto = v.findViewById(R.id.imageViewFoto);
            v.setOnClickListener(this);
            imageButtonDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored; the identity test against imageButtonDelete
            // tells the delete tap from a tap elsewhere on the row.
            if (mItemClickListener != null) {
                if (v == imageButtonDelete) {
                    mItemClickListener.onItemRemove(v, getAdapterPosition());
                } else {
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }
}
