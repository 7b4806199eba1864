package com.sylarex.newthinker.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test support for the app's screens: open them, tap list rows and answer the app's dialogs. */
public final class Ui {

    private Ui() {
    }

    /** Runs what is due on the main looper, with one second of the app's delays. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Lets work on other threads (a cloud request, a search) run and runs what it posts back, until done holds or
     * five seconds have passed.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent == null ? new Intent() : intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen of that class that the app asked to start last; fails if it asked for none. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent intent = started(screen);
        if (intent == null) {
            throw new AssertionError("no " + screen.getSimpleName() + " started");
        }
        return open(screen, intent);
    }

    /** The intent that started a screen of that class, or null. */
    public static Intent started(Class<? extends Activity> screen) {
        Intent intent;
        while ((intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Taps the row at an adapter position, as a finger would. */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            dialog.findViewById(R.id.positiveButton).performClick();
        }
        idle();
    }

    /** Types into the edit dialog shown last and confirms it. */
    public static void type(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText(text);
        confirm();
    }

    /** Picks a row of the item dialog shown last. */
    public static void choose(int position) {
        tap((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_list), position);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a text view under the view reads the text and is shown. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
