package app.jobs;

/**
 * A running job whose result an ad services future waits for.
 */
public class AdapterJob {
}
