package app.ui.support;

/**
 * Row data for PeriodAdapter: name is the period's text (ppr), period its number (SN) as text that
 * PeriodAdapter parses as an integer, status "P", "A" or "NA".
 */
public class AttendanceEntry
{
    public String status,name,period;

    public AttendanceEntry(String status, String name, String period)
    {
        super();
        this.status = status;
        this.name = name;
        this.period = period;
    }
    public String getStatus() { return status; }
}
