/*
 * A final subclass of HelperBase that declares no members of its own.
 */
package app.compat;

import compatbase.HelperBase;

public final class CompatHelper extends HelperBase {
}
