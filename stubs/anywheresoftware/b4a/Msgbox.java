/*
 * Stand-in for the Basic4Android runtime's Msgbox: the modal dialogs of B4A code. A modal dialog
 * is shown and the main looper's messages are run until it is dismissed; then its answer returns.
 */
package anywheresoftware.b4a;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class Msgbox {
    /** Set while the open dialogs are dismissed because their activity pauses. */
    public static boolean isDismissing;
    private static final ArrayList<Modal> open = new ArrayList<>();
    private static Method next;

    /** A shown dialog and its answer (DialogInterface.BUTTON_* or a list index). */
    public static class Modal implements DialogInterface.OnDismissListener {
        public final Dialog dialog;
        public int result;
        boolean done;

        public Modal(Dialog dialog, int resultIfDismissed) {
            this.dialog = dialog;
            this.result = resultIfDismissed;
        }

        @Override
        public void onDismiss(DialogInterface d) {
            done = true;
        }
    }

    /** Shows the dialog and returns its answer once it is dismissed. */
    public static int showModal(Modal modal) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            CountDownLatch latch = new CountDownLatch(1);
            BA.handler.post(() -> {
                try {
                    showModal(modal);
                } finally {
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return modal.result;
        }
        modal.dialog.setOnDismissListener(modal);
        open.add(modal);
        try {
            modal.dialog.show();
            while (!modal.done)
                runOneMessage();
        } finally {
            open.remove(modal);
        }
        return modal.result;
    }

    /** Dismisses the open modal dialogs (their activity pauses); each returns its dismissed answer. */
    public static void dismiss(boolean activityPausing) {
        if (open.isEmpty())
            return;
        isDismissing = true;
        for (Modal m : new ArrayList<>(open)) {
            m.done = true;
            m.dialog.dismiss();
        }
    }

    /** Waits for the next message of the main looper and dispatches it. */
    static void runOneMessage() {
        try {
            if (next == null) {
                next = MessageQueue.class.getDeclaredMethod("next");
                next.setAccessible(true);
            }
            Message msg = (Message) next.invoke(Looper.getMainLooper().getQueue());
            if (msg == null)
                throw new IllegalStateException("The main looper has quit");
            msg.getTarget().dispatchMessage(msg);
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }

    /** Runs the main looper's messages that are due now (when called on the main thread). */
    public static void runDueMessages() {
        if (Looper.myLooper() != Looper.getMainLooper())
            return;
        MessageQueue q = Looper.getMainLooper().getQueue();
        for (int i = 0; i < 100 && !q.isIdle(); i++)
            runOneMessage();
    }
}
