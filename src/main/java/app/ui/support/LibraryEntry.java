/*
 * Holds a title and a detail string. The getters are crossed: getTitle() returns detail and
 * getDetail() returns title.
 */
package app.ui.support;

public class LibraryEntry
{
    public String title,detail;

    public LibraryEntry(String title, String detail)
    {
        super();
        this.title = title;
        this.detail = detail;
    }
    public String getTitle() { return detail; }
    public String getDetail() { return title; }
}
