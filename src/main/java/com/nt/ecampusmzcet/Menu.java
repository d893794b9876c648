/*
 * Acts as a hub that receives the student's identity from its launching intent and passes it on to
 * each feature screen. onCreate reads sid, icd, sname and hostel into fields and shows the name in
 * the header. Each Open method then builds an explicit intent carrying sid, icd and sname, and
 * only the outpass screen also receives hostel. The View parameter gives these methods the
 * signature used for android:onClick handlers, and they rely on onCreate having filled the fields
 * first.
 */
package com.nt.ecampusmzcet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class Menu extends AppCompatActivity {

    /**
     * Filled once in onCreate from the intent extras and only read by the navigation methods; any
     * of them is null if the launching intent did not supply it.
     */
    public String studentId, studentName, instituteCode, hostel;

    /**
     * Marks receives the same three extras as the other screens; MarkActivity reads only sid and
     * sname.
     */
    public void OpeMarks(View view) {
        Intent myIntent = new Intent(this, MarkActivity.class);
        myIntent.putExtra("sid", studentId);
        myIntent.putExtra("icd", instituteCode);
        myIntent.putExtra("sname", studentName);
        Menu.this.startActivity(myIntent);

    }

    public void OpenAttendance(View view) {
        Intent myIntent = new Intent(this, attendance.class);
        myIntent.putExtra("sid", studentId);
        myIntent.putExtra("icd", instituteCode);
        myIntent.putExtra("sname", studentName);
        Menu.this.startActivity(myIntent);
    }

    public void OpenFee(View view) {
        Intent myIntent = new Intent(this, Fee.class);
        myIntent.putExtra("sid", studentId);
        myIntent.putExtra("icd", instituteCode);
        myIntent.putExtra("sname", studentName);
        Menu.this.startActivity(myIntent);
    }

    public void OpenLibrary(View view) {
        Intent myIntent = new Intent(this, LibActivity.class);
        myIntent.putExtra("sid", studentId);
        myIntent.putExtra("icd", instituteCode);
        myIntent.putExtra("sname", studentName);
        Menu.this.startActivity(myIntent);
    }

    public void OpenMessages(View view) {
        Intent myIntent = new Intent(this, Messages.class);
        myIntent.putExtra("sid", studentId);
        myIntent.putExtra("icd", instituteCode);
        myIntent.putExtra("sname", studentName);
        Menu.this.startActivity(myIntent);
    }

    /**
     * The only navigation method that also forwards hostel, so a hostel value missing from Menu's
     * own intent reaches Outpass as null.
     */
    public void OpenOutpass(View view) {
        Intent myIntent = new Intent(this, Outpass.class);
        myIntent.putExtra("sid", studentId);
        myIntent.putExtra("icd", instituteCode);
        myIntent.putExtra("sname", studentName);
        myIntent.putExtra("hostel", hostel);
        Menu.this.startActivity(myIntent);
    }

    public void OpenTtable(View view) {
        Intent myIntent = new Intent(this, ttable.class);
        myIntent.putExtra("sid", studentId);
        myIntent.putExtra("icd", instituteCode);
        myIntent.putExtra("sname", studentName);
        Menu.this.startActivity(myIntent);
    }

    public void OpenallMessages(View view) {

        Intent myIntent = new Intent(this, allmessages.class);
        myIntent.putExtra("sid", studentId);
        myIntent.putExtra("icd", instituteCode);
        myIntent.putExtra("sname", studentName);
        Menu.this.startActivity(myIntent);
    }

    public void getcontact(View view) {
        Intent myIntent = new Intent(this, Info.class);
        myIntent.putExtra("sid", studentId);
        myIntent.putExtra("icd", instituteCode);
        myIntent.putExtra("sname", studentName);
        Menu.this.startActivity(myIntent);
    }

    /**
     * Finishing this activity returns to whichever activity started it, since Menu starts no
     * screen with flags that would clear the back stack.
     */
    public void goback(View view) {
        Menu.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        TextView heading = findViewById(R.id.textViewMenu);
        heading.setText("Menu");
        // getExtras() is used without a null check, so Menu must be started with extras present.
        Bundle extras = getIntent().getExtras();
        studentId = extras.getString("sid");
        instituteCode = extras.getString("icd");
        studentName = extras.getString("sname");
        // hostel is read even though only OpenOutpass uses it.
        hostel = extras.getString("hostel");
        TextView nav_markName = findViewById(R.id.textView);
        nav_markName.setText(studentName);
        nav_markName.setTextColor(getResources().getColor(R.color.colorAccent));
        nav_markName.setBackgroundResource(R.color.colorPrimary);
    }
}
