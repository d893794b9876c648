/*
 * When run, dismisses the progress dialog held by the owning task, which is fixed at construction.
 */
package app.ui.support;

import com.nt.ecampusmzcet.LibActivity;

public class DismissProgressRunnable implements Runnable
{
    public final LibActivity.LoadBooksTask owner;
    public DismissProgressRunnable(LibActivity.LoadBooksTask task) { owner = task; }
    public void run() { this.owner.progressDialog.dismiss(); }
}
