package app.ui.support;

/**
 * Created by several screens and never called: it holds nothing.
 */
public class AppConfig
{
}
