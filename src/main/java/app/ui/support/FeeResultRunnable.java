package app.ui.support;

import com.nt.ecampusmzcet.Fee;

/**
 * Puts a new FeeAdapter over the fee items into the fee list.
 */
public class FeeResultRunnable implements Runnable {
    public final Fee.FeeLoadTask owner;

    public FeeResultRunnable(Fee.FeeLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.feeAdapter = new FeeAdapter(owner.activity.feeItems, owner.activity.getApplicationContext());
        owner.activity.feeList.setAdapter(owner.activity.feeAdapter);
    }
}
