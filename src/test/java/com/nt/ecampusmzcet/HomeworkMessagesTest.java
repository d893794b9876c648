/*
 * Robolectric tests that drive the homework and messages screens against the local HTTP service.
 * Each test opens a screen with student extras and waits for its load task to finish. It then
 * checks the centre button's date, the number of list rows and the head text of each row. It also
 * steps earlier and later with the left and right buttons and with a swipe.
 */
package com.nt.ecampusmzcet;

import android.os.AsyncTask;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeworkMessagesTest
{
    @Before
    public void service() throws Exception
    {
        Host.service();
    }

    @Test
    public void homeworkShowsTheItemsAfterEachDollarAndStepsByDay()
    {
        Messages hw = Host.open(Messages.class, "sid", "5001", "icd", "101", "sname", "Anu Mathew");
        // Host.until keeps idling the main looper, so the runnables the task posts, which update
        // the date text and swap the adapter, have run before the asserts.
        Host.until(() -> hw.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("18-Mar-2024", hw.centerButton.getText().toString());
        assertEquals(2, hw.recyclerView.getAdapter().getItemCount());
        assertEquals("Programming: Write a program to sort 10 numbers", row(hw.recyclerView, 0));
        assertEquals("Mathematics: Exercise 5.1", row(hw.recyclerView, 1));

        // A click starts a new load, so each wait reads hw.loadTask afresh rather than holding the
        // finished task.
        hw.findViewById(R.id.buttonL).performClick();
        Host.until(() -> hw.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("15-Mar-2024", hw.centerButton.getText().toString());
        assertEquals(2, hw.recyclerView.getAdapter().getItemCount());
        assertEquals("Chemistry: Balance the equations on page 42", row(hw.recyclerView, 0));

        hw.findViewById(R.id.buttonR).performClick();
        Host.until(() -> hw.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("18-Mar-2024", hw.centerButton.getText().toString());

        // 3 is the code SwipeGestureListener reports for a leftward fling, as RulesTest checks,
        // and it moves the date earlier just as buttonL does.
        hw.onSwipe(3); // a swipe to the left steps like goleft
        Host.until(() -> hw.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("15-Mar-2024", hw.centerButton.getText().toString());
    }

    @Test
    public void messagesShowOneMessageAndStepLeftAndRight()
    {
        allmessages msg = Host.open(allmessages.class, "sid", "5001", "icd", "101", "sname", "Anu Mathew");
        Host.until(() -> msg.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(1, msg.recyclerView.getAdapter().getItemCount());
        assertEquals("First internal results are published.", row(msg.recyclerView, 0));

        msg.findViewById(R.id.buttonL).performClick();
        Host.until(() -> msg.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(1, msg.recyclerView.getAdapter().getItemCount());
        assertEquals("Parent-teacher meeting on Saturday at 10 AM.", row(msg.recyclerView, 0));

        msg.findViewById(R.id.buttonR).performClick();
        Host.until(() -> msg.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("First internal results are published.", row(msg.recyclerView, 0));
    }

    /** The text of row i as the list shows it. */
    @SuppressWarnings("unchecked")
    static String row(RecyclerView list, int i)
    {
        // The adapter is taken raw, hence the unchecked warning. A throwaway holder of view type 0
        // is created and position i is bound into it, so the row text is read as the adapter
        // renders it, without the RecyclerView laying anything out.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, i);
        return ((TextView) holder.itemView.findViewById(R.id.textViewHead)).getText().toString();
    }
}
