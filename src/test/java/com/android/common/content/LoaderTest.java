/*
 * Checks two loader types under Robolectric: AsyncLoader's contract of a background step followed
 * by a result step on the main thread, with onPreExecute able to cancel both, and
 * HttpAsyncLoader's handling of a LoadingView through its loading, success and error-with-retry
 * states. The background work runs on a real thread, so the tests pump the main looper by hand
 * until a latch shows that the result callback has run.
 */
package com.android.common.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.common.widget.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    /**
     * Pumps the paused main looper in 10 ms steps and sleeps 10 ms of real time each round so the
     * worker thread can finish and post back. It stops once the latch reaches zero or after 500
     * rounds (at least five seconds). It never fails on its own; a timeout shows up in the
     * assertions that follow.
     */
    private static void awaitMainLooper(CountDownLatch done) throws InterruptedException {
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void asyncLoaderRunsOffTheMainThreadAndAnswersOnIt() throws InterruptedException {
        final List<Object> seen = new ArrayList<Object>();
        final CountDownLatch done = new CountDownLatch(1);
        AsyncLoader loader = new AsyncLoader() {
            @Override
            protected Object doInBackground(Object... params) {
                seen.add(isRunning());
                seen.add(Looper.myLooper() == Looper.getMainLooper());
                // The String[] given to execute is passed as the varargs array itself, since a
                // String[] is an Object[], so this cast holds and index 1 is page2.
                return ((String[]) params)[1];
            }

            @Override
            protected void onPostExecute(Object result) {
                seen.add(result);
                seen.add(isRunning());
                seen.add(Looper.myLooper() == Looper.getMainLooper());
                done.countDown();
            }
        };
        loader.execute(new String[] { "url", "page2" });
        awaitMainLooper(done);
        // Expected order: running and off the main thread inside doInBackground; then the result,
        // not running, and on the main thread inside onPostExecute.
        assertArrayEquals(new Object[] { true, false, "page2", false, true }, seen.toArray());

        final boolean[] ran = { false };
        new AsyncLoader() {
            @Override
            protected boolean onPreExecute() {
                return false;
            }

            @Override
            protected Object doInBackground(Object... params) {
                ran[0] = true;
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                ran[0] = true;
            }
        }.execute(new Void[0]);
        // A false from onPreExecute must skip both later steps, so neither flag is set after the
        // main looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ran[0]);
    }

    @Test
    public void httpLoaderShowsTheOutcomeOnItsLoadingView() throws InterruptedException {
        LoadingView loadingView = new LoadingView(RuntimeEnvironment.getApplication());
        final Object[] result = { null };
        final CountDownLatch ok = new CountDownLatch(1);
        HttpAsyncLoader success = new HttpAsyncLoader(RuntimeEnvironment.getApplication()) {
            @Override
            protected Object doInBackground(Object... params) {
                return ((String[]) params)[0] + "!";
            }

            @Override
            protected void loadSuccess(Object data) {
                result[0] = data;
                ok.countDown();
            }
        };
        success.setLoadingView(loadingView);
        success.execute("m1");
        // This is checked before the looper is pumped, so execute itself must put the view in its
        // loading state.
        assertTrue(loadingView.isLoading());
        awaitMainLooper(ok);
        assertEquals("m1!", result[0]);
        assertFalse(loadingView.isLoading());
        assertEquals(View.GONE, loadingView.getVisibility());

        final CountDownLatch failed = new CountDownLatch(1);
        HttpAsyncLoader failure = new HttpAsyncLoader(RuntimeEnvironment.getApplication()) {
            @Override
            protected Object doInBackground(Object... params) {
                return null;
            }

            @Override
            protected void loadSuccess(Object data) {
                result[0] = "called";
            }

            @Override
            protected void loadErrorData() {
                super.loadErrorData();
                failed.countDown();
            }
        };
        final List<String> retried = new ArrayList<String>();
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void retry() {
                retried.add("retry");
            }
        });
        failure.setLoadingView(loadingView);
        // Cleared because the success run left m1! here; a null result must go to loadErrorData
        // and leave this unset.
        result[0] = null;
        failure.execute("m2");
        awaitMainLooper(failed);
        assertNull(result[0]);
        assertEquals(View.VISIBLE, loadingView.getVisibility());
        assertFalse(loadingView.isLoading());
        // A tap on the view's body must not retry. Only the button, which is the second child of
        // the view's second child, calls the listener.
        loadingView.performClick();
        assertTrue(retried.isEmpty());
        View retryButton = ((android.view.ViewGroup) loadingView.getChildAt(1)).getChildAt(1);
        assertEquals(View.VISIBLE, retryButton.getVisibility());
        retryButton.performClick();
        assertSame("retry", retried.get(0));
    }
}
