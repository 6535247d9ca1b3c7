package br.com.melmera.orcamento.helpers.util;

/**
 * Implemented by adapters whose rows SimpleItemTouchHelperCallback can move or dismiss.
 */
public interface ItemTouchHelperAdapter {

    /** A dragged row passed over the row at toPosition; true when the move was accepted. */
    boolean onItemMove(int fromPosition, int toPosition);

    /** The row at position was swiped away. */
    void onItemDismiss(int position);
}
