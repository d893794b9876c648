/*
 * When run, finds the last-login text view in the owning task's activity and fills it with that
 * activity's lastLoginDate after a fixed prefix. It then centres the text and colours it with the
 * colorgrey resource.
 */
package app.ui.support;

import android.view.Gravity;
import android.widget.TextView;

import com.nt.ecampusmzcet.R;
import com.nt.ecampusmzcet.StuList;

public class LastLoginUpdate implements Runnable
{
    public final StuList.LastLoginTask owner;
    public LastLoginUpdate(StuList.LastLoginTask task) { owner = task; }
    public void run()
    {
        TextView textViewLastLogin=owner.activity.findViewById(R.id.textViewllogin);
        textViewLastLogin.setText("Last Login - "+owner.activity.lastLoginDate);
        textViewLastLogin.setGravity(Gravity.CENTER);
        textViewLastLogin.setTextColor(owner.activity.getResources().getColor(R.color.colorgrey));
    }
}
