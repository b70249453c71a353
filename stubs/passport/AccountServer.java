package passport;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.exception.NoSuchUserException;
import com.xiaomi.accountsdk.account.exception.PasswordRequiredException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account service that signs users in (a sign-in service, not rebuilt). It knows
 * the accounts of a data file, stubs/passport/accounts.txt or the file that the system property
 * "passport.accounts" names ("name,password,user id" a line), and signs one in when name and
 * password match: it issues fresh random tokens, and gives a fresh service token later for a pass
 * token it issued (while the process runs). It asks for no captcha, notification or
 * verification code, so a verification code sent to it is never right.
 */
public final class AccountServer {
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> passTokens = new ConcurrentHashMap<>();

    private AccountServer() {
    }

    public static AccountInfo login(String name, String password)
            throws IOException, NoSuchUserException, PasswordRequiredException {
        String[] account = find(name);
        if (account == null) {
            throw new NoSuchUserException();
        }
        if (!account[1].equals(password)) {
            throw new PasswordRequiredException(null, null);
        }
        String userId = account[2];
        String passToken = token();
        passTokens.put(passToken, userId);
        return new AccountInfo(userId, md5(userId), token(), token(), passToken, token());
    }

    /**
     * A fresh service token for the user from a pass token that this service issued to that user at
     * sign-in (while the process runs); any other pass token needs the password again.
     */
    public static AccountInfo loginByPassToken(String userId, String passToken) throws PasswordRequiredException {
        if (passToken == null || userId == null || !userId.equals(passTokens.get(passToken))) {
            throw new PasswordRequiredException(null, null);
        }
        return new AccountInfo(userId, md5(userId), token(), token(), passToken, null);
    }

    /**
     * This service shows no notification pages, so it confirms no identity on one.
     */
    public static java.util.Map<String, String> identityInfo(String url) throws IOException {
        throw new IOException("no notification page at " + url);
    }

    /**
     * Whether an account of the accounts file or a registered one has this name.
     */
    public static boolean exists(String name) throws IOException {
        return find(name) != null;
    }

    private static String[] find(String name) throws IOException {
        String[] registered = RegisterServer.find(name);
        if (registered != null) {
            return registered;
        }
        String file = System.getProperty("passport.accounts", "stubs/passport/accounts.txt");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.trim().split(",");
                if (!line.startsWith("#") && parts.length == 3 && parts[0].equals(name)) {
                    return parts;
                }
            }
        }
        return null;
    }

    private static String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
