/*
 * A Realtime Database listener that maps each child of a snapshot to an Order and hands the list
 * to the DaoOrder's OnOrder. It sets the DaoOrder's loadResultFireBase flag on success, failure
 * and cancel alike, so a pending OrderTimeoutTask stays silent.
 */
package br.com.melmera.orcamento.dao;

import android.util.Log;

import br.com.melmera.orcamento.entity.Order;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

class OrderValueListener implements ValueEventListener {
    final DaoOrder daoOrder;

    OrderValueListener(DaoOrder daoorder) {
        daoOrder = daoorder;
    }

    public void onDataChange(DataSnapshot dataSnapshot) {
        try{
            // Set before anything else, so a failure further down still counts as an answer for
            // the timeout check.
            daoOrder.loadResultFireBase = true;
            Log.d("DaoOrder", "onDataChange Item");
            Log.e("Count " ,""+dataSnapshot.getChildrenCount());
            List<Order> listaStr = new ArrayList<Order>();
            // One entry per child: a node with three children gives a list of three, and a node
            // with none gives an empty list that still goes to onQueryResult.
            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                listaStr.add(postSnapshot.getValue(Order.class));
            }
            daoOrder.mOnOrder.onQueryResult(listaStr);

        } catch (Exception e) {
            e.printStackTrace();
            daoOrder.loadResultFireBase = true;
            daoOrder.mOnOrder.onError("");
        }
    }

    /**
     * The flag is set here as well, so a pending timeout stays silent once the read is cancelled.
     */
    public void onCancelled(DatabaseError databaseError) {
        Log.d("DaoOrder", "onCancelled");
        daoOrder.loadResultFireBase = true;
        daoOrder.mOnOrder.onError("");
    }
}
