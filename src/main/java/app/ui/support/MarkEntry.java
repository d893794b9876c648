/*
 * Plain holder for a subject, its score and the limit MarkAdapter compares the score against, all
 * kept as strings.
 */
package app.ui.support;

public class MarkEntry
{
    public String subject,score,limit;

    public MarkEntry(String subject, String score, String limit)
    {
        super();
        this.subject = subject;
        this.score = score;
        this.limit = limit;
    }
}
