/*
 * Shows a modal progress dialog hosted in a fragment so that it can outlive changes to the
 * activity's views. The factory methods put a message and an indeterminate flag into the arguments
 * bundle and set cancelability. The message is either a string resource id or a literal string.
 * onCreateDialog later reads that bundle back to build the ProgressDialog, and onCreate asks for
 * the instance to be retained across configuration changes.
 */
package app.norvenix.norvenix.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.norvenix.norvenix.R;

public class ProgressDialogFragment extends DialogFragment {

    /**
     * Defaults passed by newInstance(int), giving a dialog that is not cancelable and is
     * indeterminate. These are plain static fields, so assigning them changes the defaults for
     * every later call.
     */
    public static boolean DIALOG_CANCELABLE = false;
    public static boolean DIALOG_NOT_INDETERMINATE = false;
    public static boolean DIALOG_INDETERMINATE = true;
    private final static String ARG_MESSAGE = "message";
    private final static String ARG_INDETERMINATE = "indeterminate";
    /**
     * Assigned each time onCreateDialog runs and null before that, which is why onDestroyView
     * checks it.
     */
    public ProgressDialog progressDialog;

    public static ProgressDialogFragment newInstance() {
        // Uses the app name as the message.
        return newInstance(R.string.app_name);
    }

    public static ProgressDialogFragment newInstance(int message) {
        return newInstance(message, DIALOG_INDETERMINATE, DIALOG_CANCELABLE);
    }

    public static ProgressDialogFragment newInstance(int message, boolean indeterminate, boolean cancelable) {
        Bundle args = new Bundle();
        // Stored as an int under the same key that the String overload uses; onCreateDialog tells
        // the two apart by the stored type.
        args.putInt(ARG_MESSAGE, message);
        args.putBoolean(ARG_INDETERMINATE, indeterminate);
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        // Set on the fragment rather than on a dialog, because no dialog exists yet;
        // DialogFragment applies the flag when it builds one.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    public static ProgressDialogFragment newInstance(String message, boolean indeterminate, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_INDETERMINATE, indeterminate);
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // プロパティを保持するように指定すると画面回転とか処理を行うごとにonDetach(),onDestroy(),onCreate()が呼ばれなくなるらしい。。。
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // A string message takes precedence over a string resource id
        String message = args.getString(ARG_MESSAGE, null);
        // When the key holds an int, getString returns the null default, so control comes here and
        // resolves the resource id instead.
        if (message == null) {
            message = getString(args.getInt(ARG_MESSAGE));
            if (message == null) {
                message = getString(R.string.app_name);
            }
        }
        final boolean indeterminate = args.getBoolean(ARG_INDETERMINATE,
                DIALOG_NOT_INDETERMINATE);
        // API 21 and later get the themed dialog; older versions keep the default theme but swap
        // in the app's progress drawable.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            progressDialog = new ProgressDialog(getActivity(),
                    R.style.customMaterialDialogNoTiitle);
        } else {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog
                    .setIndeterminateDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progress));
        }
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        return progressDialog;
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the dialog's teardown
        // during a configuration change from reporting a dismissal that would remove the fragment.
        if ((progressDialog != null) && (getRetainInstance())) {
            progressDialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

}
