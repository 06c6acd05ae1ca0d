package gsdk.impl.main.DEFAULT;

/** Gives the network layer the device ids of the event log. */
public class AppLogInfoContext {
}
