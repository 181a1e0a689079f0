package ads2;

/**
 * The mediation settings ConsentManager keeps; the tree reads none of them, so it holds nothing.
 */
public final class MediationSettings {
}
