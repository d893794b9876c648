/*
 * Runnable that does nothing; its constructor ignores the task passed in.
 */
package app.ui.support;

import com.nt.ecampusmzcet.Outpass;

public class NoOpOutpassRunnable implements Runnable
{
    public NoOpOutpassRunnable(Outpass.OutpassSubmitTask owner) {}

    public void run() { /* Nothing */ }
}
