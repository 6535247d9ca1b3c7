/*
 * A one-shot timer task: if a DaoOrder has not yet received a Firebase result, it detaches the
 * pending listener and sends a timeout error to that DaoOrder's OnOrder.
 */
package br.com.melmera.orcamento.dao;

import android.util.Log;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.util.Translate;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.Timer;
import java.util.TimerTask;

class OrderTimeoutTask extends TimerTask {

    final Timer timer;
    final DatabaseReference refItem;
    final ValueEventListener dataFetchListener;
    DaoOrder order;
    OrderTimeoutTask(DaoOrder order, Timer timer, DatabaseReference refItem, ValueEventListener dataFetchListener) {
        this.order = order;
        this.timer = timer;
        this.refItem = refItem;
        this.dataFetchListener = dataFetchListener;
    }

    @Override
    public void run() {
        // Cancelling first ends the Timer's thread, so this body runs only once even on a
        // repeating schedule.
        timer.cancel(); //Terminate the timer thread
        // OrderValueListener sets this flag on any result or cancellation, which keeps the timeout
        // silent; otherwise onError runs on the Timer's thread, not the main thread.
        if(!order.loadResultFireBase){
            Log.d("DaoOrder", "timeout FIREBASE");
            refItem.removeEventListener(dataFetchListener);
            order.mOnOrder.onError(Translate.getResources(order.mContext).getString(R.string.msg_error_time_out));
        }
    }
}
