/*
 * Plain holder for a title and subtitle string, each read back through its matching getter.
 */
package app.ui.support;

public class TitledItem
{
    public String title,subtitle;

    public TitledItem(String title, String subtitle)
    {
        super();
        this.title=title;
        this.subtitle=subtitle;

    }
    public String getSubtitle() {return subtitle;}
    public String getTitle() {return title;}
}
