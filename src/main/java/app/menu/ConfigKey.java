/*
 * An abstract class that adds no members to ConfigKeyBase; MenuRegistry uses its Class object as a
 * map key.
 */
package app.menu;

public abstract class ConfigKey extends ConfigKeyBase {
}
