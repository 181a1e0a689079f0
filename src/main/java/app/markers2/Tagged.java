/*
 * Empty marker interface; implementing it adds a type but no methods.
 */
package app.markers2;

 public interface Tagged {}
