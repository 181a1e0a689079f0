package androidx.credentials;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int adx_ic_other_sign_in = 2131230887;

    public static int adx_ic_passkey = 2131230888;

    public static int adx_ic_password = 2131230889;
  }

  public static final class id {
    private id() {}

    public static int androidx_credential_pendingCredentialRequest = 2131296357;
  }

  public static final class string {
    private string() {}

    public static int android_credentials_TYPE_PASSWORD_CREDENTIAL = 2131689503;

    public static int androidx_credentials_TYPE_PUBLIC_KEY_CREDENTIAL = 2131689504;
  }
}
