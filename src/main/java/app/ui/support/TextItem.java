/*
 * Holds one text string that FeeAdapter shows as a row.
 */
package app.ui.support;

public class TextItem
{
    public String text;

    public TextItem(String text) { this.text = text; }
}
