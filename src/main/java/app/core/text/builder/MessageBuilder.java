/*
 * Accumulates text in one shared StringBuilder: the constructor or begin seeds it, and each append
 * adds to the end and returns the same builder so calls chain.
 */
package app.core.text.builder;

/**
 * Joins message text piece by piece: begin("a").append("b").toString() gives "ab".
 */
public class MessageBuilder
{
    public final StringBuilder text;

    public MessageBuilder(String start) { text = new StringBuilder(start); }

    public static MessageBuilder begin(String start) { return new MessageBuilder(start); }

    public MessageBuilder append(String part)
    {
        text.append(part);
        return this;
    }

    @Override
    public String toString() { return text.toString(); }
}
