package br.com.melmera.orcamento.helpers.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Called by an adapter when the user touches a row's drag handle, so the screen can start the
 * drag on its ItemTouchHelper.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
