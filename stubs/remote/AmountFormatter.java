// Stand-in for Play Core's binder-stub holder (under the tree's name remote); its flags field is only read.
package remote;

public final class AmountFormatter {
    public static int flags;
}
