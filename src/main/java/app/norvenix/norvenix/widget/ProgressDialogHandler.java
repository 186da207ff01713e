/*
 * Adds and removes ProgressDialogFragment instances by tag on an activity's support fragment
 * manager. The tag given to show is the one dismiss must pass to find the dialog again.
 */
package app.norvenix.norvenix.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProgressDialogHandler {

    /**
     * A null activity makes this a no-op. It does not look for an existing fragment under the same
     * tag, so repeated calls stack dialogs.
     */
    public static void show(final FragmentActivity activity, final String message,
                            final boolean indeterminate, final boolean cancelable, String tag) {
        if (activity == null) {
            return;
        }
        final ProgressDialogFragment fragment = ProgressDialogFragment.newInstance(message, indeterminate, cancelable);
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(fragment, tag);
        // Allowing state loss lets this run after the activity has saved its state, where commit
        // would throw; the add may then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    public static void dismiss(final FragmentActivity activity, String tag) {
        if (activity == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        // A null result means no fragment is under that tag, so nothing is removed.
        final Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

}
