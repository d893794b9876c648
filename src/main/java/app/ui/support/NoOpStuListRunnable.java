/*
 * Runnable that does nothing; its constructor ignores the task it is given.
 */
package app.ui.support;

import com.nt.ecampusmzcet.StuList;

public class NoOpStuListRunnable implements Runnable
{
    public NoOpStuListRunnable(StuList.LastLoginTask owner) {}

    public void run() { /* Nothing */ }
}
