/*
 * Helpers the Robolectric tests share: polling loops that run the main looper while the app's
 * background threads and the StandInServer answer, plus setup that registers an account with the
 * server and signs this phone in as it. Every waitFor variant checks the condition on the test
 * thread, advances the main looper and then sleeps 50 ms of real time so other threads can make
 * progress. The variants differ in whether the looper's clock moves and in whether the limit is a
 * number of rounds or wall-clock time.
 */
package com.callenor.sos;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callenor.sos.manager.AuthenticationStatus;
import com.callenor.sos.manager.LocalUser;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the tests share: waiting on the main looper while the app's threads and the stand-in answer, and accounts. */
public final class TestRuns {

    private TestRuns() {
    }

    /** Runs what is due on the main looper every 50 ms until the condition holds (at most 200 rounds), then asserts it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // With a zero step the looper's clock never advances, so only work already due runs, and
        // 200 rounds of 50 ms give about 10 s of real time.
        waitFor(Duration.ZERO, 200, condition);
    }

    /** As waitFor, moving the main looper's clock by step each round, for at most the given rounds. */
    public static void waitFor(Duration step, int rounds, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds costs no
        // sleep at all.
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(50);
        }
        // A last idle runs whatever the final round left due before the assertion, which fails
        // with no message once the rounds run out.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Moves the main looper's clock by step every 50 ms until the condition holds; fails naming what after 20 s. */
    public static void waitFor(String what, Duration step, BooleanSupplier condition) throws InterruptedException {
        // The limit here is wall-clock time, not rounds, so the wait lasts at most about 20 s plus
        // one round however slowly the looper steps go.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                // fail throws an AssertionError, which is what ends this loop on a timeout.
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(50);
        }
    }

    /** An account the stand-in holds: its name is the nickname in lower case, its session "s-" and that name. */
    public static StandInServer.Account account(StandInServer server, long id, String nickName, String phone) {
        StandInServer.Account a = new StandInServer.Account();
        a.accountId = id;
        a.account = nickName.toLowerCase();
        a.nickName = nickName;
        a.phoneNumber = phone;
        // For example account(server, 1002, "Bob", ...) yields the session "s-bob", which
        // SosSendTest's own socket client logs in with.
        a.sessionId = "s-" + a.account;
        // Accounts are keyed by id, so a second call with the same id replaces the earlier account
        // on the server.
        server.accounts.put(id, a);
        return a;
    }

    /** This phone signed in with the account, its preferences written, as a log-in leaves them. */
    public static void signIn(StandInServer.Account a) {
        LocalUser user = LocalUser.getSharedInstance();
        user.setAccountId(a.accountId);
        user.setUserId(a.accountId);
        user.setSessionId(a.sessionId);
        user.setNickName(a.nickName);
        user.setPhoneNumber(a.phoneNumber);
        user.setAuthenticationStatus(AuthenticationStatus.AllDone);
        user.resetPreferences();
    }
}
