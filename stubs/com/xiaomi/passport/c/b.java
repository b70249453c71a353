package com.xiaomi.passport.c;

import android.accounts.Account;
import android.content.Intent;

/**
 * Stand-in for the account SDK's account configuration callback (not in the tree; its names are
 * the SDK's own short ones): the members that an app's configuration (DefaultAccountConfig)
 * answers.
 */
public interface b {
    String a(int value);

    void a(Account account);

    boolean a();

    int b();

    void b(Account account);

    boolean b(int value);

    int c();

    boolean c(Account account);

    String d();

    void d(Account account);

    Intent e();
}
