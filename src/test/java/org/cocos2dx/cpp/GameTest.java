/*
 * Gives each Robolectric test a freshly set-up AppActivity and an empty record of game calls, plus
 * polling helpers for work that finishes on other threads.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ShadowAppActivity;

/** Launches AppActivity as Android does; the game's C++ side is ShadowAppActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected AppActivity activity;

	@Before
	public void launch() {
		// The record is static, so it is cleared before launch to keep earlier tests' calls out.
		ShadowAppActivity.received.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Runs the main looper until done holds, while other threads do their part. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Each round idles the main looper, checks, then sleeps 10 ms. After 10 seconds the
		// assertion fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	protected static void awaitGame(String call) throws InterruptedException {
		await(() -> ShadowAppActivity.received.contains(call));
	}
}
