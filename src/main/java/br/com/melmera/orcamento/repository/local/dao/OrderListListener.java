/*
 * Turns a Realtime Database snapshot that holds many orders into a list for DaoOrder's OnOrder
 * callback, one Order per child in snapshot order. Every outcome, whether success, mapping failure
 * or cancellation, first sets the DAO's loadResultFireBase to true. That tells a pending
 * OrderTimeoutTask that an answer arrived and that it must not report a timeout.
 */
package br.com.melmera.orcamento.repository.local.dao;

import android.util.Log;

import br.com.melmera.orcamento.entity.Order;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

class OrderListListener implements ValueEventListener {
    final DaoOrder daoOrder;

    OrderListListener(DaoOrder daoOrder) {
        this.daoOrder = daoOrder;
    }

    public void onDataChange(DataSnapshot dataSnapshot) {
        try {
            // Set before any mapping, so the timeout check sees an answer even if the conversion
            // below throws.
            this.daoOrder.loadResultFireBase = true;
            Log.d("DaoOrder", "onDataChange Item");
            Log.e("Count ", dataSnapshot.getChildrenCount() + "");
            List<Order> orderList = new ArrayList<>();
            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                orderList.add(postSnapshot.getValue(Order.class));
            }
            this.daoOrder.mOnOrder.onQueryResult(orderList);
        } catch (Exception e) {
            e.printStackTrace();
            this.daoOrder.loadResultFireBase = true;
            this.daoOrder.mOnOrder.onError("");
        }
    }

    public void onCancelled(DatabaseError databaseError) {
        Log.d("DaoOrder", "onCancelled");
        this.daoOrder.loadResultFireBase = true;
        this.daoOrder.mOnOrder.onError("");
    }
}
