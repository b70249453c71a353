package passport;

import com.xiaomi.accountsdk.account.exception.LoginFailedException;
import com.xiaomi.accountsdk.network.HttpException;
import com.xiaomi.accountsdk.network.ResultException;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the registration side of the account service (a sign-in service, not rebuilt),
 * part of AccountServer. It "sends" a six-digit SMS code to a phone number that no account holds
 * yet (the code is kept and printed, as a phone's inbox would show it), checks a code against the
 * last one sent, and registers a phone number or an email address with a password under a new
 * user id. Registered accounts live while the process runs; AccountServer signs them in.
 */
public final class RegisterServer {
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String[]> accounts = new HashMap<>();
    private static long nextUserId = 20000001L;

    private RegisterServer() {
    }

    public static synchronized void sendPhoneCode(String phone) throws IOException, LoginFailedException {
        if (AccountServer.exists(phone)) {
            throw new LoginFailedException("phone number already registered: " + phone);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[passport] sms to " + phone + ": verification code " + code);
    }

    /**
     * The last code sent to the phone number, or null when none was sent.
     */
    public static synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    public static synchronized void checkPhoneCode(String phone, String code) throws ResultException {
        String sent = codes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new ResultException("wrong verification code for " + phone);
        }
    }

    public static synchronized String registerPhone(String phone, String password, String code)
            throws IOException, HttpException {
        try {
            checkPhoneCode(phone, code);
        } catch (ResultException e) {
            throw new HttpException(e.getMessage(), e);
        }
        codes.remove(phone);
        return add(phone, password);
    }

    public static synchronized boolean isEmailFree(String email) throws IOException {
        return !AccountServer.exists(email);
    }

    public static synchronized String registerEmail(String email, String password) throws IOException, HttpException {
        if (AccountServer.exists(email)) {
            throw new HttpException("email already registered: " + email);
        }
        return add(email, password);
    }

    /**
     * The registered account "name,password,user id", or null.
     */
    static synchronized String[] find(String name) {
        return accounts.get(name);
    }

    private static String add(String name, String password) throws HttpException {
        if (accounts.containsKey(name)) {
            throw new HttpException("already registered: " + name);
        }
        String userId = String.valueOf(nextUserId++);
        accounts.put(name, new String[] {name, password, userId});
        System.out.println("[passport] registered " + name + " as " + userId);
        return userId;
    }
}
