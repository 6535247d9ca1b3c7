package br.com.melmera.orcamento.helpers.util;

/**
 * Implemented by view holders that show when they are being dragged.
 */
public interface ItemTouchHelperViewHolder {

    /** The row was picked up for a drag. */
    void onItemSelected();

    /** The drag ended and the row should look as usual again. */
    void onItemClear();
}
