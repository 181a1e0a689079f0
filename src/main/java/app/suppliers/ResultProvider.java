/*
 * Single-method interface that returns an untyped Object from get().
 */
package app.suppliers;

public interface ResultProvider
{
    Object get();
}
