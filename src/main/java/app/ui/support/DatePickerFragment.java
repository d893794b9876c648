package app.ui.support;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.nt.ecampusmzcet.R;

import java.util.Calendar;

/**
 * The date twin of TimePickerFragment: whatever getActivity() returns must also implement
 * DatePickerDialog.OnDateSetListener, or the cast throws ClassCastException.
 */
public class DatePickerFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use today's date as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(
                getActivity(), R.style.MyAlertDialogStyle,
                (DatePickerDialog.OnDateSetListener) getActivity(),
                year,
                month,
                day
        );
    }
}
