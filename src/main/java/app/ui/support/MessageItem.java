/*
 * Holds one message string that MessageAdapter shows as a row's text.
 */
package app.ui.support;

public class MessageItem
{
    public String text;

    public MessageItem(String text) { this.text = text; }
}
