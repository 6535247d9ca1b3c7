/*
 * Binds a list of Setting entries to RecyclerView rows: each row has an optional left icon, a
 * label, an optional value text, an optional switch with an enabled or disabled status text, and
 * an optional right icon. The owner supplies the list through the constructor, setArrayItens or
 * either add method, and registers an OnItemClickListener. Each ItemViewHolder forwards row taps
 * to that listener with the row position, and the owner reads the row back with getItem. The list
 * is held by reference, so edits made by the owner reach the screen only after a notify call.
 */
package br.com.melmera.orcamento.ui.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Setting;
import br.com.melmera.orcamento.helpers.util.CrashlyticsUtil;
import br.com.melmera.orcamento.helpers.util.Util;

import java.util.List;

public class RecyclerViewSettingAdapter extends RecyclerView.Adapter<RecyclerViewSettingAdapter.ItemViewHolder> {

    /**
     * Held by reference, not copied; add(int, Setting) inserts into this same list, so it must
     * support add for that call.
     */
    private List<Setting> arrayItens;

    /**
     * Package-private so ItemViewHolder can read it; while it is null, row taps do nothing.
     */
    OnItemClickListener mItemClickListener;
    private Context mContext;

    /**
     * @return List<Setting>
     */
    public List<Setting> getArrayItens() {
        return arrayItens;
    }

    /**
     * Unlike add(List), this swaps the list without notifying, so old rows stay on screen until a
     * notify call.
     */
    public void setArrayItens(List<Setting> arrayItens) {
        this.arrayItens = arrayItens;
    }


    public RecyclerViewSettingAdapter(Context context, List<Setting> itens) {
        this.arrayItens = itens;
        this.mContext = context;
    }

    @Override
    public RecyclerViewSettingAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is not attached here; RecyclerView attaches it
        // later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_settings, null);
        return new ItemViewHolder(view);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Get item.
     */
    public Object getItem(int position) {
        // Returns Object, so callers cast to Setting; a position outside the list throws
        // IndexOutOfBoundsException.
        return arrayItens.get(position);
    }

    /**
     * Replace all items.
     */
    public void add(List<Setting> itens) {
        // Replaces the whole list and redraws every row; a null list makes getItemCount report
        // zero.
        this.arrayItens = itens;
        notifyDataSetChanged();
    }


    public void add(int position, Setting item) {
        // Position must be between 0 and the current size; later rows shift down by one.
        arrayItens.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(RecyclerViewSettingAdapter.ItemViewHolder holder, int position) {
        try {

            // Each branch below sets both the shown and the hidden state, because holders are
            // reused and a view left untouched would keep the previous row's content.
            Setting setting = arrayItens.get(position);

            if(setting != null) {
                // Rows with a left icon use the regular font; rows without one switch to the
                // medium font in the else branch.
                Typeface typeface = ResourcesCompat.getFont(mContext, R.font.roboto_regular);

                if(setting.getIcon() != null) {
                    holder.imageViewIcon.setImageResource(setting.getIcon());
                    holder.imageViewIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.colorIconDark));
                    holder.imageViewIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.imageViewIcon.setVisibility(View.GONE);
                    typeface = ResourcesCompat.getFont(mContext, R.font.roboto_medium);;
                }
                holder.textViewLabel.setTypeface(typeface);
                holder.textViewLabel.setText(setting.getLabel());

                // The value text appears only when it is non-empty; its color falls back to the
                // secondary text color when the setting gives none.
                if(!Util.isNullOrEmpty(setting.getValue())) {
                    holder.textViewValue.setText(setting.getValue());
                    holder.textViewValue.setVisibility(View.VISIBLE);

                    if(setting.getColorText() != null) {
                        // getColorText holds a color resource id, which is resolved against the
                        // context here.
                        holder.textViewValue.setTextColor(ContextCompat.getColor(mContext, setting.getColorText()));
                    } else {
                        holder.textViewValue.setTextColor(ContextCompat.getColor(mContext, R.color.colorSecondaryText));
                    }
                } else {
                    holder.textViewValue.setVisibility(View.GONE);
                }

                // For boolean rows the switch mirrors isChecked, with green enabled or red
                // disabled status text; no change listener is set on the switch here, so its state
                // comes only from the Setting.
                if(setting.isBoolean()) {
                    holder.textViewStatus.setVisibility(View.VISIBLE);
                    holder.switchButton.setVisibility(View.VISIBLE);

                    holder.switchButton.setChecked(setting.isChecked());

                    if(setting.isChecked()) {
                        holder.textViewStatus.setText(mContext.getString(R.string.label_enabled));
                        holder.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_700));
                    } else {
                        holder.textViewStatus.setText(mContext.getString(R.string.label_disabled));
                        holder.textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_700));
                    }

                } else {
                    holder.textViewStatus.setVisibility(View.GONE);
                    holder.switchButton.setVisibility(View.GONE);
                }

                if(setting.getIconRight() != null) {
                    holder.imageViewSecondIcon.setImageResource(setting.getIconRight());
                    holder.imageViewSecondIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.imageViewSecondIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A failure while binding is logged and the row may be left partly bound instead of
            // crashing the list.
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (arrayItens != null) ? this.arrayItens.size() : 0;
    }

    /**
     * Finds the row's child views once per holder, so binding does not repeat the lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageViewIcon;
        TextView textViewLabel;
        TextView textViewValue;
        TextView textViewStatus;
        SwitchCompat switchButton;
        ImageView imageViewSecondIcon;


        public ItemViewHolder(View view) {
            super(view);

            imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);

            textViewLabel = (TextView) view.findViewById(R.id.textViewLabel);
            textViewValue = (TextView) view.findViewById(R.id.textViewValue);
            textViewStatus = (TextView) view.findViewById(R.id.textViewStatus);

            switchButton = (SwitchCompat) view.findViewById(R.id.switchButton);

            imageViewSecondIcon = (ImageView) view.findViewById(R.id.imageViewSecondIcon);

            // The whole row is the tap target, not just the switch or the icons.
            view.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Passes the holder's current position, which the owner then gives to getItem.
                mItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Implemented by the owner to react to a tapped row.
     */
    public interface OnItemClickListener {

        public void onItemClick(View view, int position);
    }


}
