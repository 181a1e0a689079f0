// Stand-in for the Tapsell Plus SDK's sentry report model UserInterface (ad network SDK, not
// rebuilt): the tree's report models only name it as a field type.
package ir.tapsell.plus.sentry.model.user;

public class UserInterface {
}
