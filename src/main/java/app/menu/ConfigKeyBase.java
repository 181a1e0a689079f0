/*
 * An abstract class that declares no members; ConfigKey extends it and adds nothing.
 */
package app.menu;

public abstract class ConfigKeyBase {
}
