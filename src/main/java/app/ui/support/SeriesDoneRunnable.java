/*
 * When run, closes the series loader's dialog and puts an ArrayAdapter over the marks screen's
 * seriesNames into the series spinner. The spinner then offers exactly those names.
 */
package app.ui.support;

import android.widget.ArrayAdapter;

import com.nt.ecampusmzcet.MarkActivity;

/**
 * Closes the series loader's progress dialog and fills the spinner with the series names.
 */
public class SeriesDoneRunnable implements Runnable {
    public final MarkActivity.LoadSeriesTask owner;

    public SeriesDoneRunnable(MarkActivity.LoadSeriesTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();
        ArrayAdapter<String> names = new ArrayAdapter<String>(owner.activity, android.R.layout.simple_spinner_item, owner.activity.seriesNames);
        // The dropdown layout styles the opened list, while simple_spinner_item styles the closed
        // spinner.
        names.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        owner.activity.seriesSpinner.setAdapter(names);
    }
}
