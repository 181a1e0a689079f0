package fpnv.internal;

/**
 * The phone-number verification component that the registrar provides.
 */
public interface PhoneNumberVerification {
}
