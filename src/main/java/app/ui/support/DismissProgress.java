/*
 * Hides the loader task's progressDialog when run. That field must already be set, or the call
 * throws NullPointerException.
 */
package app.ui.support;

import com.nt.ecampusmzcet.StuList;

public class DismissProgress implements Runnable {
    public final StuList.LoadStudentsTask owner;

    public DismissProgress(StuList.LoadStudentsTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();
    }
}
