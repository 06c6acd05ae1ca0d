package gsdk.impl.main.DEFAULT;

/** The core modules' way into the event log. */
public class AppLogAgent {
}
