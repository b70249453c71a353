package verify;

/**
 * Whether a phone must type the TV's verification code, and the reply code sent with the answer:
 * 1304 asks for the code, 1302 lets the phone in at once.
 */
public class VerifyResult {
    public static final int CODE_VERIFY_REQUIRED = 1304;
    public static final int CODE_VERIFIED = 1302;

    private final boolean verifyRequired;

    VerifyResult(boolean verifyRequired) {
        this.verifyRequired = verifyRequired;
    }

    public boolean isVerifyRequired() {
        return verifyRequired;
    }

    public int getCode() {
        return verifyRequired ? CODE_VERIFY_REQUIRED : CODE_VERIFIED;
    }
}
