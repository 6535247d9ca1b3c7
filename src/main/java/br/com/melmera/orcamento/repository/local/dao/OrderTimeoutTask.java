/*
 * Gives up on a Realtime Database read for DaoOrder when it runs before any answer has come in.
 * Its first step cancels the timer it was given, so it acts at most once. If loadResultFireBase is
 * still false, it detaches the listener from the reference so a late reply is never delivered,
 * then reports the translated timeout message through OnOrder.
 */
package br.com.melmera.orcamento.repository.local.dao;

import android.util.Log;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.helpers.util.Translate;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.Timer;
import java.util.TimerTask;

class OrderTimeoutTask extends TimerTask {
    final DaoOrder daoOrder;
    final DatabaseReference refItem;
    final ValueEventListener dataFetchEventListener;
    final Timer timer;

    OrderTimeoutTask(DaoOrder daoOrder, Timer timer, DatabaseReference databaseReference, ValueEventListener valueEventListener) {
        this.daoOrder = daoOrder;
        this.timer = timer;
        this.refItem = databaseReference;
        this.dataFetchEventListener = valueEventListener;
    }

    /**
     * Runs on the Timer's own background thread, so onError is called from that thread and not
     * from the main thread.
     */
    public void run() {
        this.timer.cancel();
        if (!this.daoOrder.loadResultFireBase) {
            Log.d("DaoOrder", "timeout FIREBASE");
            this.refItem.removeEventListener(this.dataFetchEventListener);
            this.daoOrder.mOnOrder.onError(Translate.getResources(this.daoOrder.mContext).getString(R.string.msg_error_time_out));
        }
    }
}
